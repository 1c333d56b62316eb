package com.pingan.ocft.ocrlib.camera;

import android.util.Log;

/**
 * Log gate of the OCR library: debug, info and log lines are written only while debugEnabled is set
 * (OcftConfig sets it for the debug environment); errors are always written.
 */
public class Logger {
    public static boolean debugEnabled = false;

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        if (debugEnabled) {
            Log.v(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
