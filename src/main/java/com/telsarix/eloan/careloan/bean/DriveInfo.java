/*
 * Driving-school loan record filled from JSON by Gson, extending StatusInfo for its state code.
 * getType maps state letters to the four int constants declared near the end, while isSign,
 * isCreate and isLoanSuccess test further letters that getType leaves as ATTENTION. Display
 * helpers reformat the application date and period, and compareTo orders records by the raw state
 * string.
 */
package com.telsarix.eloan.careloan.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 驾培贷款记录
 */
public class DriveInfo extends StatusInfo implements Comparable<DriveInfo> {

    /**
     * JSON keys applicationDate, currTerm, nextDate and termLmt feed these fields, the same
     * mapping BorrowInfo uses.
     */
    @SerializedName("applicationDate")
    private String applyDate;
    @SerializedName("currTerm")
    private String payPeriod;
    @SerializedName("nextDate")
    private String payDate;
    @SerializedName("termLmt")
    private String payMoney;

    /**
     * Primitive double, so a missing JSON value leaves it at 0.
     */
    private double loanRate;//贷款利率

    public String getApprovalTime() {
        return approvalTime;
    }

    public void setApprovalTime(String approvalTime) {
        this.approvalTime = approvalTime;
    }

    private String approvalTime;

    public double getLoanRate() {
        return loanRate;
    }

    public void setLoanRate(double loanRate) {
        this.loanRate = loanRate;
    }

    private String PaidMoney;

    /**
     * Gson fills this from the key drivingSchoolName; the accessors are named DriveName but do not
     * change the JSON key.
     */
    private String drivingSchoolName;

    public String getDriveName() {
        return drivingSchoolName;
    }

    public void setDriveName(String driveName) {
        this.drivingSchoolName = driveName;
    }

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
     * Parses the year-month-day hour:minute:second text and keeps only the year-month-day part; a
     * null or unparseable value is caught and yields an empty string.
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
     * Formats as current/total, for example 2 and 24 give 2/24.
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
     * Uses getState rather than a field; the emptiness check guards the String switch against
     * null. Either case matches: L gives DONE, K gives SUCCESS, Z gives FAIL, and everything else,
     * including E, F, G and J, gives ATTENTION.
     */
    public int getType() {
        int typeNum = ATTENTION;
        if (!TextUtils.isEmpty(getState())) {
            switch (getState()) {
                case "L":
                case "l":
                    typeNum = DONE;
                    break;
                case "K":
                case "k":
                    typeNum = SUCCESS;
                    break;
                case "Z":
                case "z":
                    typeNum = FAIL;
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


    public String getCarInfoId() {
        return carInfoId;
    }

    public void setCarInfoId(String carInfoId) {
        this.carInfoId = carInfoId;
    }

    private String id;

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

    /**
     * Same values as BorrowInfo's constants: ATTENTION 0, DONE 1, FAIL 2, SUCCESS 3.
     */
    public static final int DONE = 1;
    public static final int SUCCESS = 3;
    public static final int FAIL = 2;
    public static final int ATTENTION = 0;

    @Override
    public int compareTo(@NonNull DriveInfo o) {
        String state = this.getState();
        return state.compareTo(o.getState());
    }

    /**
     * These three checks ignore case and return false for a null or empty state: isSign matches E,
     * isCreate matches G or F, isLoanSuccess matches J.
     */
    public boolean isSign() {
        return TextUtils.isEmpty(getState()) ? false : getState().equalsIgnoreCase("E");
    }

    public boolean isCreate() {
        return TextUtils.isEmpty(getState()) ? false : (getState().equalsIgnoreCase("G") || getState().equalsIgnoreCase("F"));
    }

    public boolean isLoanSuccess() {
        return TextUtils.isEmpty(getState()) ? false : getState().equalsIgnoreCase("J");
    }

}
