// Stand-in for the Confluence host: the older name of the same service, so one host service
// serves both.
package com.atlassian.plugin.webresource;

public class WebResourceUrlProvider extends com.atlassian.webresource.api.WebResourceUrlProvider {

    public WebResourceUrlProvider(String baseUrl) {
        super(baseUrl);
    }
}
