// Stand-in for the Confluence host: a named cache, handed on to Caffeine.
package com.atlassian.cache;

import com.github.benmanes.caffeine.cache.LoadingCache;

public class Cache<K, V> {

    private final LoadingCache<K, V> cache;

    Cache(LoadingCache<K, V> cache) {
        this.cache = cache;
    }

    /**
     * Returns the cached value, or the loader's value for a miss.
     */
    public V get(K key) {
        return cache.get(key);
    }

    public void put(K key, V value) {
        cache.put(key, value);
    }

    public void remove(K key) {
        cache.invalidate(key);
    }
}
