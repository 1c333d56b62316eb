/*
 * Read-only address entry holding province, city and county names together with the province and
 * city ids. It is Serializable, so it can travel inside an Intent extra or a Bundle.
 */
package com.telsarix.eloan.careloan.bean;

import java.io.Serializable;

/**
 * 省市区地址项
 */
public class AddressInfo implements Serializable {
    private String id;
    private String province;
    private String city;
    private String county;
    private String provinceId;
    private String cityId;

    public String getId() {
        return id;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }
}
