// Stand-in for the Confluence host: whether a resource URL carries the host's address.
package com.atlassian.webresource.api;

public enum UrlMode {
    ABSOLUTE,
    RELATIVE
}
