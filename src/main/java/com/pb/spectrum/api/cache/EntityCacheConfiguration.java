/*
 * Holds the options for one entity cache as plain mutable fields with defaults, so a caller can
 * pass a new instance unchanged or set only the options it needs. Each setter replaces one field
 * and checks nothing, and toString reports every field.
 */
package com.pb.spectrum.api.cache;

/**
 * Configuration options for an entity cache.
 *
 */
public class EntityCacheConfiguration {
    
    private CacheType cacheType = CacheType.InMemory;
    private EvictionPolicy evictionPolicy = EvictionPolicy.NONE;
    private boolean nearCache = false;
    /**
     * Defaults to 30,000; the unit is not fixed by this class.
     */
    private int timeToLive = 30_000;
    private boolean eagerLoading = false;

    public CacheType getCacheType() {
        return cacheType;
    }
    
    public void setCacheType(CacheType cacheType) {
        this.cacheType = cacheType;
    }
    
    public EvictionPolicy getEvictionPolicy() {
        return evictionPolicy;
    }
    
    public void setEvictionPolicy(EvictionPolicy evictionPolicy) {
        this.evictionPolicy = evictionPolicy;
    }

    public boolean isNearCache() {
        return nearCache;
    }

    public void setNearCache(boolean nearCache) {
        this.nearCache = nearCache;
    }

    public int getTimeToLive() {
        return timeToLive;
    }

    /**
     * Any int is stored as given, including zero or negative values.
     */
    public void setTimeToLive(int timeToLive) {
        this.timeToLive = timeToLive;
    }

    public boolean isEagerLoading() {
        return eagerLoading;
    }

    public void setEagerLoading(boolean eagerLoading) {
        this.eagerLoading = eagerLoading;
    }

    @Override
    public String toString() {
        // Lists all five fields in their declaration order.
        return "EntityCacheConfiguration{" +
                "cacheType=" + cacheType +
                ", evictionPolicy=" + evictionPolicy +
                ", nearCache=" + nearCache +
                ", timeToLive=" + timeToLive +
                ", eagerLoading=" + eagerLoading +
                '}';
    }
}
