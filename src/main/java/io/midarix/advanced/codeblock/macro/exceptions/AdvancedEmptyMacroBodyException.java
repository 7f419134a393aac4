/*
 * Unchecked exception that replaces the base defaults with key
 * 500_ERROR_EMPTY_MACRO_BODY_EXCEPTION and code 0006. Messages, causes and extraMessage all behave
 * as in AdvancedBaseException.
 */
package io.midarix.advanced.codeblock.macro.exceptions;

import io.midarix.advanced.codeblock.macro.constants.AppConstants;

public class AdvancedEmptyMacroBodyException extends AdvancedBaseException {

    @Override
    public String getRestExceptionKey() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_EMPTY_MACRO_BODY_EXCEPTION;
    }

    @Override
    public String getErrorCode() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_EMPTY_MACRO_BODY_EXCEPTION_CODE;
    }

    public AdvancedEmptyMacroBodyException() {
        super();
    }

    /**
     * Message only; the cause stays null, and extraMessage stays null until it is set.
     */
    public AdvancedEmptyMacroBodyException(final String message) {
        super(message);
    }

    public AdvancedEmptyMacroBodyException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public AdvancedEmptyMacroBodyException(final Throwable cause) {
        super(cause);
    }

    public AdvancedEmptyMacroBodyException(final String message, final Throwable cause, final boolean enableSuppression, final boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
