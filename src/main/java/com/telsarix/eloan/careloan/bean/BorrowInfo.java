/*
 * Loan application record filled from JSON by Gson, extending StatusInfo so the inherited state
 * code drives its classification. getType maps the state letter to one of the four int constants,
 * getNonApplyStatus lists the letters that getType treats as FAIL, and compareTo orders records by
 * the raw state string. getApplyDate and getPayPeriod reformat stored strings for display instead
 * of returning them as stored.
 */
package com.telsarix.eloan.careloan.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class BorrowInfo extends StatusInfo implements Comparable<BorrowInfo> {
    private String approvalTime;

    public String getApprovalTime() {
        return approvalTime;
    }

    public void setApprovalTime(String approvalTime) {
        this.approvalTime = approvalTime;
    }

    /**
     * Several fields take their values from differently named JSON keys: applicationDate,
     * currTerm, nextDate, termLmt, amount and term.
     */
    @SerializedName("applicationDate")
    private String applyDate;
    @SerializedName("currTerm")
    private String payPeriod;
    @SerializedName("nextDate")
    private String payDate;
    @SerializedName("termLmt")
    private String payMoney;
    private String PaidMoney;

    /**
     * Values returned by getType; DriveInfo declares the same numbers for its own state letters.
     */
    public static final int ATTENTION = 0;
    public static final int SUCCESS = 3;
    public static final int FAIL = 2;
    public static final int DONE = 1;

    @SerializedName("amount")
    private String totalMoney;

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    @SerializedName("term")
    private String totalPeriod;
    private String typeDesc;
    private String stateDesc;

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public String getTotalPeriod() {
        return totalPeriod;
    }

    public void setTotalPeriod(String totalPeriod) {
        this.totalPeriod = totalPeriod;
    }

    /**
     * Parses the stored text with a year-month-day hour:minute:second pattern and reformats it as
     * year-month-day only, dropping the time. A null or unparseable applyDate makes parse throw;
     * the exception is swallowed and an empty string is returned.
     */
    public String getApplyDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.CHINA);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String str = "";
        try {
            str = simpleDateFormat2.format(simpleDateFormat.parse(applyDate));
        } catch (Exception e) {
        }
        return str;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    /**
     * Joins the current and total period as current/total, for example 3 and 12 give 3/12; a null
     * field prints as null.
     */
    public String getPayPeriod() {
        return String.format(Locale.CHINA, "%s/%s", payPeriod, totalPeriod);
    }

    public void setPayPeriod(String payPeriod) {
        this.payPeriod = payPeriod;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    /**
     * The emptiness check comes before the switch because switching on a null String throws.
     * Letters match in either case: R or Z give FAIL, Q gives DONE, P gives SUCCESS, and any other
     * letter or an empty state gives ATTENTION; for example state p returns 3.
     */
    public int getType() {
        int typeNum = ATTENTION;
        if (!TextUtils.isEmpty(state)) {
            switch (state) {
                case "R":
                case "r":
                case "Z":
                case "z":
                    typeNum = FAIL;
                    break;
                case "Q":
                case "q":
                    typeNum = DONE;
                    break;
                case "P":
                case "p":
                    typeNum = SUCCESS;
                    break;
            }
        }
        return typeNum;
    }

    public String getPaidMoney() {
        return PaidMoney;
    }

    public void setPaidMoney(String paidMoney) {
        PaidMoney = paidMoney;
    }

    private String payAccount;

    public String getPayAccount() {
        return payAccount;
    }

    public void setPayAccount(String payAccount) {
        this.payAccount = payAccount;
    }

    private String carInfoId;
    private String id;

    public String getCarInfoId() {
        return carInfoId;
    }

    public void setCarInfoId(String carInfoId) {
        this.carInfoId = carInfoId;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    private String remarks;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    private String appNo;

    public String getAppNo() {
        return appNo;
    }

    public void setAppNo(String appNo) {
        this.appNo = appNo;
    }

    @Override
    public String[] getNonApplyStatus() {
        return new String[]{"R", "r", "Z", "z"};
    }

    @Override
    public int compareTo(@NonNull BorrowInfo borrowInfo) {
        String state = this.getState();
        return state.compareTo(borrowInfo.getState());
    }
}
