/*
 * Flattens a Confluence content item into one plain holder of storage-format body, id, type, space
 * key and title. The item may be an API Content, Page, Comment, BlogPost or Draft, and callers
 * such as DownloadListApiModel.from read the fields the same way whatever the source. Each
 * converting constructor copies the fields in a fixed order inside a try block and swallows any
 * exception. A failure therefore leaves that field and every later one null, while earlier ones
 * keep their values. The no-arg constructor and the setters allow filling it by hand.
 */
package io.midarix.advanced.codeblock.macro.rest.model;

import com.atlassian.confluence.api.model.content.Content;
import com.atlassian.confluence.api.model.content.ContentRepresentation;
import com.atlassian.confluence.pages.BlogPost;
import com.atlassian.confluence.pages.Comment;
import com.atlassian.confluence.pages.Draft;
import com.atlassian.confluence.pages.Page;

public class PageBlogOrCommentDTO {

    private String bodyAsXhtmlStorageFormat;

    /**
     * Boxed so it can stay null when a constructor stops before the id is read.
     */
    private Long contentId;

    private String spaceKey;

    private String contentTitle;

    private String contentType;

    /**
     * Leaves every field null until the setters fill them.
     */
    public PageBlogOrCommentDTO() {
    }

    public PageBlogOrCommentDTO(Content content) {
        try {
            // will throw if no storage-body
            this.bodyAsXhtmlStorageFormat = content.getBody().get(ContentRepresentation.STORAGE).getValue();
            // Reached only after the body lookup succeeds; otherwise all five fields stay null.
            this.contentId = content.getId().asLong();
            this.contentType = content.getType().getType();
            // A missing space gives a null key instead of throwing, which would also skip the
            // title set next.
            this.spaceKey = content.getSpace() != null ? content.getSpace().getKey() : null;
            this.contentTitle = content.getTitle();
        } catch (Exception e) {
            // intentionally left blank
        }
    }

    public PageBlogOrCommentDTO(Page page) {
        try {
            // Page and BlogPost read the space key straight from the object, with no null guard
            // around it.
            this.bodyAsXhtmlStorageFormat = page.getBodyAsString();
            this.contentId = page.getId();
            this.contentType = page.getType();
            this.spaceKey = page.getSpaceKey();
            this.contentTitle = page.getTitle();
        } catch (Exception e) {
            // intentionally left blank
        }
    }

    public PageBlogOrCommentDTO(Comment comment) {
        try {
            this.bodyAsXhtmlStorageFormat = comment.getBodyAsString();
            this.contentId = comment.getId();
            this.contentType = comment.getType();
            // Same guard as for Content, so a comment without a space still keeps its title.
            this.spaceKey = comment.getSpace() != null ? comment.getSpace().getKey() : null;
            this.contentTitle = comment.getTitle();
        } catch (Exception e) {
            // intentionally left blank
        }
    }

    public PageBlogOrCommentDTO(BlogPost blogPost) {
        try {
            this.bodyAsXhtmlStorageFormat = blogPost.getBodyAsString();

            this.contentId = blogPost.getId();
            this.contentType = blogPost.getType();
            this.spaceKey = blogPost.getSpaceKey();
            this.contentTitle = blogPost.getTitle();
        } catch (Exception e) {
            // intentionally left blank
        }
    }

    public PageBlogOrCommentDTO(Draft draft) {
        try {
            this.bodyAsXhtmlStorageFormat = draft.getBodyAsString();
            this.contentId = draft.getId();
            this.contentType = draft.getType();
            this.spaceKey = draft.getDraftSpaceKey();
            this.contentTitle = draft.getTitle();
        } catch (Exception e) {
            // intentionally left blank
        }
    }

    public String getBodyAsXhtmlStorageFormat() {
        return bodyAsXhtmlStorageFormat;
    }

    public void setBodyAsXhtmlStorageFormat(String bodyAsXhtmlStorageFormat) {
        this.bodyAsXhtmlStorageFormat = bodyAsXhtmlStorageFormat;
    }

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getSpaceKey() {
        return spaceKey;
    }

    public void setSpaceKey(String spaceKey) {
        this.spaceKey = spaceKey;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }
}
