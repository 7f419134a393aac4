/*
 * Holds short-lived previews of macro bodies and parameters, keyed by content and macro id.
 * Callers store a preview with putToCache and read it back through getFromCache, which turns it
 * into a MacroBodyAndParams. init must run before either call, since the cache field is null until
 * then.
 */
package io.midarix.advanced.codeblock.macro.cache;

import com.atlassian.cache.Cache;
import com.atlassian.cache.CacheLoader;
import com.atlassian.cache.CacheManager;
import com.atlassian.cache.CacheSettingsBuilder;

import io.midarix.advanced.codeblock.macro.macro.fetcher.MacroBodyAndParams;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdvancedCodeblockMacroPreviewCacheService {

    private static final String MACRO_PREVIEW_CACHE_KEY = "confluenceadvancedcodeblockplugin_preview";
    private static final Logger log = LoggerFactory.getLogger(AdvancedCodeblockMacroPreviewCacheService.class);
    private CacheManager cacheManager;

    protected Cache<String, AdvancedCodeBlockMacroPreviewCache> cachePreview;
    protected CacheLoader<String, AdvancedCodeBlockMacroPreviewCache> emptyPreviewLoader;

    public AdvancedCodeblockMacroPreviewCacheService(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    protected void init() {
        // Misses load an empty preview, so a lookup for an unknown key yields a value with null
        // body, type and parameters rather than null.
        this.emptyPreviewLoader = new CacheLoader<String, AdvancedCodeBlockMacroPreviewCache>() {
            @Override
            public AdvancedCodeBlockMacroPreviewCache load(String key) {
                return new AdvancedCodeBlockMacroPreviewCache();
            }
        };
        // Up to 10000 local entries, each dropped one minute after it was written.
        this.cachePreview = cacheManager.getCache(
                MACRO_PREVIEW_CACHE_KEY,
                this.emptyPreviewLoader,
                new CacheSettingsBuilder()
                        .maxEntries(10000)
                        .replicateAsynchronously()
                        .local()
                        .expireAfterWrite(1, TimeUnit.MINUTES)
                        .build()
        );
    }

    public void putToCache(AdvancedCodeblockMacroPreviewCacheKey key, AdvancedCodeBlockMacroPreviewCache cacheItem) {
        this.cachePreview.put(key.getCacheKey(), cacheItem);
    }

    public MacroBodyAndParams getFromCache(AdvancedCodeblockMacroPreviewCacheKey key) {
        final AdvancedCodeBlockMacroPreviewCache cacheEntry = this.cachePreview.get(key.getCacheKey());
        if (cacheEntry != null) {
            // A null parameter map is replaced by a new empty map; body and type pass through even
            // when null.
            return new MacroBodyAndParams(
                    cacheEntry.getTypedParameters() != null ? cacheEntry.getTypedParameters() : new HashMap<>(),
                    cacheEntry.getBody(),
                    cacheEntry.getMacroType()
            );
        }
        return null;
    }
}
