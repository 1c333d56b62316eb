/*
 * Resolves the base URL for requests. A service saved in private preferences wins; otherwise the
 * system property is used, or the built-in default when the property is unset. The result is
 * cached in a static field for the process, and setService updates both the cache and the
 * preferences.
 */
package com.telsarix.eloan.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.telsarix.eloan.careloan.base.BaseApplication;

/**
 * desc: 当前使用的服务（接口地址）。
 * 启动时的服务由系统属性 careloan.server 给出（如 http://127.0.0.1:8080），
 * 配置对话框选择的服务保存下来，此后优先使用。地址不以 / 结尾。
 */
public class ServiceUtil {
    private static final String PROPERTY_SERVER = "careloan.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8080";
    private static final String PREFS_NAME = "frame_service";
    private static final String KEY_SERVICE = "service";

    private static String service;

    /**
     * 启动时配置的服务
     */
    public static String getDefaultService() {
        return trimSlash(System.getProperty(PROPERTY_SERVER, DEFAULT_SERVER));
    }

    public static String getServiceName() {
        if (service == null) {
            SharedPreferences prefs = getPrefs();
            String stored = prefs == null ? null : prefs.getString(KEY_SERVICE, null);
            // A blank stored value falls back to the default. If no context exists yet, the
            // default is cached and preferences are not read again.
            service = (stored == null || stored.trim().length() == 0) ? getDefaultService() : stored;
        }
        return service;
    }

    public static void setService(String name) {
        // name must be non-null; it is trimmed of spaces and trailing slashes before it is stored.
        service = trimSlash(name.trim());
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_SERVICE, service).apply();
        }
    }

    public static String getBaseUrl() {
        return getServiceName();
    }

    private static SharedPreferences getPrefs() {
        Context context = BaseApplication.appContext;
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String trimSlash(String url) {
        // Strips every trailing slash, so two at the end both go.
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
