/*
 * Tests persisted caches with one member at a time, each test getting a fresh temporary directory.
 * Every call to persistentCache starts a new member and a persistent, eagerly loaded cache named
 * "items". Shutting down after each test lets the next member start with no data in memory.
 */
package com.pb.spectrum.api.cache;

import com.hazelcast.core.Hazelcast;
import com.pb.spectrum.api.cache.EntityCacheExample.Item;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static org.junit.jupiter.api.Assertions.*;

/** One member at a time, its persisted caches in a temporary directory. */
class PersistentMapStoreTest {

    @TempDir
    File directory;

    @AfterEach
    void stop() {
        Hazelcast.shutdownAll();
    }

    EntityCache<String, Item> persistentCache() {
        EntityCacheConfiguration configuration = new EntityCacheConfiguration();
        configuration.setCacheType(CacheType.Persistent);
        configuration.setEagerLoading(true);
        return new HazelcastEntityCacheFactory(Hazelcast.newHazelcastInstance(), directory)
                .getCache("items", Item.class, configuration);
    }

    @Test
    void clearKeepsTheStoredEntityAndRemoveAllDeletesIt() {
        EntityCache<String, Item> cache = persistentCache();
        cache.put(new Item("1", "apple"));
        // clear only evicts from memory, so size drops to 0 while the entity stays in the store
        // file.
        cache.clear();
        assertEquals(0, cache.size());
        // The miss makes the map store load the entity back from the file.
        assertEquals("apple", cache.get("1").name);
        // removeAll's clear also deletes stored entries, so the next get finds nothing to load.
        cache.removeAll();
        assertNull(cache.get("1"));
    }

    @Test
    void eagerCacheHoldsItsEntitiesAfterARestart() {
        EntityCache<String, Item> cache = persistentCache();
        cache.put(new Item("1", "apple"));
        cache.put(new Item("2", "pear"));
        // Stops the member that wrote both entities, leaving them only in the store file.
        Hazelcast.shutdownAll();
        // The new member's eager load reads both stored keys when the map is created, so size is 2
        // without any get.
        assertEquals(2, persistentCache().size());
    }
}
