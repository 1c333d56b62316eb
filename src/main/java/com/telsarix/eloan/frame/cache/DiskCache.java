/*
 * Stores Java-serialized objects in a DiskLruCache kept in a "net" folder under the external or
 * internal cache directory, limited to 10 MiB. Each key passes through CacheKeys.toKey before it
 * is used. load and save do their disk work on the io scheduler and deliver results on the main
 * thread. clearAll deletes the whole cache and reopens an empty one in the same place with the
 * same size limit.
 */
package com.telsarix.eloan.frame.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.http.ApiSubscriber;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import com.jakewharton.disklrucache.DiskLruCache;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class DiskCache implements CacheStore {
    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000; longTtl is 30 minutes, or 1800000.
     */
    public static long shortTtl = 10 * 60 * 1000L;
    public static long longTtl = 30 * 60 * 1000L;
    public Context context;
    /**
     * Stays null if opening fails in the constructor; clearAll replaces it with a freshly opened
     * cache.
     */
    DiskLruCache lruCache;

    public DiskCache(Context context) {
        try {
            this.context = context;
            File dir = getCacheFile("net");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The app versionCode is the cache version, so DiskLruCache throws away old entries
            // once the app version changes. A value count of 1 means each entry holds one stream,
            // at index 0, and the size limit is 10 * 1024 * 1024 = 10485760 bytes.
            lruCache = DiskLruCache.open(dir, getVersionCode(), 1, 10 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public File getCacheFile(String name) {
        String path;
        // External storage is picked when it is mounted or is not removable; a null external cache
        // dir gives an empty path prefix.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            path = context.getExternalCacheDir() == null ? "" : context.getExternalCacheDir().getPath();
        } else {
            path = context.getCacheDir().getPath();
        }
        return new File(path + File.separator + name);
    }

    public int getVersionCode() {
        // Falls back to 1 if the package lookup fails.
        int versionCode = 1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public <T> Observable<T> load(final String key, final Class<T> clazz) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // Stays null on a miss or on any read or deserialization error, so the subscriber
                // gets one null item instead of an error.
                Object cache = null;
                try {
                    String cacheKey = CacheKeys.toKey(key);
                    DiskLruCache.Snapshot snapshot = lruCache.get(cacheKey);
                    if (snapshot != null) {
                        try {
                            InputStream inputStream = snapshot.getInputStream(0);
                            ObjectInputStream inputStream1 = new ObjectInputStream(inputStream);
                            cache = inputStream1.readObject();
                        } finally {
                            // Closing in finally frees the snapshot's streams even when readObject
                            // throws.
                            snapshot.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!subscriber.isUnsubscribed()) {
                    if (cache == null) {
                        subscriber.onNext(null);
                    } else {
                        // Unchecked cast: a stored object of the wrong type is not caught here but
                        // where the subscriber uses it.
                        subscriber.onNext((T) cache);
                    }
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public <T> void save(final String key, final T data) {

        Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    String cacheKey = CacheKeys.toKey(key);
                    // DiskLruCache returns null while another edit on the same key is open; in
                    // that case the write is skipped without notice.
                    DiskLruCache.Editor edit = lruCache.edit(cacheKey);
                    if (edit != null) {
                        OutputStream outputStream = edit.newOutputStream(0);
                        // Committing only after a full write, and aborting otherwise, keeps a
                        // half-written entry from ever being readable.
                        if (writeObject(outputStream, data)) {
                            edit.commit();
                        } else {
                            edit.abort();
                        }
                    }
                    // Flushing writes the journal so the commit or abort is recorded on disk.
                    lruCache.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                }
            }
        }).onBackpressureBuffer().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<T>() {
            @Override
            public void call(T o) {

            }
        }, new ApiSubscriber() {
            @Override
            protected void onResultError(ApiException ex) {

            }

            @Override
            protected void onException(ApiException e) {

            }
        });
    }

    /**
     * Returns true only once the object has been written and flushed; the stream is closed in
     * every case, including when writing fails.
     */
    private <T> boolean writeObject(OutputStream outputStream, T data) {
        ObjectOutputStream objectOutputStream = null;
        boolean result = false;
        try {
            objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(data);
            objectOutputStream.flush();
            result = true;
        } catch (IOException e) {
            Log.e("写入缓存错误", e.getMessage());
        } finally {
            closeQuietly(objectOutputStream);
        }
        return result;
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The directory and size limit are read before delete so the cache can be reopened afterwards.
     * A failed delete is logged and the reopen is still tried.
     */
    public void clearAll() {
        File dir = lruCache.getDirectory();
        long maxSize = lruCache.getMaxSize();
        try {
            lruCache.delete();
        } catch (IOException e) {
            Log.e("缓存删除失败", e.getMessage());
        }
        try {
            lruCache = DiskLruCache.open(dir, getVersionCode(), 1, maxSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
