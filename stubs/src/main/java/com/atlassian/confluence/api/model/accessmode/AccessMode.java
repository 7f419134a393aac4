// Stand-in for the Confluence host: the instance's access mode.
package com.atlassian.confluence.api.model.accessmode;

public enum AccessMode {
    READ_WRITE,
    READ_ONLY
}
