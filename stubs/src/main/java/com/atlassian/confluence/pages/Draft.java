// Stand-in for the Confluence host: an unpublished draft.
package com.atlassian.confluence.pages;

import com.atlassian.confluence.api.model.content.ContentStatus;
import com.atlassian.confluence.core.ContentEntityObject;

public class Draft extends ContentEntityObject {

    private final String draftSpaceKey;

    public Draft(long id, String title, String bodyAsString, String draftSpaceKey) {
        super(id, title, bodyAsString);
        this.draftSpaceKey = draftSpaceKey;
        setContentStatus(ContentStatus.DRAFT);
    }

    @Override
    public String getType() {
        return "draft";
    }

    public String getDraftSpaceKey() {
        return draftSpaceKey;
    }
}
