/*
 * Request body for adding a card, with setters but no getters. A field-based JSON serializer
 * writes the field names, not the setter names, so renaming a field changes the body that is sent,
 * and any field that was never set stays null.
 */
package com.telsarix.eloan.careloan.network.request;

/**
 * 添加银行卡
 */
public class AddBankRequest {
    private String phoneNum;
    private String bankName;
    private String bankCode;
    private String bankType;
    private String bankNumber;
    private String userId;
    private String appNo;

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAppNo(String appNo) {
        this.appNo = appNo;
    }
}
