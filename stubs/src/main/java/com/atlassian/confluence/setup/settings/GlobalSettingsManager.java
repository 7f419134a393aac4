// Stand-in for the Confluence host: hands out the global settings.
package com.atlassian.confluence.setup.settings;

public class GlobalSettingsManager {

    private final Settings settings;

    public GlobalSettingsManager(Settings settings) {
        this.settings = settings;
    }

    public Settings getGlobalSettings() {
        return settings;
    }
}
