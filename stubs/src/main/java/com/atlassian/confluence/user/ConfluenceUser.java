// Stand-in for the Confluence host: a user, known by name.
package com.atlassian.confluence.user;

public class ConfluenceUser {

    private final String name;

    public ConfluenceUser(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
