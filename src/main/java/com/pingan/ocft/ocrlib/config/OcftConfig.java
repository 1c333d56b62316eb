/*
 * Process-wide static settings for the library: credentials, channel and the active network
 * configuration. Setting a network configuration also refreshes the URLs in UrlFactory and
 * switches Logger debug output on or off. isConfigured reports whether every credential string and
 * a network configuration are present.
 */
package com.pingan.ocft.ocrlib.config;

import android.text.TextUtils;

import com.pingan.ocft.ocrlib.camera.Logger;
import com.pingan.ocft.ocrlib.http.UrlFactory;

public class OcftConfig {
    public static String appId = null;
    public static String appSecret = null;
    public static String channelId = null;
    public static String clientId = null;
    public static String clientSecret = null;
    public static OcftNetworkConfig networkConfig = null;


    /**
     * A null or invalid config leaves the current one in place, but the debug flag below is still
     * recomputed from whatever networkConfig now holds.
     */
    public static void setNetworkConfig(OcftNetworkConfig config) {
        if (config != null && config.valid()) {
            networkConfig = config;
            UrlFactory.refresh();
        }
        // This is a reference comparison, so only the shared debug instance enables logging; a
        // custom config with identical values leaves debug off.
        if (networkConfig == OcftNetworkConfig.debugEnvironmentConfig()) {
            Logger.debugEnabled = true;
        } else {
            Logger.debugEnabled = false;
        }
    }

    public static boolean isConfigured() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret) && !TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(clientSecret) && (networkConfig != null);
    }
}
