// Stand-in for the Confluence host: reads the plug-in's i18n file; an unknown key stays as it is.
package com.atlassian.sal.api.message;

import java.util.Locale;
import java.util.ResourceBundle;

public class I18nResolver {

    private final ResourceBundle bundle;

    public I18nResolver(String bundleBaseName) {
        this.bundle = ResourceBundle.getBundle(bundleBaseName, Locale.ROOT);
    }

    public String getText(String key) {
        return bundle.containsKey(key) ? bundle.getString(key) : key;
    }
}
