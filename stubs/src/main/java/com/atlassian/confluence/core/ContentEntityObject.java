// Stand-in for the Confluence host: the common base of pages, blog posts, comments and drafts.
package com.atlassian.confluence.core;

import com.atlassian.confluence.api.model.content.ContentStatus;

public abstract class ContentEntityObject {

    private final long id;
    private final String title;
    private final String bodyAsString;
    private ContentStatus contentStatus = ContentStatus.CURRENT;

    protected ContentEntityObject(long id, String title, String bodyAsString) {
        this.id = id;
        this.title = title;
        this.bodyAsString = bodyAsString;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The body in storage format.
     */
    public String getBodyAsString() {
        return bodyAsString;
    }

    public abstract String getType();

    public ContentStatus getContentStatusObject() {
        return contentStatus;
    }

    public void setContentStatus(ContentStatus contentStatus) {
        this.contentStatus = contentStatus;
    }
}
