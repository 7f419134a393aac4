// Stand-in for the Confluence host: a comment, in the space of what it comments on.
package com.atlassian.confluence.pages;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.spaces.Space;

public class Comment extends ContentEntityObject {

    private final Space space;

    public Comment(long id, String title, String bodyAsString, Space space) {
        super(id, title, bodyAsString);
        this.space = space;
    }

    @Override
    public String getType() {
        return "comment";
    }

    public Space getSpace() {
        return space;
    }
}
