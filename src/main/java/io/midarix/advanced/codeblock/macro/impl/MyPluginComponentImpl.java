/*
 * Registers a Spring component whose job is to carry @ComponentImport fields, so the Atlassian
 * Spring Scanner imports each listed host service from OSGi into the plugin's context, where other
 * beans can inject it. The class declares no methods and reads none of its fields. Its value lies
 * in the annotations, so removing a field can break any bean elsewhere that expects that service.
 */
package io.midarix.advanced.codeblock.macro.impl;

import com.atlassian.cache.CacheManager;
import com.atlassian.confluence.api.service.accessmode.AccessModeService;
import com.atlassian.confluence.content.service.PageService;
import com.atlassian.confluence.core.ContentPropertyManager;
import com.atlassian.confluence.plugin.services.VelocityHelperService;
import com.atlassian.confluence.security.PermissionManager;
import com.atlassian.confluence.setup.BootstrapManager;
import com.atlassian.confluence.setup.settings.GlobalSettingsManager;
import com.atlassian.confluence.user.UserAccessor;
import com.atlassian.confluence.xhtml.api.XhtmlContent;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.plugin.webresource.WebResourceUrlProvider;
import com.atlassian.plugins.whitelist.OutboundWhitelist;
import com.atlassian.sal.api.ApplicationProperties;
import com.atlassian.sal.api.message.I18nResolver;
import com.atlassian.user.UserManager;

import org.springframework.stereotype.Component;

//------------------------------------------------------------
// Imports host application components into the plugin context
//------------------------------------------------------------
@Component
public class MyPluginComponentImpl {
    /**
     * Each annotated field adds one service import, and the field's declared type, not its name,
     * picks the service, so changing a type changes what is imported.
     */
    @ComponentImport
    private ApplicationProperties applicationProperties;

    @ComponentImport
    private I18nResolver i18nResolver;

    @ComponentImport
    private CacheManager cacheManager;

    /**
     * Some fields are protected and others private, but the access level has no effect on the
     * import itself.
     */
    @ComponentImport
    protected ContentPropertyManager contentPropertyManager;

    @ComponentImport
    protected PageService pageService;

    @ComponentImport
    private UserManager userManager;

    @ComponentImport
    private PermissionManager permissionManager;

    @ComponentImport
    protected BootstrapManager bootstrapManager;

    @ComponentImport
    protected AccessModeService accessModeService;

    @ComponentImport
    protected VelocityHelperService velocityHelperService;

    @ComponentImport
    protected WebResourceUrlProvider webResourceUrlProvider;

    @ComponentImport
    protected GlobalSettingsManager globalSettingsManager;

    @ComponentImport
    protected UserAccessor userAccessor;

    @ComponentImport
    protected OutboundWhitelist outboundWhitelist;

    @ComponentImport
    protected XhtmlContent xhtmlContent;
}
