// Stand-in for the Confluence host: whether a URL carries the host's address.
package com.atlassian.sal.api;

public enum UrlMode {
    ABSOLUTE,
    RELATIVE
}
