/*
 * Response whose data object is read into a single CarInfo record. Amounts, dates and ids are kept
 * as strings, and two Object fields take whatever runtime type the JSON value has. Callers reach
 * the record through getData(), which returns null when the payload has no data.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.frame.net.ApiResponse;

public class AddCarInfoResponse extends ApiResponse {

    private CarInfo data;

    public CarInfo getData() {
        return data;
    }

    public void setData(CarInfo data) {
        this.data = data;
    }

    public static class CarInfo {

        /**
         * Amount and term are stored as text, so callers parse them before any arithmetic; Gson
         * fills a String field from a JSON number with that number's text.
         */
        private String amount;
        private String appNo;
        private String applicationDate;
        /**
         * carInfoId, qualificationInfoId and id are three separate values; keep them apart when
         * passing ids on.
         */
        private String carInfoId;
        private String cpType;
        private String id;
        /**
         * Typed as Object, so Gson picks the runtime type from the JSON value: null stays null, a
         * string becomes String, a number becomes Double (5000 reads as 5000.0), and an object
         * becomes a map. Check with instanceof before casting.
         */
        private Object nextDate;
        private String qualificationInfoId;
        /**
         * Handled the same way as nextDate; a cast to String fails if the server sends a number
         * here.
         */
        private Object realAmount;
        private String status;
        private String term;
        private String userId;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAppNo() {
            return appNo;
        }

        public void setAppNo(String appNo) {
            this.appNo = appNo;
        }

        public String getApplicationDate() {
            return applicationDate;
        }

        public void setApplicationDate(String applicationDate) {
            this.applicationDate = applicationDate;
        }

        public String getCarInfoId() {
            return carInfoId;
        }

        public void setCarInfoId(String carInfoId) {
            this.carInfoId = carInfoId;
        }

        public String getCpType() {
            return cpType;
        }

        public void setCpType(String cpType) {
            this.cpType = cpType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getNextDate() {
            return nextDate;
        }

        public void setNextDate(Object nextDate) {
            this.nextDate = nextDate;
        }

        public String getQualificationInfoId() {
            return qualificationInfoId;
        }

        public void setQualificationInfoId(String qualificationInfoId) {
            this.qualificationInfoId = qualificationInfoId;
        }

        public Object getRealAmount() {
            return realAmount;
        }

        public void setRealAmount(Object realAmount) {
            this.realAmount = realAmount;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTerm() {
            return term;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
