/*
 * The getter returns the raw data string; no parsing or splitting happens here.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.frame.net.ApiResponse;

/**
 * 车牌归属地（如“粤B”）
 */
public class CarBelongResponse extends ApiResponse {

    private String data;

    public String getCarBelong() {
        return data;
    }
}
