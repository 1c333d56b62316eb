/*
 * Carries data as a plain string; interpreting its value is left to callers.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.frame.net.ApiResponse;

public class StatusResponse extends ApiResponse {

    private String data;

    public String getData() {
        return data;
    }
}
