// Stand-in for the Confluence host: builds the URL of a plug-in's static resource.
package com.atlassian.webresource.api;

public class WebResourceUrlProvider {

    private final String baseUrl;

    public WebResourceUrlProvider(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getStaticPluginResourceUrl(String moduleCompleteKey, String resourceName, UrlMode urlMode) {
        return (urlMode == UrlMode.ABSOLUTE ? baseUrl : "") + "/download/resources/" + moduleCompleteKey + "/" + resourceName;
    }
}
