/*
 * Lazily creates one shared Gson that writes null fields and prefixes its JSON output with a
 * non-executable marker. getGson builds it under a class-level lock with a second null check.
 */
package com.pingan.ocft.ocrlib.util.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {
    private static Gson gson = null;

    private GsonHolder() {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.generateNonExecutableJson();
        gson = builder.create();
    }

    public static Gson getGson() {
        if (gson == null) {
            synchronized (GsonHolder.class) {
                if (gson == null) {
                    // The constructor assigns the static field as a side effect, and the instance
                    // itself is discarded.
                    new GsonHolder();
                }
            }
        }
        return gson;
    }
}
