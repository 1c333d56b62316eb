/*
 * Returns the page markup untouched; loading or escaping it is left to callers.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.frame.net.ApiResponse;

/**
 * 存管开户页面（HTML）
 */
public class P2PRegisterResponse extends ApiResponse {

    private String data;

    public String getData() {
        return data;
    }
}
