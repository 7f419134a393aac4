/*
 * Lists the code block sections of one macro on a page, blog post or comment, in XML or in JSON,
 * with the instance's base URL passed into the list model. Both operations follow the same chain:
 * check the user's access to the content, check the plugin license, validate the macro id, and
 * have the page parser return the raw body and sections. They then build a DownloadListApiModel
 * and turn it into the response body with RestModelTransformer. The two differ only in the
 * response type used for the error paths and the model, and in which transformer method is called,
 * so their steps are kept parallel.
 */
package io.midarix.advanced.codeblock.macro.rest;

import com.atlassian.confluence.setup.settings.GlobalSettingsManager;

import io.midarix.advanced.codeblock.macro.charmatcher.EscapeHelper;
import io.midarix.advanced.codeblock.macro.constants.AppConstants;
import io.midarix.advanced.codeblock.macro.exceptions.AdvancedBaseException;
import io.midarix.advanced.codeblock.macro.paramvalidator.UrlParameterValidator;
import io.midarix.advanced.codeblock.macro.rest.base.BaseEndpoint;
import io.midarix.advanced.codeblock.macro.rest.model.CustomResponseType;
import io.midarix.advanced.codeblock.macro.rest.model.DownloadListApiModel;
import io.midarix.advanced.codeblock.macro.rest.model.PageBlogOrCommentDTO;
import io.midarix.advanced.codeblock.macro.rest.transformer.RestModelTransformer;
import io.midarix.advanced.codeblock.macro.services.CodeBlockPageParserService;
import io.midarix.advanced.codeblock.macro.services.LoggedInConfluenceUserService;
import io.midarix.advanced.codeblock.macro.services.PluginLicenseService;
import io.midarix.advanced.codeblock.macro.services.model.ErrorResponseOrPageOrCommentOrBlog;
import io.midarix.advanced.codeblock.macro.services.model.LicenseInformation;
import io.midarix.advanced.codeblock.macro.services.model.RawAndSections;

import jakarta.inject.Inject;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/download_list/")
public class DownloadListEndpoint extends BaseEndpoint {

    private static final Logger log = LoggerFactory.getLogger(DownloadListEndpoint.class);

    /**
     * Used only to read the base URL from the global settings for the list model.
     */
    private GlobalSettingsManager globalSettingsManager;
    private LoggedInConfluenceUserService loggedInConfluenceUserService;
    private CodeBlockPageParserService codeBlockPageParserService;
    private PluginLicenseService pluginLicenseService;

    @Inject
    DownloadListEndpoint(
        LoggedInConfluenceUserService loggedInConfluenceUserService,
        GlobalSettingsManager globalSettingsManager,
        CodeBlockPageParserService codeBlockPageParserService,
        PluginLicenseService pluginLicenseService
    ) {
        this.loggedInConfluenceUserService = loggedInConfluenceUserService;
        this.globalSettingsManager = globalSettingsManager;
        this.codeBlockPageParserService = codeBlockPageParserService;
        this.pluginLicenseService = pluginLicenseService;
    }

    @GET
    @Path("/xml")
    @Consumes({"application/xml"})
    @Produces({"application/xml"})
    public Response xmlList(@QueryParam("contentId") Long contentId, @QueryParam("macroId") String macroId_raw) {
        // The escaped id, not the raw query value, is what gets validated and used to find the
        // sections.
        final String macroId = EscapeHelper.escapeUrlParameterToPreventXss(macroId_raw);
        final CustomResponseType responseType = CustomResponseType.XML;

        try {
            // The result carries either a ready error response or the content object that both the
            // parser and the list model use below.
            final ErrorResponseOrPageOrCommentOrBlog errorOrPage = this.loggedInConfluenceUserService.enforceAuthenticationAndAuthorization(contentId, responseType);
            if (errorOrPage.isHasError()) {
                return errorOrPage.getResponse();
            }

            final LicenseInformation licenseInformation = this.pluginLicenseService.detectLicense();
            if (licenseInformation.getLicenseErrors()) {
                return licenseInformation.getLicenseErrorResponse(responseType);
            }

            // The base URL is read outside the inner try, so a failure here skips the REST error
            // mapping and goes to the outer fatal handler. It is also read before the macro id is
            // validated.
            String baseUrl = this.globalSettingsManager.getGlobalSettings().getBaseUrl();
            try {
                UrlParameterValidator.enforceValidMacroId(macroId);
                PageBlogOrCommentDTO contentDTO = errorOrPage.getContent();
                RawAndSections rawAndSections = codeBlockPageParserService.getRawBodyAndCodeBlockSections(contentDTO, macroId);

                // The response type passed here is XML, matching both responseType and the XML
                // transformer method called below.
                DownloadListApiModel listModel = DownloadListApiModel.from(
                        rawAndSections.getCodeBlockSections(),
                        baseUrl,
                        contentDTO,
                        macroId,
                        CustomResponseType.XML
                );
                // A new transformer is created for each request, so no transformer instance is
                // shared between calls.
                RestModelTransformer transformer = new RestModelTransformer();
                return Response.ok(
                    transformer.transform_DownloadListApiModel_toXML(listModel)
                ).build();

            } catch (AdvancedBaseException e) {
                return AdvancedBaseException.generateRestError(e, responseType);
            }
        } catch (Exception e) {
            log.error(AppConstants.FATAL_EXCEPTION_MESSAGE + " - DownloadListEndpoint.xmlList()", e.getMessage());
            log.error(AppConstants.FATAL_EXCEPTION_MESSAGE + " - DownloadListEndpoint.xmlList() - stacktrace: ", e);
            return generateFatalExceptionResponse(e, responseType);
        }
    }

    @GET
    @Path("/json")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public Response jsonList(@QueryParam("contentId") Long contentId, @QueryParam("macroId") String macroId_raw) {
        final String macroId = EscapeHelper.escapeUrlParameterToPreventXss(macroId_raw);
        // This is the same chain as xmlList, but JSON is used for the error responses, for the
        // model and for the transformer method.
        final CustomResponseType responseType = CustomResponseType.JSON;

        try {
            final ErrorResponseOrPageOrCommentOrBlog errorOrPage = this.loggedInConfluenceUserService.enforceAuthenticationAndAuthorization(contentId, responseType);
            if (errorOrPage.isHasError()) {
                return errorOrPage.getResponse();
            }

            final LicenseInformation licenseInformation = this.pluginLicenseService.detectLicense();
            if (licenseInformation.getLicenseErrors()) {
                return licenseInformation.getLicenseErrorResponse(responseType);
            }

            // As in xmlList, the base URL is read outside the inner try, so its failures reach the
            // outer handler rather than the REST error mapping.
            String baseUrl = this.globalSettingsManager.getGlobalSettings().getBaseUrl();

            try {
                UrlParameterValidator.enforceValidMacroId(macroId);
                PageBlogOrCommentDTO contentDTO = errorOrPage.getContent();
                RawAndSections rawAndSections = codeBlockPageParserService.getRawBodyAndCodeBlockSections(contentDTO, macroId);

                DownloadListApiModel listModel = DownloadListApiModel.from(
                        rawAndSections.getCodeBlockSections(),
                        baseUrl,
                        contentDTO,
                        macroId,
                        CustomResponseType.JSON
                );
                // The JSON transformer output becomes the entity with status 200, under the
                // application/json type declared by Produces.
                RestModelTransformer transformer = new RestModelTransformer();
                return Response.ok(
                    transformer.transform_DownloadListApiModel_toJSON(listModel)
                ).build();
            } catch (AdvancedBaseException e) {
                return AdvancedBaseException.generateRestError(e, responseType);
            }
        } catch (Exception e) {
            log.error(AppConstants.FATAL_EXCEPTION_MESSAGE + " - DownloadListEndpoint.jsonList()", e.getMessage());
            // Passes the exception itself so its stack trace is logged before the base class
            // builds the fatal JSON response.
            log.error(AppConstants.FATAL_EXCEPTION_MESSAGE + " - DownloadListEndpoint.jsonList() - stacktrace: ", e);
            return generateFatalExceptionResponse(e, responseType);
        }
    }

}
