/*
 * Records whether the licence check failed and can turn that into a 500 error response in the
 * caller's chosen format.
 */
package io.midarix.advanced.codeblock.macro.services.model;

import io.midarix.advanced.codeblock.macro.constants.AppConstants;
import io.midarix.advanced.codeblock.macro.rest.model.CustomResponseType;
import io.midarix.advanced.codeblock.macro.rest.model.RestErrorModel;
import io.midarix.advanced.codeblock.macro.rest.transformer.RestModelTransformer;

import jakarta.ws.rs.core.Response;

/**
 * Whether the plug-in's licence is missing or invalid.
 */
public class LicenseInformation {

    private final boolean licenseErrors;

    public LicenseInformation(boolean licenseErrors) {
        this.licenseErrors = licenseErrors;
    }

    public boolean getLicenseErrors() {
        return licenseErrors;
    }

    /**
     * Builds the response regardless of licenseErrors, so callers test getLicenseErrors first. No
     * error code is set, unlike the 401 and 403 bodies of LoggedInConfluenceUserService.
     */
    public Response getLicenseErrorResponse(CustomResponseType type) {
        RestErrorModel error = new RestErrorModel(AppConstants.ERROR_REST_KEY_500_ERROR_LICENSE_EXCEPTION, "No valid license for this app.", null);
        return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
                .entity(new RestModelTransformer().transform_RestErrorModel_toExternalFormByType(error, type))
                .build();
    }
}
