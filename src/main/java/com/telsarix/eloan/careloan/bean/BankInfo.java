/*
 * Holds one bank card record that Gson fills from JSON and that can be passed between components
 * through Java serialization. Most members are plain accessors; getBankTypeDesc and isCreditCard
 * derive a display label from the free-text bankType by substring matching.
 */
package com.telsarix.eloan.careloan.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BankInfo implements Serializable{

    /**
     * Gson maps JSON keys to fields by exact name, so a key CardNum fills this public field while
     * cardNum fills the private field below; getCardNum reads only the lower-case one.
     */
    public String CardNum;
    /**
     * Filled from the JSON key createTime, and bankNo below from bankNumber1, instead of from the
     * field names.
     */
    @SerializedName("createTime")
    private String bankDate;
    @SerializedName("bankNumber1")
    private String bankNo; //银行卡号
    private String cardNum;
    private String bankName;
    private String bankCode;
    private String bankNumber2;
    private String bindId;
    private String bankType;
    private String bankUrl;
    private String id;
    /**
     * These capitalised fields match capitalised JSON keys such as PhoneNum; BankName is a
     * separate field from bankName, which is the one getBankName returns.
     */
    private String CusName;
    private String PhoneNum;
    private String CertType;
    private String CertNo;
    private String BankName;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getPhoneNum() {
        return PhoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        PhoneNum = phoneNum;
    }

    public String getCertType() {
        return CertType;
    }

    public void setCertType(String certType) {
        CertType = certType;
    }

    public String getCertNo() {
        return CertNo;
    }

    public void setCertNo(String certNo) {
        CertNo = certNo;
    }

    public String getCusName() {
        return CusName;
    }

    public void setCusName(String cusName) {
        CusName = cusName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getBankNumber2() {
        return bankNumber2;
    }

    public void setBankNumber2(String bankNumber2) {
        this.bankNumber2 = bankNumber2;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankType() {
        return bankType;
    }

    /**
     * Returns an empty string when bankType is null or empty, otherwise 信用卡 when isCreditCard
     * matches and 储蓄卡 for any other text; for example 贷记卡 gives 信用卡 and 借记卡 gives 储蓄卡.
     */
    public String getBankTypeDesc() {
        return TextUtils.isEmpty(bankType) ? "" : bankType == null ? "" : isCreditCard() ? "信用卡" : "储蓄卡";
    }

    /**
     * True only when bankType contains 信用 or 贷记; the emptiness check runs first so contains is
     * never called on null.
     */
    public boolean isCreditCard() {
        return !TextUtils.isEmpty(bankType) && (bankType.contains("信用") || bankType.contains("贷记"));
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getBankDate() {
        return bankDate;
    }

    public void setBankDate(String bankDate) {
        this.bankDate = bankDate;
    }

    public String getBankUrl() {
        return bankUrl;
    }

    public void setBankUrl(String bankUrl) {
        this.bankUrl = bankUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
