/*
 * Returns, as JSON, the configuration sections of one code block macro together with their
 * variables, for a given content id and macro id. The checks run in a fixed order: user access to
 * the content, then the plugin license, then macro id validation. The access check's result also
 * provides the content the parser reads. A failure in any check returns its own JSON response, and
 * AdvancedBaseException from validation or parsing becomes a REST error. Other exceptions are
 * logged and answered with the base class's fatal response.
 */
package io.midarix.advanced.codeblock.macro.rest;

import io.midarix.advanced.codeblock.macro.charmatcher.EscapeHelper;
import io.midarix.advanced.codeblock.macro.constants.AppConstants;
import io.midarix.advanced.codeblock.macro.exceptions.AdvancedBaseException;
import io.midarix.advanced.codeblock.macro.paramvalidator.UrlParameterValidator;
import io.midarix.advanced.codeblock.macro.rest.base.BaseEndpoint;
import io.midarix.advanced.codeblock.macro.rest.model.CustomResponseType;
import io.midarix.advanced.codeblock.macro.rest.model.DownloadConfigApiModel;
import io.midarix.advanced.codeblock.macro.services.CodeBlockPageParserService;
import io.midarix.advanced.codeblock.macro.services.LoggedInConfluenceUserService;
import io.midarix.advanced.codeblock.macro.services.PluginLicenseService;
import io.midarix.advanced.codeblock.macro.services.model.ErrorResponseOrPageOrCommentOrBlog;
import io.midarix.advanced.codeblock.macro.services.model.LicenseInformation;

import jakarta.inject.Inject;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/download_config/")
public class DownloadConfigEndpoint extends BaseEndpoint {

    private static final Logger log = LoggerFactory.getLogger(DownloadConfigEndpoint.class);
    private LoggedInConfluenceUserService loggedInConfluenceUserService;
    private CodeBlockPageParserService codeBlockPageParserService;
    private PluginLicenseService pluginLicenseService;


    @Inject
    DownloadConfigEndpoint(
        LoggedInConfluenceUserService loggedInConfluenceUserService,
        CodeBlockPageParserService codeBlockPageParserService,
        PluginLicenseService pluginLicenseService
    ) {
        this.loggedInConfluenceUserService = loggedInConfluenceUserService;
        this.codeBlockPageParserService = codeBlockPageParserService;
        this.pluginLicenseService = pluginLicenseService;
    }

    @GET
    @Path("/json")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public Response configDownload(
            @QueryParam("contentId") Long contentId,
            @QueryParam("macroId") String macroId_raw
    ) {

        // Escaping happens before validation, so the escaped id is what gets checked and passed to
        // the parser.
        final String macroId = EscapeHelper.escapeUrlParameterToPreventXss(macroId_raw);
        final CustomResponseType responseType = CustomResponseType.JSON;

        try {
            // A missing contentId query parameter arrives as null here, because the parameter is a
            // Long rather than a primitive; how that case is answered is left to the access check.
            final ErrorResponseOrPageOrCommentOrBlog errorOrPage = this.loggedInConfluenceUserService.enforceAuthenticationAndAuthorization(contentId, responseType);
            if (errorOrPage.isHasError()) {
                return errorOrPage.getResponse();
            }

            final LicenseInformation licenseInformation = this.pluginLicenseService.detectLicense();
            if (licenseInformation.getLicenseErrors()) {
                return licenseInformation.getLicenseErrorResponse(responseType);
            }

            // Only exceptions thrown inside this block become structured REST errors; earlier
            // failures fall through to the outer catch.
            try {
                UrlParameterValidator.enforceValidMacroId(macroId);
                DownloadConfigApiModel configSections = codeBlockPageParserService.getConfigSectionsWithVariables(errorOrPage.getContent(), macroId);
                // The DownloadConfigApiModel is returned as the entity with status 200, and the
                // JSON media type from Produces governs its serialization.
                return Response.ok(configSections).build();
            } catch (AdvancedBaseException e) {
                return AdvancedBaseException.generateRestError(e, responseType);
            }
        } catch (Exception e) {
            log.error(AppConstants.FATAL_EXCEPTION_MESSAGE + " - DownloadConfigEndpoint.configDownload()", e.getMessage());
            log.error(AppConstants.FATAL_EXCEPTION_MESSAGE + " - DownloadConfigEndpoint.configDownload() - stacktrace: ", e);
            return generateFatalExceptionResponse(e, responseType);
        }
    }
}
