/*
 * Response listing supported banks, each a display name plus a code; the list is null if the
 * response carries none, so callers check before iterating over it.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.frame.net.ApiResponse;

import java.util.List;

public class SupportBankResponse extends ApiResponse {

    private List<SuppotBankInfo> data;

    public List<SuppotBankInfo> getData() {
        return data;
    }

    /**
     * 支持的银行
     */
    public static class SuppotBankInfo {
        private String bankName;
        private String code;

        public String getBankName() {
            return bankName;
        }

        public String getCode() {
            return code;
        }
    }
}
