/*
 * Unchecked base exception for the plugin's REST errors. Subclasses override getRestExceptionKey
 * and getErrorCode to supply their own key and code, and an optional extraMessage can be attached
 * after construction. The static generateRestError turns any instance into a JAX-RS Response. Its
 * body is a RestErrorModel built from the exception and converted by RestModelTransformer for the
 * given CustomResponseType.
 */
package io.midarix.advanced.codeblock.macro.exceptions;

import io.midarix.advanced.codeblock.macro.rest.model.CustomResponseType;
import io.midarix.advanced.codeblock.macro.rest.model.RestErrorModel;
import io.midarix.advanced.codeblock.macro.rest.transformer.RestModelTransformer;

import jakarta.ws.rs.core.Response;

public class AdvancedBaseException extends RuntimeException {

    /**
     * Response.ok first sets status 200 with the entity, and the later status call overrides it.
     * The result is therefore always 500, whatever key or code the exception reports.
     */
    public static Response generateRestError(AdvancedBaseException e, CustomResponseType type) {
        RestErrorModel error = new RestErrorModel(e);
        RestModelTransformer transformer = new RestModelTransformer();
        return Response.ok(transformer.transform_RestErrorModel_toExternalFormByType(error, type))
            .status(Response.Status.INTERNAL_SERVER_ERROR).build();
    }

    /**
     * Stays null until setExtraMessage is called; because it is mutable, it can still be set after
     * the exception has been created.
     */
    private String extraMessage = null;

    public AdvancedBaseException() {
        super();
    }

    public AdvancedBaseException(final String message) {
        super(message);
    }

    public AdvancedBaseException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public AdvancedBaseException(final Throwable cause) {
        super(cause);
    }

    /**
     * Protected here; every subclass shown widens this constructor to public.
     */
    protected AdvancedBaseException(final String message, final Throwable cause, final boolean enableSuppression, final boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    /**
     * The defaults 000 here and ERROR below apply only to a plain AdvancedBaseException or a
     * subclass that does not override them.
     */
    public String getErrorCode() {
        return "000";
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    public String getRestExceptionKey() {
        return "ERROR";
    }
}
