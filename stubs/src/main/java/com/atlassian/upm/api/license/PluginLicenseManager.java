// Stand-in for the Confluence host: the marketplace licence manager. The stand-in host holds no
// licence, so it always answers "no licence".
package com.atlassian.upm.api.license;

import com.atlassian.upm.api.license.entity.PluginLicense;

import java.util.Optional;

public class PluginLicenseManager {

    public Optional<PluginLicense> getLicense() {
        return Optional.empty();
    }
}
