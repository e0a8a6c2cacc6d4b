package com.pb.spectrum.api.cache;

import java.io.Serializable;
import java.util.Set;

/**
 * Cache for entity objects. The cache design takes into account supporting a distributed grid with local copies in each member as well.
 * <br><br>
 * Multiple processes may lock an entity object simultaneously for update - the lock is to ensure serializability of the access
 * to the resource by that process.
 * <br><br>
 * Rather than calling unlock(key) directly, the client should call putAndUnlock(entity) to put, in effect unlocking an entity.
 *
 *
 * @param <K> The type of key used to persist an object. A given type V will only ever have one key type in its implementation.
 * @param <V> The type of object being persisted as a cached entity in the cache.
 */
public interface EntityCache<K extends Serializable, V extends Serializable> {
    
    /**
     * The name of the cache may be used to identify the nature of the entity being cached. For example, it may follow some
     * naming convention to denote this.
     * @return The name of cache
     */
    String getName();

    /**
     * Add the Entity to the cache.
     *
     * @param entity The entity object to be added to the cache. The object must have a defined primary key.
     */
    void put(V entity);
    
    /**
     * Add the Entity to the cache, overwriting if it already exists, then unlock the entity. This is the desired way to (1) 
     * update an entity in the cache and (2) ensure that the entity is not left locked.
     *
     * @param entity The entity object to be added to the cache. The object must have a defined primary key for consistency.
     */
    void putAndUnlock(V entity);
    
    /**
     * Locks the entity corresponding to the primary key. It is expected that the entity already have an entry in the
     * cache.
     *
     * @param primaryKey primary key of the entity
     *
     */
    void lock(K primaryKey);

    /**
     * Unlocks the entity corresponding to the primary key. A locked entity will cause other processes to wait to
     * obtain a lock.
     *
     * @param primaryKey primary key of the entity
     */
    void unlock(K primaryKey);

    /**
     * Remove the entry corresponding to the key and return the removed entry.  
     *
     * @param primaryKey Primary key of the entity
     * @return entity if it had been present in the map
     */
    V remove(K primaryKey);
    
    /**
     * Removes all entities from the cache. Remote copies must also be removed.
     */
    void removeAll();

    /**
     * If the primaryKey is already in the cache, return the reference to it, otherwise return null.
     *
     * @param primaryKey Primary key of the entity
     * @return The entity cache instance
     */
    V get(K primaryKey);

    /**
     * If the primaryKey is already in the cache, obtain a lock on it and return its reference,
     * otherwise return null.
     *
     * @param primaryKey Primary key of the entity
     * @return Entity instance
     */
    V lockAndGet(K primaryKey);

    /**
     * Try to lock the entity for the given key, waiting up to the given timeout, and return the entity.
     * If you lock before getting and never unlock, then the cache entry will never evict.
     *
     * @param primaryKey Primary key of the entity
     * @param timeout How long to wait before giving up
     * @return Entity instance
     */
    V tryLockAndGet(K primaryKey, long timeout);

    /**
     * Clears the cache, not destroy the cache nor the underlying entries. Any remote nodes, if applicable, must also be cleared.
     */
    void clear();
    
    /**
     * Checks if the cache is empty.
     * 
     * @return True if the cache is empty, false otherwise
     */
    boolean isEmpty();
    
    /**
     * Return the number of entries in the cache.
     * @return int cache size
     */
    int size();

    /**
     * Return a set of keys for the cache.
     * @return set of keys of a cache
     */
    Set<K> keySet();

    /**
     * Type of the entity being cached.
     * @return entity type
     */
    Class<? extends V> getEntityType();

    /**
     * Evict the entity with the specified key.
     *
     * @param primaryKey Primary key of the entity
     */
    void evict(K primaryKey);
}
