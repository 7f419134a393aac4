/*
 * Unchecked exception whose key is 500_ERROR_NO_SECTION_FOR_KEY and whose code is 0009. Everything
 * else is the behaviour of AdvancedBaseException.
 */
package io.midarix.advanced.codeblock.macro.exceptions;

import io.midarix.advanced.codeblock.macro.constants.AppConstants;

public class AdvancedNoSectionForKeyException extends AdvancedBaseException {

    @Override
    public String getRestExceptionKey() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_NO_SECTION_FOR_KEY;
    }

    @Override
    public String getErrorCode() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_NO_SECTION_FOR_KEY_CODE;
    }

    public AdvancedNoSectionForKeyException() {
        super();
    }

    /**
     * Message only; getErrorCode and getRestExceptionKey still return the fixed values above
     * regardless of the message.
     */
    public AdvancedNoSectionForKeyException(final String message) {
        super(message);
    }

    public AdvancedNoSectionForKeyException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public AdvancedNoSectionForKeyException(final Throwable cause) {
        super(cause);
    }

    public AdvancedNoSectionForKeyException(final String message, final Throwable cause, final boolean enableSuppression, final boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
