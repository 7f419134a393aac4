// Stand-in for the Confluence host: the limits a cache is created with.
package com.atlassian.cache;

public class CacheSettings {

    final Integer maxEntries;
    final Long expireAfterWriteMillis;

    CacheSettings(Integer maxEntries, Long expireAfterWriteMillis) {
        this.maxEntries = maxEntries;
        this.expireAfterWriteMillis = expireAfterWriteMillis;
    }
}
