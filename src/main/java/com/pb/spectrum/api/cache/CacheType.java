package com.pb.spectrum.api.cache;

/**
 * Type of cache implementation for the distributed {@link EntityCache}.
 *
 */
public enum CacheType {
    /** Data is held in memory only. */
    InMemory,
    /** Data is held in memory and also persisted. */
    Persistent,
    /** Data is persisted, with entries kept in memory indicating presence or absence. */
    PersistentIndex
}
