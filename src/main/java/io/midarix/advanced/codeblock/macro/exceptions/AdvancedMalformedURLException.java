/*
 * Unchecked exception that supplies key 500_ERROR_MALFORMED_URL_EXCEPTION and code 0003 in place
 * of the base defaults. The rest of its behaviour is inherited.
 */
package io.midarix.advanced.codeblock.macro.exceptions;

import io.midarix.advanced.codeblock.macro.constants.AppConstants;

public class AdvancedMalformedURLException extends AdvancedBaseException {

    @Override
    public String getRestExceptionKey() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_MALFORMED_URL_EXCEPTION;
    }

    @Override
    public String getErrorCode() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_MALFORMED_URL_EXCEPTION_CODE;
    }

    public AdvancedMalformedURLException() {
        super();
    }

    public AdvancedMalformedURLException(final String message) {
        super(message);
    }

    public AdvancedMalformedURLException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * Cause only; the message becomes cause.toString(), or null when no cause is given.
     */
    public AdvancedMalformedURLException(final Throwable cause) {
        super(cause);
    }

    public AdvancedMalformedURLException(final String message, final Throwable cause, final boolean enableSuppression, final boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
