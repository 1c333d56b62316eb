package com.telsarix.eloan.frame.cache;

import rx.Observable;

/**
 * desc: 一级缓存（内存或磁盘）
 */
public interface CacheStore {

    <T> Observable<T> load(String key, Class<T> clazz);

    <T> void save(String key, T data);
}
