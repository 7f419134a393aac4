/*
 * Unchecked exception reported under key 500_ERROR_MACRO_BODY_PROCESSING_EXCEPTION with code 0010.
 * The constructors delegate unchanged to AdvancedBaseException.
 */
package io.midarix.advanced.codeblock.macro.exceptions;

import io.midarix.advanced.codeblock.macro.constants.AppConstants;

public class AdvancedMacroBodyProcessingException extends AdvancedBaseException {

    @Override
    public String getRestExceptionKey() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_MACRO_BODY_PROCESSING_EXCEPTION;
    }

    @Override
    public String getErrorCode() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_MACRO_BODY_PROCESSING_EXCEPTION_CODE;
    }

    public AdvancedMacroBodyProcessingException() {
        super();
    }

    public AdvancedMacroBodyProcessingException(String message) {
        super(message);
    }

    /**
     * Wraps the underlying failure as the cause while keeping its own message, so both appear in
     * the stack trace.
     */
    public AdvancedMacroBodyProcessingException(String message, Throwable cause) {
        super(message, cause);
    }

    public AdvancedMacroBodyProcessingException(Throwable cause) {
        super(cause);
    }

    public AdvancedMacroBodyProcessingException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
