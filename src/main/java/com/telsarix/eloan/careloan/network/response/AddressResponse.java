/*
 * Marks the response Serializable so it can be stored as an object; data holds the list of
 * AddressInfo entries.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.careloan.bean.AddressInfo;
import com.telsarix.eloan.frame.net.ApiResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 省市区列表，按区域缓存到磁盘
 */
public class AddressResponse extends ApiResponse implements Serializable {

    private List<AddressInfo> data;

    public List<AddressInfo> getData() {
        return data;
    }
}
