/*
 * Serves the plain text of one code block macro as a download. The block is chosen by content id,
 * macro id and a key, with an option to limit the output to ASCII. The access check comes first,
 * and its result also supplies the content object. Then the license is checked, and both the macro
 * id and the key are validated before the page parser service extracts the text. A failed step
 * ends the request with a plain-text response, and unexpected exceptions are logged and answered
 * with the base class's fatal response.
 */
package io.midarix.advanced.codeblock.macro.rest;

import io.midarix.advanced.codeblock.macro.charmatcher.EscapeHelper;
import io.midarix.advanced.codeblock.macro.constants.AppConstants;
import io.midarix.advanced.codeblock.macro.exceptions.AdvancedBaseException;
import io.midarix.advanced.codeblock.macro.paramvalidator.UrlParameterValidator;
import io.midarix.advanced.codeblock.macro.rest.base.BaseEndpoint;
import io.midarix.advanced.codeblock.macro.rest.model.CustomResponseType;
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

@Path("/download_code/")
public class DownloadCodeBlockEndpoint extends BaseEndpoint {

    private static final Logger log = LoggerFactory.getLogger(DownloadCodeBlockEndpoint.class);
    private LoggedInConfluenceUserService loggedInConfluenceUserService;
    private CodeBlockPageParserService codeBlockPageParserService;
    private PluginLicenseService pluginLicenseService;


    @Inject
    DownloadCodeBlockEndpoint(
        LoggedInConfluenceUserService loggedInConfluenceUserService,
        CodeBlockPageParserService codeBlockPageParserService,
        PluginLicenseService pluginLicenseService
    ) {
        this.loggedInConfluenceUserService = loggedInConfluenceUserService;
        this.codeBlockPageParserService = codeBlockPageParserService;
        this.pluginLicenseService = pluginLicenseService;
    }

    /**
     * The method both consumes and produces UTF-8 plain text, so error responses are also built
     * with the PLAIN_TEXT type to match.
     */
    @GET
    @Path("/plain_text")
    @Consumes({"text/plain; charset=UTF-8"})
    @Produces({"text/plain; charset=UTF-8"})
    public Response codeBlockDownload(
            @QueryParam("contentId") Long contentId,
            @QueryParam("macroId") String macroId_raw,
            @QueryParam("key") String key_raw,
            @QueryParam("asciiOnly") boolean asciiOnly
    ) {

        final String macroId = EscapeHelper.escapeUrlParameterToPreventXss(macroId_raw);
        // The key is escaped the same way as the macro id, and the escaped value is what must pass
        // the Base64 key check below.
        final String key = EscapeHelper.escapeUrlParameterToPreventXss(key_raw);
        final CustomResponseType responseType = CustomResponseType.PLAIN_TEXT;

        try {
            // Besides the error flag, this result carries the content that the parser reads below,
            // so the content is used only after the error check has passed.
            final ErrorResponseOrPageOrCommentOrBlog errorOrContent = this.loggedInConfluenceUserService.enforceAuthenticationAndAuthorization(contentId, responseType);
            if (errorOrContent.isHasError()) {
                return errorOrContent.getResponse();
            }

            final LicenseInformation licenseInformation = this.pluginLicenseService.detectLicense();
            if (licenseInformation.getLicenseErrors()) {
                return licenseInformation.getLicenseErrorResponse(responseType);
            }

            try {
                UrlParameterValidator.enforceValidMacroId(macroId);
                UrlParameterValidator.enforceValidBase64Key(key);
                // The parser receives the content object returned by the access check rather than
                // the bare content id.
                final String plainTextBody = codeBlockPageParserService.getRawOrSectionBodyPlainText(
                    errorOrContent.getContent(),
                    macroId,
                    key,
                    asciiOnly
                );
                // The text is returned as a plain string entity with status 200 and the media type
                // from the Produces annotation.
                return Response.ok(plainTextBody).build();
            } catch (AdvancedBaseException e) {
                return AdvancedBaseException.generateRestError(e, responseType);
            }
        } catch (Exception e) {
            log.error(AppConstants.FATAL_EXCEPTION_MESSAGE + " - DownloadCodeBlockEndpoint.codeBlockDownload()", e.getMessage());
            log.error(AppConstants.FATAL_EXCEPTION_MESSAGE + " - DownloadCodeBlockEndpoint.codeBlockDownload() - stacktrace: ", e);
            return generateFatalExceptionResponse(e, responseType);
        }
    }


}
