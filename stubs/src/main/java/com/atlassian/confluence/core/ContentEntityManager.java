// Stand-in for the Confluence host: holds the content the stand-in host has loaded.
package com.atlassian.confluence.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContentEntityManager {

    private final Map<Long, ContentEntityObject> contents = new ConcurrentHashMap<>();

    public void saveContentEntity(ContentEntityObject content) {
        contents.put(content.getId(), content);
    }

    /**
     * Returns null when there is no content with that id.
     */
    public ContentEntityObject getById(long id) {
        return contents.get(id);
    }
}
