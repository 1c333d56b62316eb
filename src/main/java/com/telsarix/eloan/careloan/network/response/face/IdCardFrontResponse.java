/*
 * Maps an ID-card front reply. responseData holds name, sex, card number and address as strings
 * with setters, so values can be replaced after parsing. Unlike the shared responses, this class
 * does not extend ApiResponse and has no common status fields.
 */
package com.telsarix.eloan.careloan.network.response.face;

public class IdCardFrontResponse {
    /**
     * Null when the reply has no responseData, so check it before reading fields.
     */
    private IdCardFrontInfo responseData;

    public IdCardFrontInfo getResponseData() {
        return responseData;
    }

    public static class IdCardFrontInfo {
        /**
         * 姓名
         */
        private String name;
        /**
         * 性别
         */
        private String sex;
        /**
         * 身份证号
         */
        private String cardNo;
        /**
         * 住址
         */
        private String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Sex is kept as whatever text arrives; nothing here normalizes it.
         */
        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
