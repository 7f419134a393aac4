// Stand-in for the Confluence host: the address of the running host. The stand-in host runs at
// the root, so its context path is empty.
package com.atlassian.sal.api;

public class ApplicationProperties {

    private final String baseUrl;

    public ApplicationProperties(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl(UrlMode urlMode) {
        return urlMode == UrlMode.ABSOLUTE ? baseUrl : "";
    }
}
