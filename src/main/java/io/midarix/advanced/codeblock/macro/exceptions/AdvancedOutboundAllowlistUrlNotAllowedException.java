/*
 * Unchecked exception reporting key 500_ERROR_OUTBOUND_ALLOWLIST_URL_NOT_ALLOWED_EXCEPTION and
 * code 0007 instead of ERROR and 000. Like every subclass shown, it changes nothing else, so
 * generateRestError still produces HTTP 500.
 */
package io.midarix.advanced.codeblock.macro.exceptions;

import io.midarix.advanced.codeblock.macro.constants.AppConstants;

public class AdvancedOutboundAllowlistUrlNotAllowedException extends AdvancedBaseException {

    @Override
    public String getRestExceptionKey() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_OUTBOUND_ALLOWLIST_URL_NOT_ALLOWED_EXCEPTION;
    }

    @Override
    public String getErrorCode() {
        return AppConstants.ERROR_REST_KEY_500_ERROR_OUTBOUND_ALLOWLIST_URL_NOT_ALLOWED_EXCEPTION_CODE;
    }

    public AdvancedOutboundAllowlistUrlNotAllowedException() {
        super();
    }

    /**
     * Message only; any extra detail for the client goes through setExtraMessage, which is
     * inherited from the base class.
     */
    public AdvancedOutboundAllowlistUrlNotAllowedException(final String message) {
        super(message);
    }

    public AdvancedOutboundAllowlistUrlNotAllowedException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public AdvancedOutboundAllowlistUrlNotAllowedException(final Throwable cause) {
        super(cause);
    }

    public AdvancedOutboundAllowlistUrlNotAllowedException(final String message, final Throwable cause, final boolean enableSuppression, final boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
