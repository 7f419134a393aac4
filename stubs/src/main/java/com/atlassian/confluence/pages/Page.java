// Stand-in for the Confluence host: a page in a space.
package com.atlassian.confluence.pages;

import com.atlassian.confluence.core.ContentEntityObject;

public class Page extends ContentEntityObject {

    private final String spaceKey;

    public Page(long id, String title, String bodyAsString, String spaceKey) {
        super(id, title, bodyAsString);
        this.spaceKey = spaceKey;
    }

    @Override
    public String getType() {
        return "page";
    }

    public String getSpaceKey() {
        return spaceKey;
    }
}
