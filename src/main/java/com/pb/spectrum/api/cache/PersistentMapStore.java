/*
 * Persists a map's entries in an H2 MVStore file whose path comes from the "file" property set by
 * the factory. Hazelcast calls init first, then load on a cache miss, store on a write, delete on
 * a removal, and loadAllKeys for the initial load; destroy closes the file. Inside the file the
 * entries sit in an MVMap named after the Hazelcast map.
 */
package com.pb.spectrum.api.cache;

import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.map.MapLoaderLifecycleSupport;
import com.hazelcast.map.MapStoreAdapter;
import org.h2.mvstore.MVMap;
import org.h2.mvstore.MVStore;

import java.util.Properties;

/**
 * Map store of a persisted cache: its entries in the H2 MVStore file named by the property {@code file}.
 *
 */
public class PersistentMapStore<K, V> extends MapStoreAdapter<K, V> implements MapLoaderLifecycleSupport {

    private MVStore store;
    private MVMap<K, V> map;

    @Override
    public void init(HazelcastInstance hazelcastInstance, Properties properties, String mapName) {
        // Opens the file once per map; this handle stays open until destroy closes it.
        store = MVStore.open(properties.getProperty("file"));
        map = store.openMap(mapName);
    }

    @Override
    public void destroy() {
        store.close();
    }

    @Override
    public V load(K key) {
        return map.get(key);
    }

    @Override
    public void store(K key, V value) {
        map.put(key, value);
    }

    @Override
    public void delete(K key) {
        map.remove(key);
    }

    @Override
    public Iterable<K> loadAllKeys() {
        // Returns the live key set of the MVMap, which Hazelcast iterates to load every stored
        // entry.
        return map.keySet();
    }
}
