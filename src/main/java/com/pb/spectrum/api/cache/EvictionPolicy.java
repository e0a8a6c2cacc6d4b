package com.pb.spectrum.api.cache;

/**
 * Eviction policy for the distributed {@link EntityCache}.
 *
 */
public enum EvictionPolicy {
    /** Do not evict entities except explicitly by the user. */
    NONE,
    /** Evict the Least Recently Used entities. */
    LRU,
    /** Evict the Least Frequently Used entities. */
    LFU
}
