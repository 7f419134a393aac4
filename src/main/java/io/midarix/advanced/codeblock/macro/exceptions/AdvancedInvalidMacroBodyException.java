/*
 * Unchecked exception giving key 500_ERROR_INVALID_MACRO_BODY_EXCEPTION and code 0002 instead of
 * ERROR and 000. Everything else comes from AdvancedBaseException.
 */
package io.midarix.advanced.codeblock.macro.exceptions;

import io.midarix.advanced.codeblock.macro.constants.AppConstants;

public class AdvancedInvalidMacroBodyException extends AdvancedBaseException {

    @Override
    public String getRestExceptionKey() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_INVALID_MACRO_BODY_EXCEPTION;
    }

    @Override
    public String getErrorCode() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_INVALID_MACRO_BODY_EXCEPTION_CODE;
    }

    public AdvancedInvalidMacroBodyException() {
        super();
    }

    public AdvancedInvalidMacroBodyException(final String message) {
        super(message);
    }

    public AdvancedInvalidMacroBodyException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public AdvancedInvalidMacroBodyException(final Throwable cause) {
        super(cause);
    }

    /**
     * Passing false for enableSuppression makes addSuppressed a no-op, so suppressed exceptions
     * are not recorded.
     */
    public AdvancedInvalidMacroBodyException(final String message, final Throwable cause, final boolean enableSuppression, final boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
