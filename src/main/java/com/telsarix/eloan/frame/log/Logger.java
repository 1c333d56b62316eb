/*
 * Static helpers over android.util.Log with a fixed default tag, plus Printer for a caller's own
 * tag. Messages with format arguments go through String.format, and plain messages are logged as
 * given.
 */
package com.telsarix.eloan.frame.log;

import android.util.Log;

/**
 * desc: 日志输出（android.util.Log）
 */
public class Logger {
    private static final String TAG = "eloan";

    public static void log(String tag, String msg) {
        // String.valueOf lets a null message be logged as "null" instead of failing.
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    public static void print(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static Printer withTag(String tag) {
        return new Printer(tag);
    }

    private static String format(String msg, Object... args) {
        // With no arguments the message is returned as-is, so a literal "%" in it is not parsed as
        // a format.
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        return String.format(msg, args);
    }

    /**
     * 使用固定 tag 的输出
     */
    public static class Printer {
        private final String tag;

        /**
         * Package-private, so instances come from withTag.
         */
        Printer(String tag) {
            this.tag = tag;
        }

        public void debug(String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        public void info(String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        public void log(String msg, Object... args) {
            Log.d(tag, format(msg, args));
        }
    }
}
