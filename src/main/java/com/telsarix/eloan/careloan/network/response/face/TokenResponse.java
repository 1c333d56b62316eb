/*
 * data.access_token holds the token; getData is null when the response lacks data, so check it
 * before calling getAccess_token.
 */
package com.telsarix.eloan.careloan.network.response.face;

import com.telsarix.eloan.frame.net.ApiResponse;

/**
 * 开放平台token
 */
public class TokenResponse extends ApiResponse {

    private TokenInfo data;

    public TokenInfo getData() {
        return data;
    }

    public static class TokenInfo {
        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
