/*
 * A two-level object cache in which a memory store sits in front of a disk store. load asks memory
 * first and falls back to disk only when memory completes without emitting. A disk hit is copied
 * into memory. save writes to both stores, remove clears only the memory entry, and clear empties
 * only the disk.
 */
package com.telsarix.eloan.frame.cache;

import android.content.Context;
import android.util.Log;

import rx.Observable;
import rx.functions.Action1;

public class CacheManager {
    /**
     * volatile lets the double-checked creation in getInstance hand other threads a fully
     * constructed instance.
     */
    private volatile static CacheManager instance;
    private CacheStore memoryCache;
    private CacheStore diskCache;

    private CacheManager(Context context) {
        memoryCache = new MemoryCache();
        diskCache = new DiskCache(context);
    }

    /**
     * The context is used only by the call that creates the instance; contexts passed later are
     * ignored.
     */
    public static CacheManager getInstance(Context context) {
        if (instance==null) {
            synchronized (CacheManager.class) {
                if (instance==null) {
                    instance = new CacheManager(context);
                }
            }
        }
        return instance;
    }

    public <T> Observable<T> load(final String key, final Class<T> clazz) {
        // concat subscribes to the disk source only after the memory source completes. first()
        // keeps just the first item emitted, so a memory item means the disk is never read.
        return Observable.concat(loadFromMemory(key,clazz), loadFromDisk(key, clazz)).first();
    }

    private <T> Observable<T> loadFromMemory(final String key, final Class<T> clazz) {
        return memoryCache.load(key,clazz).doOnNext(new Action1<T>() {
            @Override
            public void call(T t) {
                if (t != null) {
                    Log.d("我是来自内存", "我是来自内存");
                }
            }
        });
    }

    private <T> Observable<T> loadFromDisk(final String key, final Class<T> clazz) {
        return diskCache.load(key,clazz).doOnNext(new Action1<T>() {
            @Override
            public void call(final T t) {
                if (t != null) {
                    Log.d("我是来自磁盘", "我是来自磁盘");
                    //保存到内存缓存
                    memoryCache.save(key,t);
                }
            }
        });
    }

    public <T> void save(final String key, final T data) {
        // just plus subscribe runs this step at once on the caller's thread. Null data is stored
        // nowhere.
        Observable.just(data).doOnNext(new Action1<T>() {
            @Override
            public void call(T t) {
                if (t != null) {
                    diskCache.save(key, t);
                    memoryCache.save(key, t);
                }
            }
        }).subscribe();
    }

    /**
     * Only the memory entry goes, so a later load can still find the key on disk and put it back
     * in memory.
     */
    public void remove(final String key) {
        ((MemoryCache) memoryCache).remove(key);
    }

    /**
     * 清空磁盘缓存
     */
    public void clear() {
        ((DiskCache) diskCache).clearAll();
    }
}
