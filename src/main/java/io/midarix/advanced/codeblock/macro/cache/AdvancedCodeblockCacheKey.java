/*
 * Builds a cache key string from page and macro ids, e.g. 42 and m1 give 42---m1; pageId must not
 * be null.
 */
package io.midarix.advanced.codeblock.macro.cache;

public class AdvancedCodeblockCacheKey {
    private Long pageId;
    private String macroId;

    public AdvancedCodeblockCacheKey(Long pageId, String macroId) {
        this.pageId = pageId;
        this.macroId = macroId;
    }

    public String getCacheKey() {
        return pageId.toString() + "---" + macroId;
    }
}
