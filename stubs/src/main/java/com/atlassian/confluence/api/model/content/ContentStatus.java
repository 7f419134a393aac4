// Stand-in for the Confluence host: the status of a piece of content.
package com.atlassian.confluence.api.model.content;

public enum ContentStatus {
    CURRENT,
    DRAFT
}
