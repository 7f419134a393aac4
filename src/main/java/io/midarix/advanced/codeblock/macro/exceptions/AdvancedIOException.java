/*
 * Unchecked exception reported as 500_ERROR_IO_EXCEPTION with code 0001. The constructors pass
 * straight through to AdvancedBaseException.
 */
package io.midarix.advanced.codeblock.macro.exceptions;

import io.midarix.advanced.codeblock.macro.constants.AppConstants;

public class AdvancedIOException extends AdvancedBaseException {

    @Override
    public String getRestExceptionKey() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_IO_EXCEPTION;
    }

    @Override
    public String getErrorCode() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_IO_EXCEPTION_CODE;
    }

    /**
     * No message and no cause, so getMessage() returns null.
     */
    public AdvancedIOException() {
        super();
    }

    public AdvancedIOException(final String message) {
        super(message);
    }

    public AdvancedIOException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public AdvancedIOException(final Throwable cause) {
        super(cause);
    }

    public AdvancedIOException(final String message, final Throwable cause, final boolean enableSuppression, final boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
