/*
 * Serves remote file content for a macro, keyed by page and macro id, and keeps each result with
 * the time it was fetched. Each request checks the URL against the outbound allowlist, then reads
 * the cache, and on a miss downloads the file and stores it. The cache is created in init, which
 * must run before any lookup or removal because the cache field is null until then.
 */
package io.midarix.advanced.codeblock.macro.cache;

import com.atlassian.cache.Cache;
import com.atlassian.cache.CacheLoader;
import com.atlassian.cache.CacheManager;
import com.atlassian.cache.CacheSettingsBuilder;
import com.atlassian.plugins.whitelist.OutboundWhitelist;
import com.atlassian.sal.api.message.I18nResolver;

import io.midarix.advanced.codeblock.macro.exceptions.AdvancedMalformedURLException;
import io.midarix.advanced.codeblock.macro.exceptions.AdvancedOutboundAllowlistUrlNotAllowedException;
import io.midarix.advanced.codeblock.macro.remote.HttpDownloader;

import java.net.URL;
import java.util.AbstractMap;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdvancedCodeblockCacheService {
    private static final String MACRO_CACHE_KEY = "confluenceadvancedcodeblockplugin_v7_map_entry";
    private static final Logger log = LoggerFactory.getLogger(AdvancedCodeblockCacheService.class);
    /**
     * Bound once so the downloader can resolve message keys through this service's resolver.
     */
    protected final Function<String, String> i18nFn = this::i18n_getText;
    private CacheManager cacheManager;
    private I18nResolver i18n;
    private OutboundWhitelist outboundWhitelist;

    protected Cache<String, Map.Entry<java.util.Date, String>> cache;
    protected CacheLoader<String, Map.Entry<java.util.Date, String>> emptyLoader;
    protected HttpDownloader httpDownloader;

    public AdvancedCodeblockCacheService(CacheManager cacheManager, I18nResolver i18n, OutboundWhitelist outboundWhitelist) {
        this.cacheManager = cacheManager;
        this.i18n = i18n;
        this.outboundWhitelist = outboundWhitelist;
        this.httpDownloader = new HttpDownloader();
    }

    protected void init() {
        // The loader answers every miss with an entry whose date and content are both null, which
        // getFromCacheOrDownload reads as a miss rather than a hit.
        this.emptyLoader = new CacheLoader<String, AbstractMap.Entry<Date, String>>() {
            @Override
            public Map.Entry<java.util.Date, String> load(String key) {
                return new AbstractMap.SimpleEntry<>(null, null);
            }
        };
        // Local cache of at most 100 entries, each expiring one day after it was written, so
        // content older than a day is fetched again on the next request.
        this.cache = cacheManager.getCache(
                MACRO_CACHE_KEY,
                emptyLoader,
                new CacheSettingsBuilder()
                        .maxEntries(100)
                        .replicateAsynchronously()
                        .local()
                        .expireAfterWrite(1, TimeUnit.DAYS)
                        .build()
        );
    }

    public AdvancedCodeBlockCache getFromCacheOrDownload(
            AdvancedCodeblockCacheKey cacheKey,
            String remoteFileUrl,
            String remoteFileHttpUser,
            String remoteFileHttpPassword
    ) throws AdvancedOutboundAllowlistUrlNotAllowedException {
        // check allowlist
        this.enforceOutBoundWhitelist(remoteFileUrl);

        // load cache entry
        Map.Entry<java.util.Date, String> cacheObjectPrimitive = null;
        try {
            // A failing lookup is only logged; the null entry then falls through to the download
            // path.
            cacheObjectPrimitive = cache.get(cacheKey.getCacheKey());
        } catch (Exception e) {
            log.error(">>> cache get failed due to exception - ", e);
        }

        // handle cache logic
        if (cacheObjectPrimitive != null && (cacheObjectPrimitive.getKey() != null || cacheObjectPrimitive.getValue() != null)) {
            // cache hit *->
            log.debug(">>> cache hit for " + cacheKey.getCacheKey());
            // A hit needs the date or the content set; an entry with both null came from the empty
            // loader.
            AdvancedCodeBlockCache cacheObj = new AdvancedCodeBlockCache();
            cacheObj.setCreated(cacheObjectPrimitive.getKey());
            cacheObj.setRemoteFileContent(cacheObjectPrimitive.getValue());
            return cacheObj;
            // *<-cache hit
        } else {
            // cache miss *-> download and create cache entry
            AdvancedCodeBlockCache cacheObj = new AdvancedCodeBlockCache();
            // Anything the download throws is not caught here, so nothing is stored in that case.
            final String remoteFileContent = this.httpDownloader.downloadFile(remoteFileUrl, remoteFileHttpUser, remoteFileHttpPassword, i18nFn);
            cacheObj.setRemoteFileContent(remoteFileContent);
            cacheObj.setCreated(newDate());
            log.debug(">>> cache miss for " + cacheKey.getCacheKey() + " . Creating new cache entry with date " + cacheObj.getCreated().toString());
            // Stores the same date and content that are returned, so a later hit reports the fetch
            // time.
            cache.put(cacheKey.getCacheKey(), new AbstractMap.SimpleEntry<>(cacheObj.getCreated(), cacheObj.getRemoteFileContent()));
            return cacheObj;
            // *<-cache miss
        }
    }

    public void removeFromCache(AdvancedCodeblockCacheKey cacheKey) throws Exception {
        cache.remove(cacheKey.getCacheKey());
    }

    /**
     * A URL the allowlist rejects surfaces as the not-allowed exception, which the first catch
     * rethrows so the generic catch does not wrap it. Any other failure, such as a string that
     * does not parse as a URL, becomes AdvancedMalformedURLException with the original message.
     */
    protected void enforceOutBoundWhitelist(String url) throws AdvancedOutboundAllowlistUrlNotAllowedException {
        try {
            final URL uri = new URL(url);
            if (!outboundWhitelist.isAllowed(uri.toURI())) {
                throw new AdvancedOutboundAllowlistUrlNotAllowedException(url);
            }
        } catch (AdvancedOutboundAllowlistUrlNotAllowedException e) {
            throw e;
        } catch (Exception e) {
            throw new AdvancedMalformedURLException(e.getMessage());
        }
    }

    protected Date newDate() {
        return new Date();
    }

    public String i18n_getText(String key) {
        return this.i18n.getText(key);
    }
}
