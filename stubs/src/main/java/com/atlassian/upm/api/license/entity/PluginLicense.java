// Stand-in for the Confluence host: the licence of a marketplace plug-in.
package com.atlassian.upm.api.license.entity;

public interface PluginLicense {
    boolean isValid();
}
