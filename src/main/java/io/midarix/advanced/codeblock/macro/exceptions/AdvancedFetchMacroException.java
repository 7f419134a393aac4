/*
 * Unchecked exception identified by key 500_ERROR_FETCH_MACRO_EXCEPTION and code 0012. All other
 * behaviour, including the 500 response from generateRestError, is inherited.
 */
package io.midarix.advanced.codeblock.macro.exceptions;

import io.midarix.advanced.codeblock.macro.constants.AppConstants;

public class AdvancedFetchMacroException extends AdvancedBaseException {

    @Override
    public String getRestExceptionKey() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_FETCH_MACRO_EXCEPTION;
    }

    @Override
    public String getErrorCode() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_FETCH_MACRO_EXCEPTION_CODE;
    }

    public AdvancedFetchMacroException() {
        super();
    }

    public AdvancedFetchMacroException(final String message) {
        super(message);
    }

    /**
     * Keeps the original throwable as its cause, so that throwable's stack trace prints beneath
     * this one.
     */
    public AdvancedFetchMacroException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public AdvancedFetchMacroException(final Throwable cause) {
        super(cause);
    }

    public AdvancedFetchMacroException(final String message, final Throwable cause, final boolean enableSuppression, final boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
