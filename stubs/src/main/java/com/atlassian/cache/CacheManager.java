// Stand-in for the Confluence host: hands each named cache on to Caffeine, honouring maxEntries
// and expireAfterWrite.
package com.atlassian.cache;

import com.github.benmanes.caffeine.cache.Caffeine;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A concrete class that hands each cache to Caffeine, while the host's CacheManager is an
 * interface.
 */
public class CacheManager {

    private final Map<String, Cache<?, ?>> caches = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <K, V> Cache<K, V> getCache(String name, CacheLoader<K, V> loader, CacheSettings settings) {
        return (Cache<K, V>) caches.computeIfAbsent(name, n -> {
            Caffeine<Object, Object> builder = Caffeine.newBuilder();
            if (settings.maxEntries != null) {
                builder.maximumSize(settings.maxEntries);
            }
            if (settings.expireAfterWriteMillis != null) {
                builder.expireAfterWrite(Duration.ofMillis(settings.expireAfterWriteMillis));
            }
            return new Cache<>(builder.build(loader::load));
        });
    }
}
