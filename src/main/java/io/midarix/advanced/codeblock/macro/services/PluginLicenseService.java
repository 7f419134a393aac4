package io.midarix.advanced.codeblock.macro.services;

import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.PluginLicense;

import io.midarix.advanced.codeblock.macro.services.model.LicenseInformation;

import java.util.Optional;

/**
 * Checks the plug-in's licence with the host's licence manager.
 */
public class PluginLicenseService {

    private PluginLicenseManager pluginLicenseManager;

    public PluginLicenseService(@ComponentImport PluginLicenseManager pluginLicenseManager) {
        this.pluginLicenseManager = pluginLicenseManager;
    }

    /**
     * No licence, or one that is not valid, is a licence error.
     */
    public LicenseInformation detectLicense() {
        Optional<PluginLicense> license = pluginLicenseManager.getLicense();
        return new LicenseInformation(!license.isPresent() || !license.get().isValid());
    }
}
