// Stand-in for the Confluence host: a blog post in a space.
package com.atlassian.confluence.pages;

import com.atlassian.confluence.core.ContentEntityObject;

public class BlogPost extends ContentEntityObject {

    private final String spaceKey;

    public BlogPost(long id, String title, String bodyAsString, String spaceKey) {
        super(id, title, bodyAsString);
        this.spaceKey = spaceKey;
    }

    @Override
    public String getType() {
        return "blogpost";
    }

    public String getSpaceKey() {
        return spaceKey;
    }
}
