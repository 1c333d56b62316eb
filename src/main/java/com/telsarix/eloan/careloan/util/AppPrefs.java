/*
 * Static shortcuts over PreferenceStore for app-wide settings and for the serialized user and
 * picture objects, all kept in the preference file opened under prefsFileName. Each call builds a
 * fresh store and opens that file, so no store instance is kept between calls.
 */
package com.telsarix.eloan.careloan.util;

import android.text.TextUtils;

import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.eloan.careloan.bean.PicInfo;
import com.telsarix.eloan.careloan.bean.UserInfo;

public class AppPrefs {
    public static String prefsFileName = "CarELoan";
    public static String userInfoKey = "user_info";
    public static String qualityIdKey = "quality_id";
    public static String zcKey = "zc";
    public static String smKey = "sm";
    public static String ptfwKey = "ptfw";
    public static String dkKey = "dk";
    public static String picInfoKey = "pic_info";

    /**
     * openPrefs appends a version suffix, so the file actually used is named CarELoan_0.
     */
    public static PreferenceStore getPrefs() {
        PreferenceStore prefs = new PreferenceStore(BaseApplication.appContext);
        prefs.openPrefs(prefsFileName);
        return prefs;
    }

    public static void putString(String key, String value) {
        getPrefs().putString(key, value);
    }

    public static String getString(String key) {
        return getPrefs().getString(key);
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().putBoolean(key, value);
    }

    public static void saveUserInfo(UserInfo userInfo) {
        getPrefs().putObject(userInfoKey, userInfo);
    }

    public static void clearUserInfo() {
        getPrefs().remove(userInfoKey);
    }

    /**
     * Returns true for an empty or null gender as well as for the exact string "男".
     */
    public static boolean isMale(String gender) {
        return TextUtils.isEmpty(gender) || gender.equals("男");
    }

    public static UserInfo getUserInfo() {
        Object result = getPrefs().getObject(userInfoKey);
        // A stored value of another class yields null rather than a ClassCastException.
        return result == null ? null : result instanceof UserInfo ? (UserInfo) result : null;
    }

    public static PicInfo getPicInfo() {
        Object result = getPrefs().getObject(picInfoKey);
        return result == null ? null : result instanceof PicInfo ? (PicInfo) result : null;
    }

    public static String getUserId2() {
        Object result = getPrefs().getObject(userInfoKey);
        // Returns null when nothing is stored, and the stored user's id when the value is a
        // UserInfo. When the stored object is of any other class, it returns the string "1".
        return result == null ? null : result instanceof UserInfo ? ((UserInfo) result).getUserId() : "1";
    }

    public static String getQualityId() {
        return getPrefs().getString(qualityIdKey);
    }

    public static void saveQualityId(String qualityId) {
        getPrefs().putString(qualityIdKey, qualityId);
    }


    public static void clearAll() {
        getPrefs().clear();
    }
}
