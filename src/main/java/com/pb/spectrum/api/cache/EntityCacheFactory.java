package com.pb.spectrum.api.cache;

import java.io.Serializable;

/**
 * Factory methods for {@link EntityCache} instances.
 *
 */
public interface EntityCacheFactory {

    /**
     * Name under which the factory is registered and looked up; changing it breaks every lookup
     * that uses the old string.
     */
    String BEAN_NAME = "Platform.EntityCacheFactory";
    
    /**
     * Return an {@link com.pb.spectrum.api.cache.EntityCache} with default configuration, initializing it with the given 
     * entity class if it does not exist.
     *
     * @param name The name of the cache.
     * @param entityClass The class of the entity that the cache will hold.
     * @return An instance of {@link com.pb.spectrum.api.cache.EntityCache}.
     */
    <K extends Serializable, V extends Serializable> EntityCache<K, V> getCache(String name, Class<V> entityClass);
    
    /**
     * Return an {@link com.pb.spectrum.api.cache.EntityCache} with the given configuration, initializing it with the given
     * entity class if it does not exist.
     *
     * @param name The name of the cache.
     * @param entityClass The class of the entity that the cache will hold.
     * @param configuration The configuration of the cache.
     * @return An instance of {@link com.pb.spectrum.api.cache.EntityCache}.
     */
    <K extends Serializable, V extends Serializable> EntityCache<K, V> getCache(String name, Class<V> entityClass, EntityCacheConfiguration configuration);
    
    /**
     * Delete the {@link com.pb.spectrum.api.cache.EntityCache} with the given name.
     *
     * @param name The name of the cache to delete.
     */
    void deleteCache(String name);

}
