/*
 * Declares one method that returns the plugin's version as a string.
 */
package io.midarix.advanced.codeblock.macro.api;

public interface OnlineHelpLinkHelper {
    public String getPluginVersion();
}
