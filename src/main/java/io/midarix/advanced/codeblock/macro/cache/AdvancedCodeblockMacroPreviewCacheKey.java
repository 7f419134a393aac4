/*
 * Builds a preview cache key from content and macro ids, e.g. 7 and m2 give 7---m2; contentId must
 * not be null.
 */
package io.midarix.advanced.codeblock.macro.cache;

public class AdvancedCodeblockMacroPreviewCacheKey {
    private Long contentId;
    private String macroId;

    public AdvancedCodeblockMacroPreviewCacheKey(Long contentId, String macroId) {
        this.contentId = contentId;
        this.macroId = macroId;
    }

    public String getCacheKey() {
        return contentId.toString() + "---" + macroId;
    }
}
