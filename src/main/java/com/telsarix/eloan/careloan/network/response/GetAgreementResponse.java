/*
 * Response holding a list of agreement entries, each a type code plus a content string; no lookup
 * by type is offered here, so callers scan the list to find the one they need.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.frame.net.ApiResponse;

import java.util.List;

public class GetAgreementResponse extends ApiResponse {

    private List<AgreementInfo> data;

    public List<AgreementInfo> getData() {
        return data;
    }

    /**
     * 协议类型（DK/PTFW/SM/ZC）及页面地址
     */
    public static class AgreementInfo {
        private String agreementType;
        private String content;

        public String getAgreementType() {
            return agreementType;
        }

        public String getContent() {
            return content;
        }
    }
}
