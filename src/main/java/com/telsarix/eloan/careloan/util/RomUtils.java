/*
 * Detects MIUI and Flyme ROMs and their rough major versions by reading Android system properties
 * through reflection on android.os.SystemProperties. getSystemProperty underlies every check and
 * returns the default on any reflection failure. On other ROMs the version getters therefore
 * return "" and the at-least-4 checks return false.
 */
package com.telsarix.eloan.careloan.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Rom工具类
 */
public class RomUtils {
    /**
     * 是否是小米
     */
    public static boolean isMiui() {
        // MIUI is recognised by a non-empty ro.miui.ui.version.name.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name", ""));
    }

    public static boolean isMiuiVersionAtLeast4(){
        boolean resultValue = false;
        String version = getMiuiVersionName();
        if(!version.isEmpty()){
            try{
                // Drops the first character and parses the rest, e.g. "V12" gives 12. A value such
                // as "V12.5" fails to parse and leaves the result false.
                int majorVersion = Integer.valueOf(version.substring(1));
                if(majorVersion>=4) resultValue = true;
            }catch(NumberFormatException e){

            }
        }
        return resultValue;
    }

    public static String getMiuiVersionName(){
        return isMiui() ? getSystemProperty("ro.miui.ui.version.name", "") : "";
    }
    /**
     * 是否是魅族
     */
    public static boolean isFlyme(){
        // Flyme is recognised by "flyme" anywhere in the display id, ignoring case.
        return getBuildDisplayId().toLowerCase().contains("flyme");
    }

    public static boolean isFlymeVersionAtLeast4(){
        boolean resultValue = false;
        String version = getFlymeDisplayId();
        boolean isEmpty = version.isEmpty();
        try{
            if(!isEmpty){
                // Reads one digit at a fixed position in the display id: "Flyme OS 4.0" contains
                // "os" and gives index 9, '4', while "Flyme 6.1.0" gives index 6, '6'.
                int majorVersion = version.toLowerCase().contains("os") ? Integer.valueOf(version.substring(9, 10)) : Integer.valueOf(version.substring(6,7));
                if(majorVersion>=4) resultValue = true;
            }
        }catch(NumberFormatException e){

        }
        return resultValue;
    }

    public static String getFlymeDisplayId(){
        return isFlyme() ? getSystemProperty("ro.build.display.id", "") : "";
    }

    /**
     * 获取ROM版本
     */
    private static String getBuildDisplayId(){
        return getSystemProperty("ro.build.display.id", "");
    }

    /**
     * 获取SystemProperties系统环境变量
     */
    private static String getSystemProperty(String key,String defaultValue){
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class );
            // The class object is passed as receiver, which invoke ignores for a static method.
            // Any exception prints a stack trace and leaves the default value.
            value = (String)(get.invoke(c, key, defaultValue ));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


}
