/*
 * Bundles a render's context map with the macro id, content id and content type so they travel as
 * one value. Every field is final and is set only by the constructor.
 */
package io.midarix.advanced.codeblock.macro.macro.base;

import java.util.Map;

/**
 * The velocity context of a macro render together with the ids it was built for.
 */
public class ContextContentIdAndMacroId {

    private final Map<String, Object> context;
    private final String macroId;
    private final Long contentId;
    private final String contentType;

    public ContextContentIdAndMacroId(Map<String, Object> context, String macroId, Long contentId, String contentType) {
        // The map is kept as given, not copied, so later changes by the caller show through
        // getContext.
        this.context = context;
        this.macroId = macroId;
        this.contentId = contentId;
        this.contentType = contentType;
    }

    public Map<String, Object> getContext() {
        return context;
    }

    public String getMacroId() {
        return macroId;
    }

    public Long getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }
}
