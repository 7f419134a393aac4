/*
 * Supplies the plugin's version by asking the host's PluginAccessor, injected through the
 * constructor, for the plugin registered under AppConstants.PLUGIN_KEY and reading its plugin
 * information.
 */
package io.midarix.advanced.codeblock.macro.impl;

import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import io.midarix.advanced.codeblock.macro.api.OnlineHelpLinkHelper;
import io.midarix.advanced.codeblock.macro.constants.AppConstants;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OnlineHelpLinkHelperImpl implements OnlineHelpLinkHelper {

    private PluginAccessor pluginAccessor;

    //------------------------------------------------------------------------
    // constructor injection
    //------------------------------------------------------------------------
    @Autowired
    public OnlineHelpLinkHelperImpl(@ComponentImport PluginAccessor pluginAccessor) {
        // @ComponentImport on the parameter imports the host accessor, which is stored here for
        // later lookups.
        this.pluginAccessor = pluginAccessor;
    }


    @Override
    public String getPluginVersion() {
        // The plugin is looked up on each call with no caching, so the result follows whatever
        // version is installed at that moment.
        Plugin plugin = pluginAccessor.getPlugin(AppConstants.PLUGIN_KEY);
        return plugin.getPluginInformation().getVersion();
    }
}
