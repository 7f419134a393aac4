/*
 * Carries the outcome of an access check: error wraps a finished Response, content wraps the
 * viewable content, and the other part stays null.
 */
package io.midarix.advanced.codeblock.macro.services.model;

import io.midarix.advanced.codeblock.macro.rest.model.PageBlogOrCommentDTO;

import jakarta.ws.rs.core.Response;

/**
 * Either the error response to answer with, or the content the user may view.
 */
public class ErrorResponseOrPageOrCommentOrBlog {

    private final boolean hasError;
    private final Response response;
    private final PageBlogOrCommentDTO content;

    /**
     * Private so only the two factories create instances; error sets hasError true with no
     * content, content sets it false with no response. Callers test isHasError before choosing
     * which getter to read.
     */
    private ErrorResponseOrPageOrCommentOrBlog(boolean hasError, Response response, PageBlogOrCommentDTO content) {
        this.hasError = hasError;
        this.response = response;
        this.content = content;
    }

    public static ErrorResponseOrPageOrCommentOrBlog error(Response response) {
        return new ErrorResponseOrPageOrCommentOrBlog(true, response, null);
    }

    public static ErrorResponseOrPageOrCommentOrBlog content(PageBlogOrCommentDTO content) {
        return new ErrorResponseOrPageOrCommentOrBlog(false, null, content);
    }

    public boolean isHasError() {
        return hasError;
    }

    public Response getResponse() {
        return response;
    }

    public PageBlogOrCommentDTO getContent() {
        return content;
    }
}
