/*
 * Unchecked exception whose only change to AdvancedBaseException is reporting key
 * 500_ERROR_CHUNKED_READ_EXCEPTION and code 0008 instead of ERROR and 000. generateRestError still
 * turns it into an HTTP 500 response.
 */
package io.midarix.advanced.codeblock.macro.exceptions;

import io.midarix.advanced.codeblock.macro.constants.AppConstants;

public class AdvancedChunkedReadException extends AdvancedBaseException {

    @Override
    public String getRestExceptionKey() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_CHUNKED_READ_EXCEPTION;
    }

    @Override
    public String getErrorCode() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_CHUNKED_READ_EXCEPTION_CODE;
    }

    public AdvancedChunkedReadException() {
        super();
    }

    public AdvancedChunkedReadException(final String message) {
        super(message);
    }

    public AdvancedChunkedReadException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public AdvancedChunkedReadException(final Throwable cause) {
        super(cause);
    }

    /**
     * Public, unlike the protected base constructor. Passing false for writableStackTrace skips
     * capturing a stack trace.
     */
    public AdvancedChunkedReadException(final String message, final Throwable cause, final boolean enableSuppression, final boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
