/*
 * Groups several request objects as static nested classes, each adding one or two questionnaire
 * answers to the fields inherited from UserIdRequest. Yes/no answers are ints taken from the outer
 * YES (1) and NO (2) constants. The @SerializedName annotations give Gson the JSON key to use
 * instead of the Java field name, and those keys are the same ones GetQualityResponse.QualityInfo
 * reads. Each nested class is built on its own and filled through its setters.
 */
package com.telsarix.eloan.careloan.network.request;

import com.google.gson.annotations.SerializedName;

public class UpdateQualityRequest {
    /**
     * Answer codes shared by the nested classes; 0, the int default, is neither of them.
     */
    public static final int YES = 1;
    public static final int NO = 2;

    //营业执照
    public static class UpdateBLRequest extends UserIdRequest {
        /**
         * This field has no initializer, so it stays 0 rather than NO until setHasBL is called;
         * Gson uses the key hasBusinessLicense for it.
         */
        @SerializedName("hasBusinessLicense")
        private int hasBL;

        public int getHasBL() {
            return hasBL;
        }

        public void setHasBL(int hasBL) {
            this.hasBL = hasBL;
        }
    }

    //房产
    public static class UpdateHouse extends UserIdRequest {
        /**
         * Starts at NO, so an instance whose flag was never set carries NO; houseAddress and
         * houseLimit stay null and isLocalHouse stays 0 unless set.
         */
        private int hasHouse = NO;
        private String houseAddress;
        /**
         * A plain int under the JSON key ownHouseType, not a boolean; it has no default beyond 0.
         */
        @SerializedName("ownHouseType")
        private int isLocalHouse;
        private String houseLimit;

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
    }

    //社保
    public static class UpdateSocial extends UserIdRequest {
        /**
         * Gson key hasSocialeScurity, spelled exactly as here; starts at NO.
         */
        @SerializedName("hasSocialeScurity")
        private int hasSocial = NO;

        public int getHasSocial() {
            return hasSocial;
        }

        public void setHasSocial(int hasSocial) {
            this.hasSocial = hasSocial;
        }
    }

    //工资流水
    public static class UpdateSalary extends UserIdRequest {
        /**
         * Gson key hasWagesPaying; starts at NO.
         */
        @SerializedName("hasWagesPaying")
        private int hasSalary = NO;
        /**
         * Text sent under the key monthlyWages; nothing here parses or checks it.
         */
        @SerializedName("monthlyWages")
        private String salaryMonth;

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
    }

    //保险
    public static class UpdateInsurance extends UserIdRequest {
        /**
         * Pay-period codes 1 to 3. setInsurPayType stores any int without comparing it against
         * them, and an unset insurPayType stays 0.
         */
        public static final int YEAR = 1;
        public static final int QUARTER = 2;
        public static final int MONTH = 3;
        private int hasInsurance = NO;
        private int insurPayType;
        private String insurTermLimit;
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
    }

    //公积金
    public static class UpdateAccumulate extends UserIdRequest {
        /**
         * Gson key hasProvidentFund; it defaults to NO, as the other flags in this group do apart
         * from hasBL.
         */
        @SerializedName("hasProvidentFund")
        private int hasAccumulate = NO;

        public int getHasAccumulate() {
            return hasAccumulate;
        }

        public void setHasAccumulate(int hasAccumulate) {
            this.hasAccumulate = hasAccumulate;
        }
    }
}
