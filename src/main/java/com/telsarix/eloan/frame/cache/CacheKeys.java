/*
 * Maps any string key to a fixed-length name usable as a disk cache key: the lowercase hex of its
 * MD5 digest.
 */
package com.telsarix.eloan.frame.cache;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * desc: 缓存 key 转为磁盘缓存可用的 key（md5 十六进制，[a-z0-9]{32}）
 */
public class CacheKeys {

    public static String toKey(String key) {
        try {
            // The key is encoded as UTF-8 explicitly, so the result does not depend on the
            // platform's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask makes the byte unsigned, and %02x keeps the leading zero. Example: -1
                // becomes "ff", and 10 becomes "0a", which always gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path is not expected in
            // practice.
            throw new IllegalStateException(e);
        }
    }
}
