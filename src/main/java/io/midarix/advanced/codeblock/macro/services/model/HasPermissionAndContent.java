/*
 * Pairs a permission flag with the content it applies to; both fields are final and set only by
 * the constructor, and can be read directly or through the getters.
 */
package io.midarix.advanced.codeblock.macro.services.model;

import io.midarix.advanced.codeblock.macro.rest.model.PageBlogOrCommentDTO;

/**
 * Holds whether the user has permission on the content, together with the content.
 */
public class HasPermissionAndContent {

    /**
     * This is a boxed Boolean, so it can hold null as well as true or false.
     */
    public final Boolean userHasPermissionOnContent;
    public final PageBlogOrCommentDTO content;

    public HasPermissionAndContent(Boolean userHasPermissionOnContent, PageBlogOrCommentDTO content) {
        this.userHasPermissionOnContent = userHasPermissionOnContent;
        this.content = content;
    }

    public Boolean getUserHasPermissionOnContent() {
        return userHasPermissionOnContent;
    }

    public PageBlogOrCommentDTO getContent() {
        return content;
    }

}
