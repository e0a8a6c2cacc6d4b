/*
 * Command-line demonstration that stores each id=name argument as an Item in a persisted, eagerly
 * loaded cache under the directory given first. It then upper-cases the name of the first
 * argument's entity under a lock and prints every cached entry. Because the cache is persisted,
 * entries from earlier runs are printed too.
 */
package com.pb.spectrum.api.cache;

import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;

import javax.persistence.Id;
import java.io.File;
import java.io.Serializable;

/** The library's start: keeps each id=name argument in a persisted cache under the data directory, the first argument. */
public class EntityCacheExample {

    static class Item implements Serializable {
        /**
         * The field primaryKey finds, so this value is the cache key.
         */
        @Id String id;
        String name;

        Item(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static void main(String[] args) {
        HazelcastInstance hazelcast = Hazelcast.newHazelcastInstance();
        try {
            File directory = new File(args[0]);
            directory.mkdirs();
            EntityCacheConfiguration configuration = new EntityCacheConfiguration();
            configuration.setCacheType(CacheType.Persistent);
            configuration.setEagerLoading(true);
            EntityCache<String, Item> cache = new HazelcastEntityCacheFactory(hazelcast, directory)
                    .getCache("items", Item.class, configuration);
            for (int i = 1; i < args.length; i++) {
                // Splits on the first "=" only, so "1=a=b" gives id "1" and name "a=b". An
                // argument without "=" leaves no name and fails on the index below.
                String[] idAndName = args[i].split("=", 2);
                cache.put(new Item(idAndName[0], idAndName[1]));
            }
            if (args.length > 1) {
                // For args "data", "1=apple", "2=pear" this locks key "1", so the printed names
                // are APPLE and pear.
                Item item = cache.lockAndGet(args[1].split("=", 2)[0]);
                item.name = item.name.toUpperCase();
                cache.putAndUnlock(item);
            }
            for (String id : cache.keySet()) {
                System.out.println(id + "=" + cache.get(id).name);
            }
        } finally {
            // Shutting down in finally stops the member even when an argument is malformed, so the
            // program does not keep running.
            hazelcast.shutdown();
        }
    }
}
