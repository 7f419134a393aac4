/*
 * Unchecked exception carrying key 500_ERROR_HTTP_EXCEPTION and code 0004 in place of the base
 * defaults. The constructors only forward to AdvancedBaseException.
 */
package io.midarix.advanced.codeblock.macro.exceptions;

import io.midarix.advanced.codeblock.macro.constants.AppConstants;

public class AdvancedHttpException extends AdvancedBaseException {

    @Override
    public String getRestExceptionKey() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_HTTP_EXCEPTION;
    }

    @Override
    public String getErrorCode() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_HTTP_EXCEPTION_CODE;
    }

    public AdvancedHttpException() {
        super();
    }

    public AdvancedHttpException(final String message) {
        super(message);
    }

    public AdvancedHttpException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * With only a cause, Throwable sets the message to cause.toString(), or to null when the cause
     * is null.
     */
    public AdvancedHttpException(final Throwable cause) {
        super(cause);
    }

    public AdvancedHttpException(final String message, final Throwable cause, final boolean enableSuppression, final boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
