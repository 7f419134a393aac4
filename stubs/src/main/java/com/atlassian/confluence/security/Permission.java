// Stand-in for the Confluence host: what a user may do with content.
package com.atlassian.confluence.security;

public enum Permission {
    VIEW
}
