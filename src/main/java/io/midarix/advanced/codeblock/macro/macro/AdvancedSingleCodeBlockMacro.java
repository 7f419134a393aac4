/*
 * Confluence macro for a single code block whose whole body is the code, with no configuration to
 * parse. The ConversionContext execute gets the render type and builds the shared context through
 * the inherited getContextWithParamsForAllMacros. Only in the no-JS plain-text export does it
 * reject a blank body and put the body into the context. It then renders the single-block success
 * template. AdvancedBaseException is rendered as error markup, other exceptions are logged and
 * rethrown, and the legacy RenderContext variant delegates here.
 */
package io.midarix.advanced.codeblock.macro.macro;

import com.atlassian.confluence.api.service.accessmode.AccessModeService;
import com.atlassian.confluence.content.render.xhtml.ConversionContext;
import com.atlassian.confluence.macro.Macro;
import com.atlassian.confluence.macro.MacroExecutionException;
import com.atlassian.confluence.plugin.services.VelocityHelperService;
import com.atlassian.confluence.setup.BootstrapManager;
import com.atlassian.renderer.RenderContext;
import com.atlassian.renderer.v2.RenderMode;
import com.atlassian.renderer.v2.macro.MacroException;
import com.atlassian.sal.api.ApplicationProperties;
import com.atlassian.sal.api.message.I18nResolver;
import com.atlassian.webresource.api.WebResourceUrlProvider;

import io.midarix.advanced.codeblock.macro.cache.AdvancedCodeblockCacheService;
import io.midarix.advanced.codeblock.macro.cache.AdvancedCodeblockMacroPreviewCacheService;
import io.midarix.advanced.codeblock.macro.constants.AppConstants;
import io.midarix.advanced.codeblock.macro.exceptions.AdvancedBaseException;
import io.midarix.advanced.codeblock.macro.exceptions.AdvancedEmptyMacroBodyException;
import io.midarix.advanced.codeblock.macro.helper.AssertUtils;
import io.midarix.advanced.codeblock.macro.macro.base.BaseAdvancedCodeblockMacro;
import io.midarix.advanced.codeblock.macro.macro.base.ContextContentIdAndMacroId;
import io.midarix.advanced.codeblock.macro.macro.fetcher.FetchingMacroDefinitionHandler;
import io.midarix.advanced.codeblock.macro.macro.render.MacroRenderType;
import io.midarix.advanced.codeblock.macro.macro.transformer.MacroContextTransformHelper;
import io.midarix.advanced.codeblock.macro.services.LoggedInConfluenceUserService;
import io.midarix.advanced.codeblock.macro.services.OnlineHelpLinkHelperService;
import io.midarix.advanced.codeblock.macro.services.PluginLicenseService;

import jakarta.inject.Inject;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Macro Class that renders PLAIN_TEXT
 * Type is a block.
 */
@Component
public class AdvancedSingleCodeBlockMacro extends BaseAdvancedCodeblockMacro implements Macro {

	private static final Logger log = LoggerFactory.getLogger(AdvancedSingleCodeBlockMacro.class);

	/**
	 * Injected constructor. All twelve dependencies are stored in inherited fields, which the
	 * base-class helpers used by execute run on.
	 */
	@Inject
	public AdvancedSingleCodeBlockMacro(
			ApplicationProperties applicationProperties,
			OnlineHelpLinkHelperService onlineHelpLinkHelper,
			I18nResolver i18n,
			BootstrapManager bootstrapManager,
			AccessModeService accessModeService,
			PluginLicenseService pluginLicenseService,
			AdvancedCodeblockCacheService advancedCodeblockCacheService,
			AdvancedCodeblockMacroPreviewCacheService advancedCodeblockMacroPreviewCacheService,
			LoggedInConfluenceUserService loggedInConfluenceUserService,
			FetchingMacroDefinitionHandler fetchingMacroDefinitionHandler,
            VelocityHelperService velocityHelperService,
            WebResourceUrlProvider webResourceUrlProvider
	) {
		this.applicationProperties = applicationProperties;
		this.onlineHelpLinkHelper = onlineHelpLinkHelper;
		this.i18n = i18n;
		this.bootstrapManager = bootstrapManager;
		this.accessModeService = accessModeService;
		this.pluginLicenseService = pluginLicenseService;
		this.advancedCodeblockCacheService = advancedCodeblockCacheService;
		this.advancedCodeblockMacroPreviewCacheService = advancedCodeblockMacroPreviewCacheService;
		this.loggedInConfluenceUserService = loggedInConfluenceUserService;
		this.fetchingMacroDefinitionHandler = fetchingMacroDefinitionHandler;
        this.velocityHelperService = velocityHelperService;
        this.webResourceUrlProvider = webResourceUrlProvider;
	}


    /**
     * Run Macro
     *
     * @param params            String parameters
     */
    public String execute(Map<String, String> params, String body, ConversionContext conversionContext) throws MacroExecutionException {


        // FIND OUT IF NO_JS OR SOMETHING
        final String renderTypeForFrontend = MacroRenderType.determineRenderType(conversionContext);
        // The render type is computed before this try, so only failures after that point are
        // turned into error markup or a MacroExecutionException.
        try {

            // COMMON STUFF HANDLED IN PARENT
            // -----------------------------------------------------------------------------------------
            ContextContentIdAndMacroId contextAndIds = this.getContextWithParamsForAllMacros(AppConstants.MACRO_TYPE_ACS, renderTypeForFrontend, params, body, conversionContext);

            // ONLY WHEN NO_JS
            // -----------------------------------------------------------------------------------------
            if (AppConstants.MACRO_RENDER_TYPE__EXPORT_NO_JS_PLAIN_TEXT.equalsIgnoreCase(renderTypeForFrontend)) {
                // This check applies only in the export branch. In other render types an empty or
                // whitespace-only body passes through to the template without error. Here a body
                // of only spaces or newlines is rejected.
                if (AssertUtils.isNullOrEmptyOrTrimmedEmpty(body)) {
                    // The exception is thrown inside the try, so it is handled by one of the catch
                    // clauses below instead of leaving execute.
                    throw new AdvancedEmptyMacroBodyException();
                }
                // The body is stored exactly as received, untrimmed and unparsed, under the
                // single-block placeholder in the map passed to renderTemplate.
                contextAndIds.getContext().put(AppConstants.VELOCITY_PLACEHOLDER_CODEBLOCK_SINGLE, body);
            }

            // RENDER                    TEMPLATE DEPENDS ON MACRO
            // ---------------------------------------------------------------------------------
            return renderTemplate("templates/advanced-codeblocks-single-success.vm", contextAndIds.getContext());

        } catch (AdvancedBaseException e) {
            // Expected failures render the error template with the exception's REST key, message
            // and this macro's type, so the page gets markup instead of an exception.
            return renderErrorWithTemplate(e.getRestExceptionKey(), e.getMessage(), AppConstants.MACRO_TYPE_ACS);
        } catch (Exception e) {
            // Any other exception is logged with its stack trace under this method's name and
            // rethrown wrapped.
            log.error(AppConstants.FATAL_EXCEPTION_MESSAGE + " - AdvancedSingleCodeBlockMacro.execute()", e);
            throw new MacroExecutionException(e);
        }
    }

    /**
     * Get BodyType
     */
    public BodyType getBodyType() {
        // The body reaches execute as raw text and is placed in the context without changes.
        return BodyType.PLAIN_TEXT;
    }

    /**
     * Get OutputType
     */
    public OutputType getOutputType() {
        // The output is a block element, not inline content.
        return OutputType.BLOCK;
    }

    // LEGACY RENDERER API, DELEGATES TO THE CONVERSIONCONTEXT VARIANT
    @Override
    public String execute(Map params, String body, RenderContext renderContext) throws MacroException {
        try {
            // The raw Map is passed unchecked as Map<String, String> after
            // MacroContextTransformHelper converts the RenderContext.
            return execute(params, body, MacroContextTransformHelper.transform(renderContext));
        } catch (Exception e) {
            // Every exception, including MacroExecutionException, is rewrapped into the legacy
            // MacroException.
            throw new MacroException(e);
        }
    }

    @Override
    public RenderMode getBodyRenderMode() {
        // NO_RENDER keeps the legacy renderer from formatting the code body before it arrives.
        return RenderMode.NO_RENDER;
    }

    @Override
    public boolean hasBody() {
        // The macro declares a body, because its code comes from there.
        return true;
    }

}
