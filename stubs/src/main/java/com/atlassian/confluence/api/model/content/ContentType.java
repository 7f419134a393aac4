// Stand-in for the Confluence host: the kind of a piece of content ("page", "blogpost", ...).
package com.atlassian.confluence.api.model.content;

public class ContentType {

    private final String type;

    public ContentType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
