// Stand-in for the Confluence host: a space, known by its key.
package com.atlassian.confluence.spaces;

public class Space {

    private final String key;

    public Space(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
