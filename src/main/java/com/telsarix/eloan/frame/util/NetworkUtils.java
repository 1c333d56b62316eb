/*
 * Reports build, server and connectivity state using the application context held by
 * BaseApplication.
 */
package com.telsarix.eloan.frame.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telsarix.eloan.careloan.base.BaseApplication;

/**
 * desc: 网络与运行环境状态
 */
public class NetworkUtils {

    /**
     * 非调试（debuggable）安装即为正式版
     */
    public static boolean isRelease() {
        Context context = BaseApplication.appContext;
        // A missing application context counts as not release.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    /**
     * 是否使用启动时配置的服务（未在配置对话框中切换到其它服务）
     */
    public static boolean isOnlineServer() {
        // setService stores a slash-trimmed name, so a stored copy of the default still matches
        // it.
        return ServiceUtil.getDefaultService().equals(ServiceUtil.getBaseUrl());
    }

    public static boolean isNetworkAvailable() {
        // Needs BaseApplication.appContext to be set; no active network gives false.
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
