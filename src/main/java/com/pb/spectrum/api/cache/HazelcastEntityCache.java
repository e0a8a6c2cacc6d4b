/*
 * Stores entities in a distributed Hazelcast map under the value of their @Id field, and passes
 * key-based reads, removals, evictions and per-key locks straight to that map. Writes and lock
 * operations that take an entity work out its key through primaryKey, which reads the annotated
 * field by reflection. Locks are per key: lockAndGet leaves the key locked when it finds an
 * entity, so the caller must end with putAndUnlock or unlock.
 */
package com.pb.spectrum.api.cache;

import com.hazelcast.map.IMap;

import javax.persistence.Id;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * {@link EntityCache} over a Hazelcast {@link IMap}, keyed by the value of each entity's {@link Id} field.
 *
 */
public class HazelcastEntityCache<K extends Serializable, V extends Serializable> implements EntityCache<K, V> {

    private final IMap<K, V> map;
    private final Class<? extends V> entityType;

    public HazelcastEntityCache(IMap<K, V> map, Class<? extends V> entityType) {
        this.map = map;
        this.entityType = entityType;
    }

    @Override
    public String getName() {
        return map.getName();
    }

    @Override
    public void put(V entity) {
        // set is used rather than put because the previous value is not needed and set does not
        // return it.
        map.set(primaryKey(entity), entity);
    }

    @Override
    public void putAndUnlock(V entity) {
        // The key is read once and used for both calls, so the unlock is always on the same key
        // that was written.
        K primaryKey = primaryKey(entity);
        map.set(primaryKey, entity);
        map.unlock(primaryKey);
    }

    @Override
    public void lock(K primaryKey) {
        map.lock(primaryKey);
    }

    @Override
    public void unlock(K primaryKey) {
        map.unlock(primaryKey);
    }

    @Override
    public V remove(K primaryKey) {
        return map.remove(primaryKey);
    }

    @Override
    public void removeAll() {
        map.clear();
    }

    @Override
    public V get(K primaryKey) {
        return map.get(primaryKey);
    }

    @Override
    public V lockAndGet(K primaryKey) {
        map.lock(primaryKey);
        V entity = map.get(primaryKey);
        if (entity == null) {
            map.unlock(primaryKey);
        }
        return entity;
    }

    @Override
    public V tryLockAndGet(K primaryKey, long timeout) {
        try {
            return map.tryLock(primaryKey, timeout, TimeUnit.MILLISECONDS) ? map.get(primaryKey) : null;
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the caught exception cleared, so callers further up
            // still see the interruption.
            Thread.currentThread().interrupt();
            return null;
        }
    }

    @Override
    public void clear() {
        map.evictAll();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public Set<K> keySet() {
        return map.keySet();
    }

    @Override
    public Class<? extends V> getEntityType() {
        return entityType;
    }

    @Override
    public void evict(K primaryKey) {
        map.evict(primaryKey);
    }

    @SuppressWarnings("unchecked")
    private K primaryKey(V entity) {
        for (Class<?> type = entity.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(Id.class)) {
                    try {
                        field.setAccessible(true);
                        return (K) field.get(entity);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException("No @Id field in " + entity.getClass().getName());
    }
}
