/*
 * Two-level wrapper: callers reach the payload through getData().getResponseData(), and getData
 * may return null.
 */
package com.telsarix.eloan.careloan.network.response.face;

/**
 * 开放平台响应，responseData为AES加密的业务结果
 */
public class OpenApiResponse {

    private OpenApiData data;

    public OpenApiData getData() {
        return data;
    }

    public static class OpenApiData {
        private String responseData;

        public String getResponseData() {
            return responseData;
        }
    }
}
