/*
 * Response carrying one QualityInfo record with the same answers that the request classes in
 * UpdateQualityRequest send, plus the record id and userId. It uses the same @SerializedName keys
 * (hasBusinessLicense, ownHouseType, hasSocialeScurity, hasWagesPaying, monthlyWages,
 * hasProvidentFund). A value read here can therefore be copied field by field into the matching
 * request through the same-named getters and setters.
 */
package com.telsarix.eloan.careloan.network.response;

import com.google.gson.annotations.SerializedName;
import com.telsarix.eloan.frame.net.ApiResponse;

public class GetQualityResponse extends ApiResponse {

    private QualityInfo data;

    public QualityInfo getData() {
        return data;
    }

    public void setData(QualityInfo data) {
        this.data = data;
    }

    public static class QualityInfo {

        private String id;
        private String userId;
        /**
         * There are no initializers here, so an int flag missing from the JSON reads as 0, while
         * the request classes default most flags to NO (2). Compare against
         * UpdateQualityRequest.YES and NO rather than treating any nonzero value as true, since NO
         * is 2.
         */
        @SerializedName("hasBusinessLicense")
        private int hasBL;
        private int hasHouse;
        /**
         * houseAddress and houseLimit stay null when absent, and houseLimit is kept as unparsed
         * text.
         */
        private String houseAddress;
        @SerializedName("ownHouseType")
        private int isLocalHouse;
        private String houseLimit;
        @SerializedName("hasSocialeScurity")
        private int hasSocial;
        @SerializedName("hasWagesPaying")
        private int hasSalary;
        @SerializedName("monthlyWages")
        private String salaryMonth;
        private int hasInsurance;
        /**
         * A plain int that is not checked against UpdateInsurance.YEAR, QUARTER or MONTH; it also
         * reads 0 when the key is missing.
         */
        private int insurPayType;
        private String insurTermLimit;
        @SerializedName("hasProvidentFund")
        private int hasAccumulate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getHasBL() {
            return hasBL;
        }

        public void setHasBL(int hasBL) {
            this.hasBL = hasBL;
        }

        public int getHasHouse() {
            return hasHouse;
        }

        public void setHasHouse(int hasHouse) {
            this.hasHouse = hasHouse;
        }

        public String getHouseAddress() {
            return houseAddress;
        }

        public void setHouseAddress(String houseAddress) {
            this.houseAddress = houseAddress;
        }

        public int getIsLocalHouse() {
            return isLocalHouse;
        }

        public void setIsLocalHouse(int isLocalHouse) {
            this.isLocalHouse = isLocalHouse;
        }

        public String getHouseLimit() {
            return houseLimit;
        }

        public void setHouseLimit(String houseLimit) {
            this.houseLimit = houseLimit;
        }

        public int getHasSocial() {
            return hasSocial;
        }

        public void setHasSocial(int hasSocial) {
            this.hasSocial = hasSocial;
        }

        public int getHasSalary() {
            return hasSalary;
        }

        public void setHasSalary(int hasSalary) {
            this.hasSalary = hasSalary;
        }

        public String getSalaryMonth() {
            return salaryMonth;
        }

        public void setSalaryMonth(String salaryMonth) {
            this.salaryMonth = salaryMonth;
        }

        public int getHasInsurance() {
            return hasInsurance;
        }

        public void setHasInsurance(int hasInsurance) {
            this.hasInsurance = hasInsurance;
        }

        public int getInsurPayType() {
            return insurPayType;
        }

        public void setInsurPayType(int insurPayType) {
            this.insurPayType = insurPayType;
        }

        public String getInsurTermLimit() {
            return insurTermLimit;
        }

        public void setInsurTermLimit(String insurTermLimit) {
            this.insurTermLimit = insurTermLimit;
        }

        public int getHasAccumulate() {
            return hasAccumulate;
        }

        public void setHasAccumulate(int hasAccumulate) {
            this.hasAccumulate = hasAccumulate;
        }
    }
}
