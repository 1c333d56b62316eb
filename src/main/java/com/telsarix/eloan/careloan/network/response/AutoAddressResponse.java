/*
 * API response carrying a list of location entries, each pairing names with ids at province, city
 * and county level.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.frame.net.ApiResponse;

import java.io.Serializable;
import java.util.List;

public class AutoAddressResponse extends ApiResponse {

    /**
     * Stays null when the response has no data field, so callers check before iterating.
     */
    private List<AutoAddressInfo> data;

    public List<AutoAddressInfo> getData() {
        return data;
    }

    /**
     * 车辆所在地的省、市、区县
     */
    public static class AutoAddressInfo implements Serializable {
        /**
         * Names and ids come in pairs per level: province with provinceId, city with cityId, and
         * county with the field id.
         */
        private String province;
        private String provinceId;
        private String city;
        private String cityId;
        private String county;
        /**
         * 区县编码
         */
        private String id;

        public String getProvince() {
            return province;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getCity() {
            return city;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCounty() {
            return county;
        }

        public String getId() {
            return id;
        }
    }
}
