// Stand-in for the Confluence host: one representation of a content body.
package com.atlassian.confluence.api.model.content;

public class ContentBody {

    private final String value;

    public ContentBody(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
