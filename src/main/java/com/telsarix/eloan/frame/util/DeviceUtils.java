/*
 * Gives the device model name, or an empty string when unset.
 */
package com.telsarix.eloan.frame.util;

import android.os.Build;

/**
 * desc: 设备信息
 */
public class DeviceUtils {

    public static String getPhoneModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
