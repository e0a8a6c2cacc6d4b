/*
 * Hands out entity caches as maps of one Hazelcast member, registering a map configuration built
 * from EntityCacheConfiguration the first time a cache name is requested. Settings give a time to
 * live, an eviction policy, an optional near cache and, for caches that are not in-memory, a
 * PersistentMapStore backed by a file under the given directory. The two-argument getCache uses a
 * default configuration.
 */
package com.pb.spectrum.api.cache;

import com.hazelcast.config.Config;
import com.hazelcast.config.MapConfig;
import com.hazelcast.config.MapStoreConfig.InitialLoadMode;
import com.hazelcast.config.NearCacheConfig;
import com.hazelcast.core.HazelcastInstance;

import java.io.File;
import java.io.Serializable;

/**
 * {@link EntityCacheFactory} that keeps each cache as a map of an embedded Hazelcast member.
 *
 */
public class HazelcastEntityCacheFactory implements EntityCacheFactory {

    private final HazelcastInstance hazelcast;
    private final File directory;

    public HazelcastEntityCacheFactory(HazelcastInstance hazelcast, File directory) {
        this.hazelcast = hazelcast;
        this.directory = directory;
    }

    @Override
    public <K extends Serializable, V extends Serializable> EntityCache<K, V> getCache(String name, Class<V> entityClass) {
        return getCache(name, entityClass, new EntityCacheConfiguration());
    }

    @Override
    public <K extends Serializable, V extends Serializable> EntityCache<K, V> getCache(String name, Class<V> entityClass, EntityCacheConfiguration configuration) {
        Config config = hazelcast.getConfig();
        // Only the first request for a name configures the map; later requests with other settings
        // reuse the existing configuration unchanged.
        if (config.getMapConfigOrNull(name) == null) {
            MapConfig mapConfig = new MapConfig(name).setTimeToLiveSeconds(configuration.getTimeToLive());
            mapConfig.getEvictionConfig().setEvictionPolicy(
                    com.hazelcast.config.EvictionPolicy.valueOf(configuration.getEvictionPolicy().name()));
            if (configuration.isNearCache()) {
                mapConfig.setNearCacheConfig(new NearCacheConfig(name));
            }
            if (configuration.getCacheType() != CacheType.InMemory) {
                // For directory "target" and name "items", the store file is target/items.db.
                // Eager loading reads all stored keys when the map is created; lazy loading waits
                // until the map is first used.
                mapConfig.getMapStoreConfig().setEnabled(true).setClassName(PersistentMapStore.class.getName())
                        .setProperty("file", new File(directory, name + ".db").getPath())
                        .setInitialLoadMode(configuration.isEagerLoading() ? InitialLoadMode.EAGER : InitialLoadMode.LAZY);
            }
            // Registered before getMap below, so the map is created with this configuration.
            config.addMapConfig(mapConfig);
        }
        return new HazelcastEntityCache<>(hazelcast.getMap(name), entityClass);
    }

    @Override
    public void deleteCache(String name) {
        // destroy removes the map and its entries across the cluster, so a later getCache with the
        // same name starts empty.
        hazelcast.getMap(name).destroy();
    }
}
