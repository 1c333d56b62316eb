/*
 * Fetches and caches an OAuth client-credentials access token and reports each finished fetch to
 * one TokenListener. getToken returns the cached token while it is unexpired. Otherwise it starts
 * a fetch, unless one is running, and returns null, and the caller waits for onTokenReady or
 * onTokenFailed. Failed fetches are retried. Expiry is tracked in whole minutes since the epoch.
 */
package com.pingan.ocft.ocrlib.http;

import org.json.JSONException;
import org.json.JSONObject;

import com.pingan.ocft.ocrlib.config.OcftConfig;
import com.pingan.ocft.ocrlib.network.client.RequestFactory;

public class TokenManager {
    public interface TokenListener {

        void onTokenReady();

        void onTokenFailed();
    }

    private TokenListener listener;
    private Token token = null;
    private int retryCount = 0;
    /**
     * True from fetchToken until storeToken or notifyFailure; it keeps getToken from starting a
     * second fetch.
     */
    private boolean fetching = false;

    /**
     * Compares whole minutes: with expiryMinute 1100 the token is valid through minute 1099 and
     * expired from minute 1100 on.
     */
    static boolean isExpired(Token token) {
        return token == null
                || System.currentTimeMillis() / 1000 / 60 >= token.expiryMinute;
    }

    public TokenManager(TokenListener listener) {
        this.listener = listener;
    }

    private void storeToken(Token token) {
        fetching = false;
        retryCount = 0;
        // Expiry is fixed when the token is stored, counting expiresIn as minutes from now.
        token.expiryMinute = token.computeExpiry();
        this.token = token;
        if (listener != null) {
            listener.onTokenReady();
        }
    }

    private void fetchToken() {
        fetching = true;
        // Credentials travel as query parameters of a GET, with appId as client_id and appSecret
        // as client_secret.
        RequestFactory.get(UrlFactory.getTokenUrl() + "?client_id="
                + OcftConfig.appId
                + "&grant_type=client_credentials&client_secret="
                + OcftConfig.appSecret)
                .execute(new com.pingan.ocft.ocrlib.network.client.callback.ResponseCallback() {
                    // Allows four retries after the first attempt. Each failure raises retryCount
                    // from 0 up to 4, and the fifth failure, seen with count 4, resets it and
                    // reports onTokenFailed.
                    private void retry() {
                        if (retryCount <= 3) {
                            retryCount++;
                            fetchToken();
                        } else {
                            retryCount = 0;
                            notifyFailure();
                        }
                    }

                    @Override
                    public void onSuccess(com.pingan.ocft.ocrlib.network.client.model.HttpResponse<String> response) {
                        Token token = null;
                        try {
                            final JSONObject result = new JSONObject(response.body());
                            // A token is built only when ret is "0" and data has access_token. A
                            // missing field or an unparsable body throws JSONException, leaving
                            // token null and leading to a retry.
                            if (result != null
                                    && "0".equals(result.getString("ret"))) {
                                final JSONObject data = result
                                        .getJSONObject("data");
                                final String accessToken = data
                                        .getString("access_token");
                                token = new Token();
                                token.accessToken = accessToken;
                                // expires_in defaults to 100 when absent.
                                token.expiresIn = data.optInt("expires_in",
                                        100);
                                token.openId = data.optString("openid", "");
                            }
                        } catch (final JSONException e) {
                            e.printStackTrace();
                        }
                        if (token != null) {
                            storeToken(token);
                        } else {
                            retry();
                        }
                    }

                    @Override
                    public void onError(com.pingan.ocft.ocrlib.network.client.model.HttpResponse<String> response) {
                        super.onError(response);
                        retry();
                    }

                });
    }

    private void notifyFailure() {
        fetching = false;
        if (listener != null) {
            listener.onTokenFailed();
        }
    }

    public Token getToken() {
        Token ret = null;

        // Callers get null both while a fetch is running and when this call has just started one.
        if (this.token == null || isExpired(this.token)) {
            if (!fetching) {
                fetchToken();
            }
        } else {
            ret = token;
        }
        return ret;
    }

    public String getAccessToken() {
        String ret = null;
        Token token = getToken();
        if (token != null) {
            ret = token.accessToken;
        }
        return ret;
    }

    public void refreshToken() {
        // Dropping the cached token makes getToken return null until the new one is stored; unlike
        // getToken, this does not check fetching.
        token = null;
        fetchToken();
    }

    public static class Token {
        String accessToken;
        int expiresIn;
        long expiryMinute;
        String openId;

        private long computeExpiry() {
            // 当前分钟数加上有效期
            return System.currentTimeMillis() / 1000 / 60 + expiresIn;
        }
    }
}
