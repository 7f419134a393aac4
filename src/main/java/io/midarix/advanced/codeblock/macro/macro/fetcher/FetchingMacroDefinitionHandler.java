/*
 * Looks up one advanced codeblock macro inside a page, blog post or comment by its macro id and
 * returns its parameters, body and short type. The public method delegates to a private lookup.
 * That lookup gets a fresh GetParamsAndBodyMacroHandler from the service and walks the content's
 * storage-format body with XhtmlContent.handleMacroDefinitions, which calls the handler for each
 * macro definition it meets. It then reads the handler's collected state back. A parse failure and
 * a missing id both end in AdvancedFetchMacroException.
 */
package io.midarix.advanced.codeblock.macro.macro.fetcher;

import com.atlassian.confluence.content.render.xhtml.DefaultConversionContext;
import com.atlassian.confluence.content.render.xhtml.XhtmlException;
import com.atlassian.confluence.xhtml.api.XhtmlContent;
import com.atlassian.renderer.RenderContext;

import io.midarix.advanced.codeblock.macro.exceptions.AdvancedFetchMacroException;
import io.midarix.advanced.codeblock.macro.rest.model.PageBlogOrCommentDTO;

public class FetchingMacroDefinitionHandler {

    /**
     * Walks storage-format XHTML and reports each macro definition it meets to a handler.
     */
    private final XhtmlContent xhtmlContent;
    private final GetParamsAndBodyMacroHandlerService getParamsAndBodyMacroHandlerService;

    public FetchingMacroDefinitionHandler(
            XhtmlContent xhtmlContent,
            GetParamsAndBodyMacroHandlerService getParamsAndBodyMacroHandlerService) {
        this.xhtmlContent = xhtmlContent;
        this.getParamsAndBodyMacroHandlerService = getParamsAndBodyMacroHandlerService;
    }

    /**
     * Public entry point; it passes both arguments unchanged to the private lookup.
     */
    public MacroBodyAndParams getMacroParametersAndBodyById(PageBlogOrCommentDTO content, String macroId) throws AdvancedFetchMacroException {
        return getMacroParametersAndBody(content, macroId);
    }

    /**
     * Gets parameters and body from an advanced-codeblocks-macro by id.
     * Can handle:
     * <ac:structured-macro ac:name="advanced-remote-codeblock-macro" ac:schema-version="1"  ac:macro-id="03f47117-c02d-4ad4-9466-df299a20c0ef">
     * <ac:structured-macro ac:name="advanced-codeblock-macro"        ac:schema-version="1"  ac:macro-id="349bf238-be99-4f70-b487-5634c6b884b5">
     */
    private MacroBodyAndParams getMacroParametersAndBody(PageBlogOrCommentDTO content, String macroId) throws AdvancedFetchMacroException {
        // A new handler for each lookup, because the handler keeps its match state across handle
        // calls.
        GetParamsAndBodyMacroHandler getParamsAndBodyMacroHandler = getParamsAndBodyMacroHandlerService.getParamsAndBodyMacroHandler(macroId);
        try {
            // The conversion context is built from an empty RenderContext only so the walk can
            // run; all matching is done by the handler.
            xhtmlContent.handleMacroDefinitions(content.getBodyAsXhtmlStorageFormat(),
                    new DefaultConversionContext(new RenderContext()), getParamsAndBodyMacroHandler);
        } catch (XhtmlException xhtmlError) {
            // The parser's own message is appended so the cause stays visible.
            throw new AdvancedFetchMacroException("Unable to find advanced codeblocks macro by id in content: " + xhtmlError.getMessage());
        }
        // A walk without errors that met no matching macro is still an error, so callers never
        // receive an empty result.
        if (!getParamsAndBodyMacroHandler.getFoundMatch()) {
            throw new AdvancedFetchMacroException("Unable to find advanced codeblocks macro by id in content.");
        }
        return getParamsAndBodyMacroHandler.getParameters();
    }
}
