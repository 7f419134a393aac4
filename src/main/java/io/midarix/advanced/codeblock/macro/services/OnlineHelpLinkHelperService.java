package io.midarix.advanced.codeblock.macro.services;

import com.atlassian.plugin.PluginAccessor;

import io.midarix.advanced.codeblock.macro.constants.AppConstants;

/**
 * Helps to link to the online help correctly.
 */
public class OnlineHelpLinkHelperService {

    private PluginAccessor pluginAccessor;

    public OnlineHelpLinkHelperService(PluginAccessor pluginAccessor) {
        this.pluginAccessor = pluginAccessor;
    }


    /**
     * Get the current plugin's version.
     *
     * @return plugin version
     */
    public String getPluginVersion() {
        // The version is read from the installed plugin registered under this key, so it follows
        // the deployed build rather than a constant.
        return pluginAccessor.getPlugin(AppConstants.PLUGIN_KEY).getPluginInformation().getVersion();
    }

}
