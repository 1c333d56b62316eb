/*
 * Version-check response: data holds an int version to compare against, a download address and a
 * forcing flag. When a field is missing, the int and the boolean default to 0 and false, and the
 * address stays null.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.frame.net.ApiResponse;

public class UpdateResponse extends ApiResponse {

    private UpdateInfo data;

    public UpdateInfo getData() {
        return data;
    }

    /**
     * 版本信息
     */
    public static class UpdateInfo {
        private int version;
        private String downAddress;
        private boolean forcing;

        public int getVersion() {
            return version;
        }

        public String getDownAddress() {
            return downAddress;
        }

        public boolean isForcing() {
            return forcing;
        }
    }
}
