// Stand-in for the Confluence host: the id of a piece of content.
package com.atlassian.confluence.api.model.content;

public class ContentId {

    private final long id;

    public ContentId(long id) {
        this.id = id;
    }

    public long asLong() {
        return id;
    }
}
