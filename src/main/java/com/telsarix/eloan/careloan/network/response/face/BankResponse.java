/*
 * The outer class only namespaces FaceBankInfo, a mutable Serializable card record. It stores the
 * card photo as a path string and converts to and from File only in the accessors, so the
 * serialized form holds nothing but strings.
 */
package com.telsarix.eloan.careloan.network.response.face;

import java.io.File;
import java.io.Serializable;

public class BankResponse {

    /**
     * 银行卡识别结果（也由手输卡号和本地卡bin补全），在页面间以Serializable传递
     */
    public static class FaceBankInfo implements Serializable {
        private String bankCode;
        private String bankName;
        private String cardNo;
        private String cardType;
        private String cardName;
        private String phoneNum;
        /**
         * 卡面照片的路径（存为文本，Gson解析与序列化都不涉及File的内部字段）
         */
        private String bankFile;

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public File getBankFile() {
            // A null path gives null instead of a File; otherwise a new File object is built on
            // each call, so compare the results with equals rather than ==.
            return bankFile == null ? null : new File(bankFile);
        }

        public void setBankFile(File bankFile) {
            // Only the path string is kept: a File for /sdcard/a.jpg stores "/sdcard/a.jpg", and
            // passing null clears the field.
            this.bankFile = bankFile == null ? null : bankFile.getPath();
        }
    }
}
