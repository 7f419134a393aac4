// Stand-in for the Confluence host: an installed plug-in.
package com.atlassian.plugin;

/**
 * A concrete class with a fixed key and information, while the host's Plugin is an interface.
 */
public class Plugin {

    private final String key;
    private final PluginInformation pluginInformation;

    public Plugin(String key, PluginInformation pluginInformation) {
        this.key = key;
        this.pluginInformation = pluginInformation;
    }

    public String getKey() {
        return key;
    }

    public PluginInformation getPluginInformation() {
        return pluginInformation;
    }
}
