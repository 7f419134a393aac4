/*
 * Provides the shared base for the app's code block macros: it turns macro parameters and the
 * Confluence conversion context into a Velocity context map, and renders Velocity templates for
 * output and errors. Subclasses call getContextWithParamsForAllMacros first to get a populated
 * context, together with the macro id, content id and content type. They then add their own values
 * and render a template through renderTemplate. Two static lookup tables, built once when the
 * class loads, map language names to highlighter CSS classes, and getValidLanguageCssClass
 * resolves the lang parameter against them. In preview rendering, macros that have no stored
 * identifier get a generated id, and their definition is put into a preview cache under that id.
 */
package io.midarix.advanced.codeblock.macro.macro.base;

import com.atlassian.confluence.api.model.accessmode.AccessMode;
import com.atlassian.confluence.api.service.accessmode.AccessModeService;
import com.atlassian.confluence.content.render.xhtml.ConversionContext;
import com.atlassian.confluence.content.render.xhtml.storage.macro.MacroId;
import com.atlassian.confluence.plugin.services.VelocityHelperService;
import com.atlassian.confluence.setup.BootstrapManager;
import com.atlassian.confluence.xhtml.api.MacroDefinition;
import com.atlassian.renderer.RenderContext;
import com.atlassian.renderer.v2.RenderMode;
import com.atlassian.renderer.v2.macro.BaseMacro;
import com.atlassian.renderer.v2.macro.MacroException;
import com.atlassian.sal.api.ApplicationProperties;
import com.atlassian.sal.api.message.I18nResolver;
import com.atlassian.webresource.api.UrlMode;
import com.atlassian.webresource.api.WebResourceUrlProvider;

import io.midarix.advanced.codeblock.macro.cache.AdvancedCodeBlockMacroPreviewCache;
import io.midarix.advanced.codeblock.macro.cache.AdvancedCodeblockCacheService;
import io.midarix.advanced.codeblock.macro.cache.AdvancedCodeblockMacroPreviewCacheKey;
import io.midarix.advanced.codeblock.macro.cache.AdvancedCodeblockMacroPreviewCacheService;
import io.midarix.advanced.codeblock.macro.constants.AppConstants;
import io.midarix.advanced.codeblock.macro.macro.fetcher.FetchingMacroDefinitionHandler;
import io.midarix.advanced.codeblock.macro.macro.transformer.MacroContextTransformHelper;
import io.midarix.advanced.codeblock.macro.services.LoggedInConfluenceUserService;
import io.midarix.advanced.codeblock.macro.services.OnlineHelpLinkHelperService;
import io.midarix.advanced.codeblock.macro.services.PluginLicenseService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseAdvancedCodeblockMacro extends BaseMacro {


    /**
     *
     * services that all macros need injected here
     */
    protected ApplicationProperties  applicationProperties;
    /**
     * Supplies the plugin version written into every context, and is also handed out through
     * getOnlineHelpLinkHelper.
     */
    protected OnlineHelpLinkHelperService onlineHelpLinkHelper;
    /**
     * Backs i18n_getText; keys are passed through unchanged.
     */
    protected I18nResolver          i18n;
    protected BootstrapManager      bootstrapManager;
    /**
     * Read on every context build by isReadOnlyModeActive, so each render reflects the current
     * access mode.
     */
    protected AccessModeService     accessModeService;
    protected PluginLicenseService   pluginLicenseService;
    protected AdvancedCodeblockCacheService advancedCodeblockCacheService;
    /**
     * Receives macro definitions only in the reduced-feature preview branch of
     * getContextWithParamsForAllMacros, keyed by content id and generated macro id.
     */
    protected AdvancedCodeblockMacroPreviewCacheService advancedCodeblockMacroPreviewCacheService;
    /**
     * Provides the remote user's time zone and locale, which are placed into every macro context.
     */
    protected LoggedInConfluenceUserService loggedInConfluenceUserService;
    protected FetchingMacroDefinitionHandler fetchingMacroDefinitionHandler;
    /**
     * Every Velocity context and rendered template in this class goes through this service, so it
     * must be set before any render method is called.
     */
    protected VelocityHelperService velocityHelperService;
    /**
     * Used to build the absolute URL of the highlight web worker script bundle.
     */
    protected WebResourceUrlProvider webResourceUrlProvider;

    private static final Logger log = LoggerFactory.getLogger(BaseAdvancedCodeblockMacro.class);


    /**
     * Take the params from a macro call string and change them to velocity parameters.
     * This is used for the real macros and the preview iframe macros.
     */
    protected ContextContentIdAndMacroId getContextWithParamsForAllMacros(String macroType, String renderTypeForFrontend, Map<String,String> params, String body, ConversionContext conversionContext) {
        // get default velocity context
        final Map<String, Object> context = getDefaultVelocityContext();
        // the macro definition
        MacroDefinition macroDefinition = (MacroDefinition) conversionContext.getProperty("macroDefinition");
        // content id
        long contentId = getContentIdFromConversionContext(conversionContext);
        // content type
        String contentType = getContentTypeFromConversionContext(conversionContext);
        // macro id
        MacroId macroId = macroDefinition.getMacroIdentifier().orElse(MacroId.fromString(AppConstants.MACRO_ID_PREFIX_FOR_CACHED_MACRO_DEFINITION + UUID.randomUUID()));
        // cache macro definitions for preview mode
        if (renderTypeForFrontend.equals(AppConstants.MACRO_RENDER_TYPE__PREVIEW_WITH_JS_REDUCED_FEATURES) && macroId.getId().startsWith(AppConstants.MACRO_ID_PREFIX_FOR_CACHED_MACRO_DEFINITION)) {
            // A generated id is used when the MacroDefinition has no identifier; it is the prefix
            // constant plus a random UUID, so it differs on every render. Caching happens only for
            // the preview render type and only when the id carries that prefix, so definitions
            // with a real stored identifier are not cached. The entry is keyed by content id plus
            // id string, which lets the same definition be looked up later by that pair. The
            // conversion context must hold a MacroDefinition under "macroDefinition", because it
            // is dereferenced without a null check.
            advancedCodeblockMacroPreviewCacheService.putToCache(
                    new AdvancedCodeblockMacroPreviewCacheKey(contentId, macroId.getId()),
                    AdvancedCodeBlockMacroPreviewCache.fromMacroDefinition(macroType, macroDefinition)
            );
        }

        // read params
        Boolean expandFirst          = getBooleanOrDefaultFromParams(params, AppConstants.MACRO_PARAM_EXPAND_FIRST, false);
        // The helpers check containsKey, so a key that is present with a null value gives null
        // rather than the default. The title is therefore null when absent.
        String globaltitle           = getStringOrDefaultFromParams(params, AppConstants.MACRO_PARAM_GLOBALTITLE, null);
        // Parsed with Boolean.parseBoolean: "true" in any letter case gives true, and any other
        // text gives false. For example, "yes" gives false.
        Boolean enableddl            = getBooleanOrDefaultFromParams(params, AppConstants.MACRO_PARAM_ENABLEDDL, false);
        // A missing lang stays null. It later resolves to the no-language marker, because a
        // HashMap holds no null key here.
        String lang                  = getStringOrDefaultFromParams(params, AppConstants.MACRO_PARAM_LANG, null);
        // A missing theme falls back to the app default theme constant, unlike the other string
        // parameters, which default to null.
        String theme                 = getStringOrDefaultFromParams(params, AppConstants.MACRO_PARAM_THEME, AppConstants.DEFAULT_THEME);
        // Passed on unvalidated as the initial remote file value; null when the parameter is
        // absent.
        String remoteFileUrl         = getStringOrDefaultFromParams(params, AppConstants.MACRO_PARAM_REMOTEFILEURL, null);

        // populate some stuff to velocity context
        context.put(AppConstants.VELOCITY_PLACEHOLDER_GLOBALTITLE, globaltitle);
        // This is either the stored macro identifier or the freshly generated prefixed id, so
        // front-end code sees the same value that keyed the preview cache.
        context.put(AppConstants.VELOCITY_PLACEHOLDER_MACROID, macroId.getId());
        // -1 and "none" stand for a conversion context without an entity; see the two helpers at
        // the end of the class.
        context.put(AppConstants.VELOCITY_PLACEHOLDER_CONTENT_ID, contentId);
        context.put(AppConstants.VELOCITY_PLACEHOLDER_CONTENT_TYPE, contentType);
        // Holds the resolved CSS class, not the raw parameter. For example, lang "js" becomes
        // "javascript" via the backward-compatibility table, and "C++" becomes "cpp" via the new
        // table.
        context.put(AppConstants.VELOCITY_PLACEHOLDER_LANG, getValidLanguageCssClass(lang));
        context.put(AppConstants.VELOCITY_PLACEHOLDER_MACROTYPE, macroType);
        // For the ACR macro type the download flag is forced to "true" whatever the parameter
        // says. For other types, the parsed boolean is written as the string "true" or "false".
        context.put(AppConstants.VELOCITY_PLACEHOLDER_ENABLEDDL, (AppConstants.MACRO_TYPE_ACR.equals(macroType)) ? "true" : enableddl.toString()); // always enable in ACR
        // Stored as a string, like the download flag, while the read-only flag below is stored as
        // a Boolean object.
        context.put(AppConstants.VELOCITY_PLACEHOLDER_EXPAND_FIRST, expandFirst.toString());
        // Taken from the help-link service at each render, not cached in this class.
        context.put(AppConstants.VELOCITY_PLACEHOLDER_APP_VERSION, onlineHelpLinkHelper.getPluginVersion());
        // Time zone and locale come from the logged-in user service and reflect whoever triggers
        // this render.
        context.put(AppConstants.VELOCITY_PLACEHOLDER_TIME_ZONE,  loggedInConfluenceUserService.getRemoteUserTimeZone());
        context.put(AppConstants.VELOCITY_PLACEHOLDER_LOCALE,  loggedInConfluenceUserService.getRemoteUserLocale());
        // Evaluated on every call, so a switch to read-only mode shows up on the next render
        // without a restart.
        context.put(AppConstants.VELOCITY_PLACEHOLDER_READ_ONLY_MODE, isReadOnlyModeActive());
        context.put(AppConstants.VELOCITY_PLACEHOLDER_THEME, theme);
        // The render type is passed through unchanged. The same value decides above whether the
        // preview cache is written.
        context.put(AppConstants.VELOCITY_PLACEHOLDER_RENDER_TYPE, renderTypeForFrontend);

        //// IIFE WEB WORKER
        String webWorkerJsBundleUrl = webResourceUrlProvider.getStaticPluginResourceUrl(AppConstants.PLUGIN_KEY + ":resources-highlight-webworker", "advanced-highlight-bundle.js", UrlMode.ABSOLUTE);
        // UrlMode.ABSOLUTE gives a full URL including host, unlike the relative base URL below,
        // because the worker script is loaded by URL from the browser.
        context.put(AppConstants.VELOCITY_PLACEHOLDER_IIFE_WEBWORKER_URL, webWorkerJsBundleUrl);

        //// INITIAL REMOTE FILE URL
        context.put(AppConstants.VELOCITY_PLACEHOLDER_REMOTEFILE, remoteFileUrl);

        // are we in draft content
        context.put(AppConstants.VELOCITY_PLACEHOLDER_ISDRAFT, MacroContextTransformHelper.getIsDraftFromContentEntityObjectNullSafe(conversionContext));

        // baseUrl to confluence
        String baseUrl = applicationProperties.getBaseUrl(com.atlassian.sal.api.UrlMode.RELATIVE);
        // RELATIVE gives the context path only, without the host. The returned holder bundles the
        // context with the macro id string, content id and content type for the caller.
        context.put(AppConstants.VELOCITY_PLACEHOLDER_BASEURL, baseUrl);

        // return the context and we are done with all macros
        return new ContextContentIdAndMacroId(context, macroId.getId(), contentId, contentType);
    }





    /**
     * Languages and their highlighter language classes
     */
    protected final static Map<String,String> allowedSyntaxHighlighterLanguagesNew;
    /**
     * Keyed by short lowercase names such as file extensions, with highlighter classes as values.
     * getValidLanguageCssClass checks this table before the display-name table.
     */
    protected final static Map<String,String> allowedSyntaxHighlighterLanguagesBackwardCompatibility;
    static
    {
        // Display name => highlighter language class

        allowedSyntaxHighlighterLanguagesNew = new HashMap<String, String>();


        // Keys are display names, and lookups are case-sensitive: "Java" matches, while "JAVA"
        // matches neither table.
        allowedSyntaxHighlighterLanguagesNew.put("1C", "1c");
        allowedSyntaxHighlighterLanguagesNew.put("ABNF", "abnf");
        allowedSyntaxHighlighterLanguagesNew.put("Access logs", "accesslog");
        allowedSyntaxHighlighterLanguagesNew.put("Ada", "ada");
        allowedSyntaxHighlighterLanguagesNew.put("ARM Assembly", "armasm");
        allowedSyntaxHighlighterLanguagesNew.put("AVR Assembler", "avrasm");
        allowedSyntaxHighlighterLanguagesNew.put("ActionScript", "actionscript");
        allowedSyntaxHighlighterLanguagesNew.put("Apache", "apache");
        allowedSyntaxHighlighterLanguagesNew.put("AppleScript", "applescript");
        allowedSyntaxHighlighterLanguagesNew.put("AsciiDoc", "asciidoc");
        allowedSyntaxHighlighterLanguagesNew.put("AspectJ", "aspectj");
        allowedSyntaxHighlighterLanguagesNew.put("AutoHotkey", "autohotkey");
        allowedSyntaxHighlighterLanguagesNew.put("AutoIt", "autoit");
        allowedSyntaxHighlighterLanguagesNew.put("Awk", "awk");
        allowedSyntaxHighlighterLanguagesNew.put("Axapta", "axapta");
        allowedSyntaxHighlighterLanguagesNew.put("Bash", "bash");
        allowedSyntaxHighlighterLanguagesNew.put("Basic", "basic");
        allowedSyntaxHighlighterLanguagesNew.put("BNF", "bnf");
        // Two display spellings map to the same class, so either form in stored macros resolves
        // identically.
        allowedSyntaxHighlighterLanguagesNew.put("Brainfuck", "brainf*ck");
        allowedSyntaxHighlighterLanguagesNew.put("Brainf*ck", "brainf*ck");
        allowedSyntaxHighlighterLanguagesNew.put("C#", "cs");
        allowedSyntaxHighlighterLanguagesNew.put("C++", "cpp");
        allowedSyntaxHighlighterLanguagesNew.put("C/AL", "cal");
        allowedSyntaxHighlighterLanguagesNew.put("Cache Object Script", "cos");
        allowedSyntaxHighlighterLanguagesNew.put("CMake", "cmake");
        allowedSyntaxHighlighterLanguagesNew.put("Coq", "coq");
        allowedSyntaxHighlighterLanguagesNew.put("CSP", "csp");
        allowedSyntaxHighlighterLanguagesNew.put("CSS", "css");
        allowedSyntaxHighlighterLanguagesNew.put("Cap’n Proto", "capnproto");
        allowedSyntaxHighlighterLanguagesNew.put("Ceylon", "ceylon");
        allowedSyntaxHighlighterLanguagesNew.put("Clojure", "clojure");
        allowedSyntaxHighlighterLanguagesNew.put("Clojure REPL", "clojure-repl");
        allowedSyntaxHighlighterLanguagesNew.put("CoffeeScript", "coffeescript");
        allowedSyntaxHighlighterLanguagesNew.put("Crmsh", "crmsh");
        allowedSyntaxHighlighterLanguagesNew.put("Crystal", "crystal");
        allowedSyntaxHighlighterLanguagesNew.put("D", "d");
        allowedSyntaxHighlighterLanguagesNew.put("DNS Zone file", "dns");
        allowedSyntaxHighlighterLanguagesNew.put("DOS .bat", "dos");
        allowedSyntaxHighlighterLanguagesNew.put("Dart", "dart");
        allowedSyntaxHighlighterLanguagesNew.put("Delphi", "delphi");
        allowedSyntaxHighlighterLanguagesNew.put("Diff", "diff");
        allowedSyntaxHighlighterLanguagesNew.put("Django", "django");
        allowedSyntaxHighlighterLanguagesNew.put("Dockerfile", "dockerfile");
        allowedSyntaxHighlighterLanguagesNew.put("dsconfig", "dsconfig");
        allowedSyntaxHighlighterLanguagesNew.put("DTS (Device Tree)", "dts");
        allowedSyntaxHighlighterLanguagesNew.put("Dust", "dust");
        allowedSyntaxHighlighterLanguagesNew.put("EBNF", "ebnf");
        allowedSyntaxHighlighterLanguagesNew.put("Elixir", "elixir");
        allowedSyntaxHighlighterLanguagesNew.put("Elm", "elm");
        allowedSyntaxHighlighterLanguagesNew.put("ERB (Embedded Ruby)", "erb");
        allowedSyntaxHighlighterLanguagesNew.put("Erlang", "erlang");
        allowedSyntaxHighlighterLanguagesNew.put("Erlang REPL", "erlang-repl");
        allowedSyntaxHighlighterLanguagesNew.put("Excel", "excel");
        allowedSyntaxHighlighterLanguagesNew.put("F#", "fsharp");
        allowedSyntaxHighlighterLanguagesNew.put("FIX", "fix");
        allowedSyntaxHighlighterLanguagesNew.put("Fortran", "fortran");
        allowedSyntaxHighlighterLanguagesNew.put("G-code (ISO 6983)", "gcode");
        allowedSyntaxHighlighterLanguagesNew.put("Gams", "gams");
        allowedSyntaxHighlighterLanguagesNew.put("GAUSS", "gauss");
        allowedSyntaxHighlighterLanguagesNew.put("Gherkin", "gherkin");
        allowedSyntaxHighlighterLanguagesNew.put("Go", "go");
        allowedSyntaxHighlighterLanguagesNew.put("Golo", "golo");
        allowedSyntaxHighlighterLanguagesNew.put("GLSL", "glsl");
        allowedSyntaxHighlighterLanguagesNew.put("Gradle", "gradle");
        allowedSyntaxHighlighterLanguagesNew.put("Groovy", "groovy");
        // The combined display name resolves to "html", while the old short keys "html" and "htm"
        // in the backward-compatibility table resolve to "xml".
        allowedSyntaxHighlighterLanguagesNew.put("HTML, XML", "html");
        allowedSyntaxHighlighterLanguagesNew.put("HTTP", "http");
        allowedSyntaxHighlighterLanguagesNew.put("Haml", "haml");
        allowedSyntaxHighlighterLanguagesNew.put("Handlebars", "handlebars");
        allowedSyntaxHighlighterLanguagesNew.put("Haskell", "haskell");
        allowedSyntaxHighlighterLanguagesNew.put("Haxe", "haxe");
        allowedSyntaxHighlighterLanguagesNew.put("Hy", "hy");
        allowedSyntaxHighlighterLanguagesNew.put("Ini", "ini");
        allowedSyntaxHighlighterLanguagesNew.put("Inform 7", "inform7");
        allowedSyntaxHighlighterLanguagesNew.put("Intel x86 Assembly", "x86asm");
        allowedSyntaxHighlighterLanguagesNew.put("IRPF90", "irpf90");
        allowedSyntaxHighlighterLanguagesNew.put("Java", "java");
        allowedSyntaxHighlighterLanguagesNew.put("JavaScript", "javascript");
        allowedSyntaxHighlighterLanguagesNew.put("JSON", "json");
        allowedSyntaxHighlighterLanguagesNew.put("Julia", "julia");
        allowedSyntaxHighlighterLanguagesNew.put("Kotlin", "kotlin");
        allowedSyntaxHighlighterLanguagesNew.put("Lasso", "lasso");
        allowedSyntaxHighlighterLanguagesNew.put("LDIF", "ldif");
        allowedSyntaxHighlighterLanguagesNew.put("Leaf", "leaf");
        allowedSyntaxHighlighterLanguagesNew.put("Less", "less");
        allowedSyntaxHighlighterLanguagesNew.put("Lisp", "lisp");
        allowedSyntaxHighlighterLanguagesNew.put("LiveCode", "livecodeserver");
        allowedSyntaxHighlighterLanguagesNew.put("LiveScript", "livescript");
        allowedSyntaxHighlighterLanguagesNew.put("Lua", "lua");
        allowedSyntaxHighlighterLanguagesNew.put("Makefile", "makefile");
        allowedSyntaxHighlighterLanguagesNew.put("Markdown", "markdown");
        allowedSyntaxHighlighterLanguagesNew.put("Mathematica", "mathematica");
        allowedSyntaxHighlighterLanguagesNew.put("Matlab", "matlab");
        allowedSyntaxHighlighterLanguagesNew.put("Maxima", "maxima");
        allowedSyntaxHighlighterLanguagesNew.put("MEL", "mel");
        allowedSyntaxHighlighterLanguagesNew.put("Mercury", "mercury");
        allowedSyntaxHighlighterLanguagesNew.put("Mizar", "mizar");
        allowedSyntaxHighlighterLanguagesNew.put("Mojolicious", "mojolicious");
        allowedSyntaxHighlighterLanguagesNew.put("Monkey", "monkey");
        allowedSyntaxHighlighterLanguagesNew.put("Moonscript", "moonscript");
        allowedSyntaxHighlighterLanguagesNew.put("N1QL", "n1ql");
        allowedSyntaxHighlighterLanguagesNew.put("NSIS", "nsis");
        allowedSyntaxHighlighterLanguagesNew.put("Nginx", "nginx");
        allowedSyntaxHighlighterLanguagesNew.put("Nimrod", "nimrod");
        allowedSyntaxHighlighterLanguagesNew.put("Nix", "nix");
        allowedSyntaxHighlighterLanguagesNew.put("Objective C", "objectivec");
        allowedSyntaxHighlighterLanguagesNew.put("OCaml", "ocaml");
        // Shares the "glsl" class with the "GLSL" entry above, so both names highlight alike.
        allowedSyntaxHighlighterLanguagesNew.put("OpenGL Shading Language", "glsl");
        allowedSyntaxHighlighterLanguagesNew.put("OpenSCAD", "openscad");
        allowedSyntaxHighlighterLanguagesNew.put("Oracle Rules Language", "ruleslanguage");
        allowedSyntaxHighlighterLanguagesNew.put("Oxygene", "oxygene");
        allowedSyntaxHighlighterLanguagesNew.put("Parser3", "parser3");
        allowedSyntaxHighlighterLanguagesNew.put("Perl", "perl");
        allowedSyntaxHighlighterLanguagesNew.put("pf", "pf");
        allowedSyntaxHighlighterLanguagesNew.put("PHP", "php");
        allowedSyntaxHighlighterLanguagesNew.put("Pony", "pony");
        allowedSyntaxHighlighterLanguagesNew.put("PowerShell", "powershell");
        allowedSyntaxHighlighterLanguagesNew.put("Processing", "processing");
        allowedSyntaxHighlighterLanguagesNew.put("Prolog", "prolog");
        allowedSyntaxHighlighterLanguagesNew.put("Protocol Buffers", "protobuf");
        allowedSyntaxHighlighterLanguagesNew.put("Puppet", "puppet");
        allowedSyntaxHighlighterLanguagesNew.put("Python", "python");
        allowedSyntaxHighlighterLanguagesNew.put("Python profile", "profile");
        allowedSyntaxHighlighterLanguagesNew.put("Q", "k");
        allowedSyntaxHighlighterLanguagesNew.put("QML", "qml");
        allowedSyntaxHighlighterLanguagesNew.put("R", "r");
        allowedSyntaxHighlighterLanguagesNew.put("RenderMan RIB", "rib");
        allowedSyntaxHighlighterLanguagesNew.put("RenderMan RSL", "rsl");
        allowedSyntaxHighlighterLanguagesNew.put("Roboconf", "graph");
        allowedSyntaxHighlighterLanguagesNew.put("Ruby", "ruby");
        allowedSyntaxHighlighterLanguagesNew.put("Rust", "rust");
        allowedSyntaxHighlighterLanguagesNew.put("Scala", "scala");
        allowedSyntaxHighlighterLanguagesNew.put("Scheme", "scheme");
        allowedSyntaxHighlighterLanguagesNew.put("Scilab", "scilab");
        allowedSyntaxHighlighterLanguagesNew.put("SCSS", "scss");
        allowedSyntaxHighlighterLanguagesNew.put("Shell", "shell");
        allowedSyntaxHighlighterLanguagesNew.put("Smali", "smali");
        allowedSyntaxHighlighterLanguagesNew.put("Smalltalk", "smalltalk");
        allowedSyntaxHighlighterLanguagesNew.put("SML", "sml");
        allowedSyntaxHighlighterLanguagesNew.put("SQL", "sql");
        allowedSyntaxHighlighterLanguagesNew.put("Stan", "stan");
        allowedSyntaxHighlighterLanguagesNew.put("Stata", "stata");
        allowedSyntaxHighlighterLanguagesNew.put("STEP Part 21 (ISO 10303-21)", "p21");
        allowedSyntaxHighlighterLanguagesNew.put("Stylus", "stylus");
        allowedSyntaxHighlighterLanguagesNew.put("SubUnit", "subunit");
        allowedSyntaxHighlighterLanguagesNew.put("Swift", "swift");
        allowedSyntaxHighlighterLanguagesNew.put("Tcl", "tcl");
        allowedSyntaxHighlighterLanguagesNew.put("Test Anything Protocol", "tap");
        allowedSyntaxHighlighterLanguagesNew.put("TeX", "tex");
        allowedSyntaxHighlighterLanguagesNew.put("Thrift", "thrift");
        allowedSyntaxHighlighterLanguagesNew.put("TP", "tp");
        allowedSyntaxHighlighterLanguagesNew.put("Twig", "twig");
        allowedSyntaxHighlighterLanguagesNew.put("TypeScript", "typescript");
        allowedSyntaxHighlighterLanguagesNew.put("Vala", "vala");
        allowedSyntaxHighlighterLanguagesNew.put("VB.NET", "vbnet");
        allowedSyntaxHighlighterLanguagesNew.put("VBScript", "vbscript");
        allowedSyntaxHighlighterLanguagesNew.put("VBScript in HTML", "vbscript-html");
        allowedSyntaxHighlighterLanguagesNew.put("Verilog", "verilog");
        allowedSyntaxHighlighterLanguagesNew.put("VHDL", "vhdl");
        allowedSyntaxHighlighterLanguagesNew.put("Vim Script", "vim");
        allowedSyntaxHighlighterLanguagesNew.put("XL", "xl");
        allowedSyntaxHighlighterLanguagesNew.put("XML", "xml");
        allowedSyntaxHighlighterLanguagesNew.put("XQuery", "xpath");
        allowedSyntaxHighlighterLanguagesNew.put("Zephir", "zephir");






        // backward compatibility (old value => new value)
        allowedSyntaxHighlighterLanguagesBackwardCompatibility = new HashMap<String, String>();
        // These keys are older short language names. Several map to a class of a different name,
        // for example "sh" to "bash" and "py" to "python".
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("bsh", "bash");
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("c", "cpp");
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("cc", "cpp");
        // Identity entries such as "cpp" and "java" exist so that these old values are recognised
        // here, since the display-name table has no lowercase keys for them.
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("cpp", "cpp");
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("cs", "cs");
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("csh", "bash");
        // A few old names map to an empty string, and getValidLanguageCssClass returns that value
        // as is rather than the no-language marker.
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("cyc", "");
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("cv", "");
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("htm", "xml");
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("html", "xml");
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("java", "java");
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("js", "javascript");
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("m", "");
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("mxml", "");
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("perl", "perl");
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("pl", "perl");
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("pm", "perl");
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("py", "python");
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("rb", "ruby");
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("sh", "bash");
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("xhtml", "xml");
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("xml", "xml");
        allowedSyntaxHighlighterLanguagesBackwardCompatibility.put("xsl", "xml");



    }




    /**
     * Whether Confluence is in read-only access mode
     */
    public boolean isReadOnlyModeActive() {
        // The constant is compared against the service result with equals, so a null access mode
        // gives false rather than an exception.
        return AccessMode.READ_ONLY.equals(accessModeService.getAccessMode());
    }





    /**
     * Execute does nothing. Implemented in subclasses.
     */
    @Override
    public String execute(Map parameters, String s, RenderContext renderContext) throws MacroException {
        // Returning null means this base class renders nothing through the old renderer path.
        return null;
    }





    /**
     * Inherited from BaseMacro; returns null without choosing a render mode for the body.
     */
    @Override
    public RenderMode getBodyRenderMode() {
        return null;
    }





    /**
     * Reports no body to the old renderer framework.
     */
    @Override
    public boolean hasBody() {
        return false;
    }





    /**
     * Check if language exists
     */
    protected boolean isValidLanguage(String lang) {
        // Checks both tables with the same case-sensitive keys as getValidLanguageCssClass, so a
        // lang that passes here never yields the no-language marker there.
        boolean ret = false;
        // A key found in either table makes the language valid; the order of the two checks does
        // not change the result.
        if (allowedSyntaxHighlighterLanguagesBackwardCompatibility.containsKey(lang)) {
            ret = true;
        }
        // null or an unknown name matches neither table, so the result stays false.
        if (allowedSyntaxHighlighterLanguagesNew.containsKey(lang)) {
            ret = true;
        }
        return ret;
    }


    /**
     * Map a language to its css class, "___NO_LANG_SELECTED___" if unknown
     */
    protected String getValidLanguageCssClass(String lang) {
        // The backward-compatibility table wins when a key exists in both tables, though no shown
        // key appears in both.
        if (allowedSyntaxHighlighterLanguagesBackwardCompatibility.containsKey(lang)) {
            return allowedSyntaxHighlighterLanguagesBackwardCompatibility.get(lang);
        }
        // Reached only for names absent from the old table. Display names such as "Objective C"
        // resolve here to "objectivec".
        if (allowedSyntaxHighlighterLanguagesNew.containsKey(lang)) {
            return allowedSyntaxHighlighterLanguagesNew.get(lang);
        }
        // Returned for null, for unknown names and for names that differ only in case from a known
        // key.
        return "___NO_LANG_SELECTED___";
    }






    /**
     * Provide some service helpers
     */
    public Map<String, Object> getDefaultVelocityContext() {
        // Each call creates a new default map from the helper service, so callers can add entries
        // without affecting other renders.
        return velocityHelperService.createDefaultVelocityContext();
    }


    /**
     * Render a Template file with context map
     */
    public String renderTemplate(String templateName, Map<String, Object> context) {
        // Renders the named Velocity template with the given map and returns the output as a
        // string.
        return velocityHelperService.getRenderedTemplate(templateName, context);
    }


    /**
     * Builds a fresh default context and fills the three keys that the error template reads.
     */
    public String renderErrorWithTemplate(String errorKey, String errorBody, String macroType) {
        Map<String, Object> context = getDefaultVelocityContext();
        // The lowercase literal keys "errorkey" and "errorbody" must match the placeholders in the
        // error template, while the macro type reuses the shared constant.
        context.put("errorkey", errorKey);
        context.put("errorbody", errorBody);
        context.put(AppConstants.VELOCITY_PLACEHOLDER_MACROTYPE, macroType);
        // Always uses the one fixed error template path, whatever the macro type.
        return renderTemplate("templates/advanced-codeblocks-error.vm", context);
    }


    /**
     * Render a i18n Key
     */
    public String i18n_getText(String key) {
        // Resolves the key with the injected resolver.
        return i18n.getText(key);
    }


    /**
     * Get OnlineHelpLinkHelperService
     */
    public OnlineHelpLinkHelperService getOnlineHelpLinkHelper() {
        // Exposes the same help-link service that supplies the plugin version above.
        return onlineHelpLinkHelper;
    }






    /**
     * Params
     */
    protected String getStringOrDefaultFromParams(Map<String,String> params, String keyToGet, String defaultValue) {
        // The default is replaced only when the key exists; a present key with a null value
        // returns null.
        String ret = defaultValue;
        // containsKey rather than a null check decides here, so an explicit null value overrides
        // the default.
        if (params.containsKey(keyToGet)) {
            ret = params.get(keyToGet);
        }
        return ret;
    }

    /**
     * Same lookup rule as the string helper, but the value goes through Boolean.parseBoolean.
     */
    protected Boolean getBooleanOrDefaultFromParams(Map<String,String> params, String keyToGet, Boolean defaultValue) {
        Boolean ret = defaultValue;
        if (params.containsKey(keyToGet)) {
            // parseBoolean never throws: null or any text other than a case-insensitive "true"
            // gives false. So a present key with value "1" gives false even when the default is
            // true.
            ret = Boolean.parseBoolean(params.get(keyToGet));
        }
        return ret;
    }


    /**
     * Gives the entity id of the content being rendered, or -1 when the conversion context has no
     * entity, for example when rendering outside a page.
     */
    protected long getContentIdFromConversionContext(ConversionContext conversionContext) {
        // -1 marks the absence of an entity and also becomes part of preview cache keys in that
        // case.
        long contentId = -1;
        // getEntity is called twice without being stored, so the value read on the next line comes
        // from a second call.
        if (conversionContext.getEntity() != null)
        {
            contentId = conversionContext.getEntity().getId();
        }
        return contentId;
    }






    /**
     * Mirrors the content-id helper and returns the entity type, or "none" when there is no
     * entity.
     */
    protected String getContentTypeFromConversionContext(ConversionContext conversionContext) {
        // "none" is the sentinel placed in the context and in the returned holder when no entity
        // is present.
        String type = "none";
        if (conversionContext.getEntity() != null)
        {
            type = conversionContext.getEntity().getType();
        }
        return type;
    }



}
