/*
 * Tests the factory and cache across two members of one cluster started in the same JVM and shared
 * by all tests. Each test uses its own map name, so entries from one test do not reach another.
 * One test checks that writes made through the first member are read through the second. Another
 * checks that a lock taken through one member keeps the other out until it is released. The others
 * check that settings reach the map configuration, that a deleted cache comes back empty, and that
 * an entity without @Id is rejected.
 */
package com.pb.spectrum.api.cache;

import com.hazelcast.config.MapConfig;
import com.pb.spectrum.api.cache.EntityCacheExample.Item;
import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** Two members of one cluster on this machine, each with its own factory. */
class HazelcastEntityCacheTest {

    static HazelcastInstance first;
    static EntityCacheFactory firstFactory;
    static EntityCacheFactory secondFactory;

    @BeforeAll
    static void start() {
        first = Hazelcast.newHazelcastInstance();
        firstFactory = new HazelcastEntityCacheFactory(first, new File("target"));
        // The second member is reached only through its factory; its cache proxies share data with
        // the first member.
        secondFactory = new HazelcastEntityCacheFactory(Hazelcast.newHazelcastInstance(), new File("target"));
    }

    @AfterAll
    static void stop() {
        Hazelcast.shutdownAll();
    }

    @Test
    void entitiesPutThroughOneMemberAreReadThroughTheOther() {
        EntityCache<String, Item> cache = firstFactory.getCache("shared", Item.class);
        EntityCache<String, Item> other = secondFactory.getCache("shared", Item.class);
        cache.put(new Item("1", "apple"));
        cache.put(new Item("2", "pear"));
        assertEquals("apple", other.get("1").name);
        assertEquals(2, other.size());
        assertEquals(Set.of("1", "2"), other.keySet());
        // remove returns the value it deleted, here the entity put through the other member.
        assertEquals("pear", other.remove("2").name);
        assertEquals(Set.of("1"), cache.keySet());
        assertEquals(Item.class, other.getEntityType());
    }

    @Test
    void lockOfOneMemberHoldsOffTheOther() {
        EntityCache<String, Item> cache = firstFactory.getCache("locked", Item.class);
        EntityCache<String, Item> other = secondFactory.getCache("locked", Item.class);
        cache.put(new Item("1", "apple"));
        assertEquals("apple", cache.lockAndGet("1").name);
        // The first member holds the lock, so the second member's 100 ms attempt times out and
        // returns null.
        assertNull(other.tryLockAndGet("1", 100));
        // Writing and unlocking in one call frees the key, so the 5000 ms attempt below succeeds
        // and reads the new name.
        cache.putAndUnlock(new Item("1", "plum"));
        assertEquals("plum", other.tryLockAndGet("1", 5000).name);
        // Releases the lock taken through the second member so that it does not stay held.
        other.unlock("1");
        assertNull(cache.lockAndGet("missing"));
        // Confirms that a miss in lockAndGet released the lock it took.
        assertFalse(first.getMap("locked").isLocked("missing"));
    }

    @Test
    void configurationReachesTheMapConfig() {
        EntityCacheConfiguration configuration = new EntityCacheConfiguration();
        configuration.setEvictionPolicy(EvictionPolicy.LRU);
        configuration.setNearCache(true);
        configuration.setTimeToLive(5);
        firstFactory.getCache("configured", Item.class, configuration);
        MapConfig mapConfig = first.getConfig().getMapConfig("configured");
        assertEquals(5, mapConfig.getTimeToLiveSeconds());
        assertEquals(com.hazelcast.config.EvictionPolicy.LRU, mapConfig.getEvictionConfig().getEvictionPolicy());
        assertNotNull(mapConfig.getNearCacheConfig());
    }

    @Test
    void deletedCacheIsEmptyAndAnEntityNeedsAnId() {
        firstFactory.getCache("deleted", Item.class).put(new Item("1", "apple"));
        firstFactory.deleteCache("deleted");
        assertTrue(secondFactory.getCache("deleted", Item.class).isEmpty());
        EntityCache<String, String> strings = firstFactory.getCache("strings", String.class);
        // String has no @Id field in its class hierarchy, so primaryKey rejects it.
        assertThrows(IllegalArgumentException.class, () -> strings.put("no id"));
    }
}
