// Stand-in for the Confluence host: the formats a content body comes in.
package com.atlassian.confluence.api.model.content;

public enum ContentRepresentation {
    STORAGE
}
