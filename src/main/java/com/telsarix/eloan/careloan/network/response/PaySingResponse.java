/*
 * Reuses SingResponse.SignInfo as its data type instead of declaring its own.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.frame.net.ApiResponse;

public class PaySingResponse extends ApiResponse {

    private SingResponse.SignInfo data;

    public SingResponse.SignInfo getData() {
        return data;
    }
}
