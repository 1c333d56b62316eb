/*
 * Holds one bank-card record as plain mutable fields, each reached through a matching getter and
 * setter with no checks or conversion. Nothing links the fields, so setting the card number does
 * not touch the bind id, status or times.
 */
package com.telsarix.eloan.careloan.bean;

public class PayBankInfo {
    private String bankCode;
    private String certNo;
    private String cardNum;
    /**
     * Kept as an int, so an instance never given a status reads 0, the same as an explicit 0.
     */
    private int STATUS;
    private String cusName;
    /**
     * Both timestamps are opaque strings: no parsing or ordering is done here, and neither is
     * filled in automatically on create or update.
     */
    private String createTime;
    private String transId;
    private String phoneNum;
    private String updateTime;
    /**
     * Numeric id that defaults to 0 until set, while bindId and transId are separate strings with
     * no link to it.
     */
    private int id;
    private String bindId;


    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public String getCusName() {
        return cusName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getTransId() {
        return transId;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getBindId() {
        return bindId;
    }
}
