// Stand-in for the Confluence host: loads the value for a cache miss.
package com.atlassian.cache;

public interface CacheLoader<K, V> {
    V load(K key);
}
