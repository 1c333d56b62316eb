/*
 * Reads the app's version code and version name from the PackageManager for the running package.
 * The name is kept in the public static versionName field, so once a non-empty value is stored
 * later calls reuse it, while the version code is queried again on every call.
 */
package com.telsarix.eloan.careloan.util;

import android.content.pm.PackageManager;

import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.facedetect.util.StringUtils;

/**
 * 获取AppVersion版本信息
 */
public class AppVersion {

    /**版本名缓存**/
    public static String versionName;

    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        PackageManager manager = BaseApplication.getInstance().getPackageManager();
        int code = 0;
        try {
            code = manager.getPackageInfo(BaseApplication.context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 is returned when the lookup throws any exception.
        return code;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName() {
        if(!StringUtils.isEmpty(versionName)){
            return versionName;
        }else {
            PackageManager manager = BaseApplication.context.getPackageManager();
            try {
                versionName = manager.getPackageInfo(BaseApplication.context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // An empty name is stored on failure, which fails the isEmpty check on the next
                // call, so the lookup is tried again then.
                versionName = "";
                e.printStackTrace();
            }
            return versionName;
        }
    }
}
