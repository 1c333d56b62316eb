/*
 * Holds the host, service path and the two interface paths used to build request URLs. Two shared
 * presets, debug and release, are created once in the static block. Custom configurations are
 * built on demand. valid() checks that all four parts are set before OcftConfig will accept a
 * configuration.
 */
package com.pingan.ocft.ocrlib.config;

import android.text.TextUtils;

public class OcftNetworkConfig {
    private static final OcftNetworkConfig debugConfig;
    private static final OcftNetworkConfig releaseConfig;

    static {
        debugConfig = new OcftNetworkConfig("https://api-stg1.ocr-service.example:11443", "/open/appsvr/financetech/openapi", "/recognition", "/oauth/oauth2/access_token");
        releaseConfig = new OcftNetworkConfig("https://api.ocr-service.example", "/open/appsvr/service/openapi", "/recognition", "/oauth/oauth2/access_token");
    }

    public String host;
    public String service;
    public String interfaceRecognize;
    public String interfaceAccessToken;


    public OcftNetworkConfig(String host, String service, String interfaceRecognize, String interfaceAccessToken) {
        this.host = host;
        this.service = service;
        this.interfaceRecognize = interfaceRecognize;
        this.interfaceAccessToken = interfaceAccessToken;
    }

    public static OcftNetworkConfig customEnvironmentConfig(String host, String service, String interfaceRecognize, String interfaceAccessToken) {
        return new OcftNetworkConfig(host, service, interfaceRecognize, interfaceAccessToken);
    }

    /**
     * Returns the same instance on every call, which is what lets OcftConfig detect the debug
     * environment by identity.
     */
    public static OcftNetworkConfig debugEnvironmentConfig() {
        return debugConfig;
    }

    public static OcftNetworkConfig releaseEnvironmentConfig() {
        return releaseConfig;
    }

    /**
     * A null or empty string in any of the four fields makes the config invalid. For example, a
     * config with an empty interfaceAccessToken fails this check.
     */
    public boolean valid() {
        return (!TextUtils.isEmpty(this.host) &&
                !TextUtils.isEmpty(this.service) &&
                !TextUtils.isEmpty(this.interfaceRecognize) &&
                !TextUtils.isEmpty(this.interfaceAccessToken));
    }
}
