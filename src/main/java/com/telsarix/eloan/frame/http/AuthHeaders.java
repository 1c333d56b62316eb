/*
 * Builds HTTP Basic Authorization values for the token endpoint, using one of two client
 * credential pairs. getPasswordAuth is for password login and getClientAuth is for calls before
 * login.
 */
package com.telsarix.eloan.frame.http;

import android.util.Base64;

/**
 * desc: 获取 token（oauth/token）时使用的客户端认证头
 */
public class AuthHeaders {
    /**
     * 用户密码登录使用的客户端
     */
    private static final String PASSWORD_CLIENT_ID = "YOUR_PASSWORD_CLIENT_ID";
    private static final String PASSWORD_CLIENT_SECRET = "YOUR_PASSWORD_CLIENT_SECRET";
    /**
     * 未登录时客户端认证（client_credentials）使用的客户端
     */
    private static final String CLIENT_ID = "YOUR_OAUTH_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_OAUTH_CLIENT_SECRET";

    public static String getPasswordAuth() {
        return basic(PASSWORD_CLIENT_ID, PASSWORD_CLIENT_SECRET);
    }

    public static String getClientAuth() {
        return basic(CLIENT_ID, CLIENT_SECRET);
    }

    private static String basic(String clientId, String secret) {
        // The value is "Basic " plus Base64 of "id:secret". NO_WRAP keeps the encoded text on one
        // line, as a header value requires. The bytes use the platform default charset.
        return "Basic " + Base64.encodeToString((clientId + ":" + secret).getBytes(), Base64.NO_WRAP);
    }
}
