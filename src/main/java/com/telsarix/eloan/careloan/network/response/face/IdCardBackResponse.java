/*
 * Holds a response envelope made of a code, a message and an IdCardBackInfo payload.
 * IdCardBackInfo carries the issuing date, issuing organisation, validity period and expiry values
 * for the back of an ID card. All of these are plain strings with no parsing or validation, so
 * their formats are whatever the sender supplies.
 */
package com.telsarix.eloan.careloan.network.response.face;

/**
 * Unlike the other response types here, it does not extend ApiResponse, so it has only the three
 * fields declared below.
 */
public class IdCardBackResponse {
    private IdCardBackInfo responseData;
    /**
     * Kept as a string, so any success check has to compare text, not numbers.
     */
    private String responseCode;
    private String responseMessage;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public IdCardBackInfo getResponseData() {
        return responseData;
    }

    public void setResponseData(IdCardBackInfo responseData) {
        this.responseData = responseData;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    /**
     * Static nested, so it can be created without an outer instance. validPeriod and expiryDates
     * are separate fields, and each is stored exactly as received.
     */
    public static class IdCardBackInfo {
        /**
         * 身份证登记日期
         */
        private String issuingDate;
        /**
         * 身份证登记机关
         */
        private String issuingOrganization;
        /**
         * 身份证到期时间
         */
        private String validPeriod;
        /**
         * 到期时间
         */
        private String expiryDates;


        public String getIssuingDate() {
            return issuingDate;
        }

        public void setIssuingDate(String issuingDate) {
            this.issuingDate = issuingDate;
        }

        public String getIssuingOrganization() {
            return issuingOrganization;
        }

        public void setIssuingOrganization(String issuingOrganization) {
            this.issuingOrganization = issuingOrganization;
        }

        public String getValidPeriod() {
            return validPeriod;
        }

        public void setValidPeriod(String validPeriod) {
            this.validPeriod = validPeriod;
        }

        public String getExpiryDates() {
            return expiryDates;
        }

        public void setExpiryDates(String expiryDates) {
            this.expiryDates = expiryDates;
        }
    }
}
