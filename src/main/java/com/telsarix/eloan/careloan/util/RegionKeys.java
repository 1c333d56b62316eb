/*
 * Builds cache keys for province, city and zone lists and records every key it returns in a shared
 * static list. saveAllKeys then uses that list to remove those entries from the cache.
 */
package com.telsarix.eloan.careloan.util;

import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.eloan.frame.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RegionKeys {

    /**
     * Grows by one entry on every getter call, duplicates included, and nothing here empties it.
     */
    public static List<String> regionKeys = new ArrayList<String>();


    public static String getProvinceKey() {
        String key = String.format(Locale.CHINA, "%s", "province");
        regionKeys.add(key);
        return key;
    }


    public static String getCityKey(String provinceName) {
        // For province P the key is city$P$; getZoneKey builds zone$P$C in the same way.
        String key = String.format(Locale.CHINA, "%s$%s$", "city", provinceName);
        regionKeys.add(key);
        return key;
    }


    public static String getZoneKey(String provinceName, String cityName) {
        String key = String.format(Locale.CHINA, "%s$%s$%s", "zone", provinceName, cityName);
        regionKeys.add(key);
        return key;
    }


    public static void saveAllKeys() {
        CacheManager cacheManager = CacheManager.getInstance(BaseApplication.appContext);
        // Clears the whole cache first, then removes each recorded key one by one.
        cacheManager.clear();

        for (int i = 0; i < regionKeys.size(); i++) {
            cacheManager.remove(regionKeys.get(i));
        }
    }


}
