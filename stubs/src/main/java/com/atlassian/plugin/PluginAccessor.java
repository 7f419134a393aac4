// Stand-in for the Confluence host: knows the one plug-in the stand-in host runs.
package com.atlassian.plugin;

public class PluginAccessor {

    private final Plugin plugin;

    public PluginAccessor(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns null for any other key.
     */
    public Plugin getPlugin(String key) {
        return plugin.getKey().equals(key) ? plugin : null;
    }
}
