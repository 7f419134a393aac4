package io.midarix.advanced.codeblock.macro.rest.base;

import io.midarix.advanced.codeblock.macro.constants.AppConstants;
import io.midarix.advanced.codeblock.macro.rest.model.CustomResponseType;
import io.midarix.advanced.codeblock.macro.rest.model.RestErrorModel;
import io.midarix.advanced.codeblock.macro.rest.transformer.RestModelTransformer;

import jakarta.ws.rs.core.Response;

public class BaseEndpoint {


    /*
    |--------------------------------------------------------------------------
    | Helpers
    |--------------------------------------------------------------------------
    |
    */


    /**
     * Sometimes a bad Exception might be thrown.
     * In this case this method creates a generic error response.
     *
     * @param e          {@link Exception}
     * @param renderType Can be XML/JSON/PLAIN.
     * @return {@link Response}
     */
    protected Response generateFatalExceptionResponse(Exception e, CustomResponseType renderType) {
        // The error and message are fixed text. Only the exception message varies, carried in
        // extraMessage, and the error code is always "UNEXPECTED".
        RestErrorModel error = new RestErrorModel(AppConstants.ERROR_REST_KEY_500_ERROR, "Did you provide valid URL-Parameters?", null);
        error.setErrorCode(AppConstants.ERROR_REST_KEY_500_ERROR_CODE);
        error.setExtraMessage(e.getMessage());
        RestModelTransformer transformer = new RestModelTransformer();
        // ok() sets the entity, then status() replaces the 200 with 500, so the body is rendered
        // in the caller's format but sent as a server error.
        return Response
                .ok(transformer.transform_RestErrorModel_toExternalFormByType(error, renderType))
                .status(Response.Status.INTERNAL_SERVER_ERROR)
                .build();
    }

}
