// Stand-in for the Confluence host: what a plug-in's descriptor says of it.
package com.atlassian.plugin;

public class PluginInformation {

    private final String version;

    public PluginInformation(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
