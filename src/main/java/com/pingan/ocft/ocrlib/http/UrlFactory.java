/*
 * Builds the token and recognition URLs from a host and paths, starting from built-in defaults.
 * refresh replaces all four parts with the values in OcftConfig.networkConfig; until it is called,
 * the defaults apply.
 */
package com.pingan.ocft.ocrlib.http;

import com.pingan.ocft.ocrlib.config.OcftConfig;
import com.pingan.ocft.ocrlib.camera.Logger;

public class UrlFactory {

    private static String host = "https://api-host.example:11443";
    private static String servicePath = "/open/appsvr/financetech/openapi";
    private static String recognizePath = "/recognition";
    private static String tokenPath = "/oauth/oauth2/access_token";

    public static String getTokenUrl() {
        return host + tokenPath;
    }

    /**
     * The parts are joined with no separator added, so each path has to begin with its own slash,
     * as the defaults do.
     */
    public static String getRecognizeUrl() {
        return host + servicePath + recognizePath;
    }

    public static void refresh() {
        host = OcftConfig.networkConfig.host;
        servicePath = OcftConfig.networkConfig.service;
        recognizePath = OcftConfig.networkConfig.interfaceRecognize;
        tokenPath = OcftConfig.networkConfig.interfaceAccessToken;
        Logger.info("UrlFactory", "network: " + host);
    }

}
