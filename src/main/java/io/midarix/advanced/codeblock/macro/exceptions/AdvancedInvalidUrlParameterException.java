/*
 * Unchecked exception that maps to key 500_ERROR_INVALID_URL_PARAMETER_EXCEPTION and code 0011.
 * Construction and extraMessage handling are inherited.
 */
package io.midarix.advanced.codeblock.macro.exceptions;

import io.midarix.advanced.codeblock.macro.constants.AppConstants;

public class AdvancedInvalidUrlParameterException extends AdvancedBaseException {

    @Override
    public String getRestExceptionKey() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_INVALID_URL_PARAMETER_EXCEPTION;
    }

    /**
     * 0011 differs from the 0003 returned by AdvancedMalformedURLException, so the two URL-related
     * failures keep separate codes.
     */
    @Override
    public String getErrorCode() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_INVALID_URL_PARAMETER_EXCEPTION_CODE;
    }

    public AdvancedInvalidUrlParameterException() {
        super();
    }

    public AdvancedInvalidUrlParameterException(final String message) {
        super(message);
    }

    public AdvancedInvalidUrlParameterException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public AdvancedInvalidUrlParameterException(final Throwable cause) {
        super(cause);
    }

    public AdvancedInvalidUrlParameterException(final String message, final Throwable cause, final boolean enableSuppression, final boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
