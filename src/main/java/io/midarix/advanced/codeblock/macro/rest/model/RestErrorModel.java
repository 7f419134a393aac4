/*
 * Holds the parts of an error body, an error key, a readable message, optional extra detail and an
 * error code, for a transformer to turn into the requested format.
 */
package io.midarix.advanced.codeblock.macro.rest.model;

import io.midarix.advanced.codeblock.macro.exceptions.AdvancedBaseException;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * The body of every error response, in the format the endpoint answers in.
 */
@XmlRootElement
public class RestErrorModel {

    @XmlElement
    private String error;

    @XmlElement
    private String message;

    @XmlElement
    private String extraMessage;

    @XmlElement
    private String errorCode;

    /**
     * Leaves errorCode null; callers that want one set it afterwards, as
     * LoggedInConfluenceUserService.errorResponse does.
     */
    public RestErrorModel(String error, String message, String extraMessage) {
        this.error = error;
        this.message = message;
        this.extraMessage = extraMessage;
    }

    /**
     * Delegates to the three-value constructor for key, message and extra message, then copies the
     * exception's error code, so all four fields come from the one exception.
     */
    public RestErrorModel(AdvancedBaseException e) {
        this(e.getRestExceptionKey(), e.getMessage(), e.getExtraMessage());
        this.errorCode = e.getErrorCode();
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
