// Stand-in for the Confluence host: the API's view of a piece of content.
package com.atlassian.confluence.api.model.content;

import com.atlassian.confluence.spaces.Space;

import java.util.Map;

public class Content {

    private final ContentId id;
    private final ContentType type;
    private final String title;
    private final Space space;
    private final Map<ContentRepresentation, ContentBody> body;

    public Content(ContentId id, ContentType type, String title, Space space, Map<ContentRepresentation, ContentBody> body) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.space = space;
        this.body = body;
    }

    public ContentId getId() {
        return id;
    }

    public ContentType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The stub returns the host's spaces.Space; the public API Content returns its own model
     * Space.
     */
    public Space getSpace() {
        return space;
    }

    public Map<ContentRepresentation, ContentBody> getBody() {
        return body;
    }
}
