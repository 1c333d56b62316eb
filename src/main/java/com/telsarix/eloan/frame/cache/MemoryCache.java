/*
 * An in-memory CacheStore backed by an LruCache of up to 100 entries. load emits one value on a
 * hit and completes empty on a miss, so a chained store can take over.
 */
package com.telsarix.eloan.frame.cache;

import android.util.LruCache;

import rx.Observable;

/**
 * desc: 内存缓存。未命中时不发射数据直接完成，由后面的磁盘缓存接着加载。
 */
public class MemoryCache implements CacheStore {
    private final LruCache<String, Object> cache = new LruCache<>(100);

    @Override
    public <T> Observable<T> load(String key, Class<T> clazz) {
        Object data = cache.get(key);
        // isInstance is false for null and for a value of another type, so both are treated as a
        // miss rather than a failure.
        if (clazz.isInstance(data)) {
            return Observable.just(clazz.cast(data));
        }
        return Observable.empty();
    }

    @Override
    public <T> void save(String key, T data) {
        // Null data is skipped, because LruCache does not accept null values.
        if (data != null) {
            cache.put(key, data);
        }
    }

    public void remove(String key) {
        cache.remove(key);
    }
}
