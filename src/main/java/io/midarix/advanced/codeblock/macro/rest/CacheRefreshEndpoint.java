/*
 * Handles a PUT request that drops one cached entry for a macro on a piece of content. The entry
 * is keyed by the content id and the macro id. The request passes three gates in a fixed order:
 * the logged-in user's access to the content, then the plugin license, then macro id validation.
 * The first gate that fails supplies the response. Expected failures from validation or cache
 * removal become a JSON error through AdvancedBaseException, and any other exception is logged and
 * answered with the base class's generic fatal response.
 */
package io.midarix.advanced.codeblock.macro.rest;

import io.midarix.advanced.codeblock.macro.cache.AdvancedCodeblockCacheKey;
import io.midarix.advanced.codeblock.macro.cache.AdvancedCodeblockCacheService;
import io.midarix.advanced.codeblock.macro.charmatcher.EscapeHelper;
import io.midarix.advanced.codeblock.macro.constants.AppConstants;
import io.midarix.advanced.codeblock.macro.exceptions.AdvancedBaseException;
import io.midarix.advanced.codeblock.macro.paramvalidator.UrlParameterValidator;
import io.midarix.advanced.codeblock.macro.rest.base.BaseEndpoint;
import io.midarix.advanced.codeblock.macro.rest.model.CacheRefreshOk;
import io.midarix.advanced.codeblock.macro.rest.model.CustomResponseType;
import io.midarix.advanced.codeblock.macro.services.LoggedInConfluenceUserService;
import io.midarix.advanced.codeblock.macro.services.PluginLicenseService;
import io.midarix.advanced.codeblock.macro.services.model.ErrorResponseOrPageOrCommentOrBlog;
import io.midarix.advanced.codeblock.macro.services.model.LicenseInformation;

import jakarta.inject.Inject;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/cache/")
public class CacheRefreshEndpoint extends BaseEndpoint {


    private static final Logger log = LoggerFactory.getLogger(CacheRefreshEndpoint.class);
    private LoggedInConfluenceUserService loggedInConfluenceUserService;
    private AdvancedCodeblockCacheService advancedCodeblockCacheService;
    private PluginLicenseService pluginLicenseService;

    @Inject
    CacheRefreshEndpoint(
        LoggedInConfluenceUserService loggedInConfluenceUserService,
        AdvancedCodeblockCacheService advancedCodeblockCacheService,
        PluginLicenseService pluginLicenseService
    ) {
        this.loggedInConfluenceUserService = loggedInConfluenceUserService;
        this.advancedCodeblockCacheService = advancedCodeblockCacheService;
        this.pluginLicenseService = pluginLicenseService;
    }

    @PUT
    @Path("/refresh_remote_file")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public Response doRefreshRemoteFile(
            @QueryParam("contentId") Long contentId,
            @QueryParam("macroId") String macroId_raw
    ) {
        // The macro id is escaped before anything else, so the validator and the cache key both
        // see the escaped form rather than the raw query value.
        final String macroId = EscapeHelper.escapeUrlParameterToPreventXss(macroId_raw);
        final CustomResponseType responseType = CustomResponseType.JSON;
        try {
            // Runs before the license check, so a user without access gets the access error even
            // when the license is also invalid.
            final ErrorResponseOrPageOrCommentOrBlog errorOrPage = this.loggedInConfluenceUserService.enforceAuthenticationAndAuthorization(contentId, responseType);
            if (errorOrPage.isHasError()) {
                return errorOrPage.getResponse();
            }

            final LicenseInformation licenseInformation = this.pluginLicenseService.detectLicense();
            if (licenseInformation.getLicenseErrors()) {
                return licenseInformation.getLicenseErrorResponse(responseType);
            }

            // Only this inner block maps AdvancedBaseException to a REST error; an Exception
            // thrown by the access or license checks skips it and reaches the outer handler
            // instead.
            try {
                // Validation comes before the key is built, so an invalid id never reaches the
                // cache service.
                UrlParameterValidator.enforceValidMacroId(macroId);
                this.advancedCodeblockCacheService.removeFromCache(
                    new AdvancedCodeblockCacheKey(contentId, macroId)
                );
                return Response.ok(new CacheRefreshOk()).build();
            } catch (AdvancedBaseException e) {
                return AdvancedBaseException.generateRestError(e, responseType);
            }
        } catch (Exception e) {
            log.error(AppConstants.FATAL_EXCEPTION_MESSAGE + " - CacheRefreshEndpoint.doRefreshRemoteFile()", e.getMessage());
            // This call passes the exception object itself, which lets SLF4J write its stack
            // trace.
            log.error(AppConstants.FATAL_EXCEPTION_MESSAGE + " - CacheRefreshEndpoint.doRefreshRemoteFile() - stacktrace: ", e);
            return generateFatalExceptionResponse(e, responseType);
        }
    }




}
