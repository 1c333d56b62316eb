/*
 * Holds a user's identity, location, income and overdue-history fields as serializable mutable
 * state, each behind a plain getter and setter with no checks. It overlaps PersonInfo in field
 * names but stores the three location codes as ints rather than strings. It also keeps
 * isOpenAccount as raw text with no boolean helper.
 */
package com.telsarix.eloan.careloan.bean;

import java.io.Serializable;

public class UserInfo implements Serializable{
    private String address;

    private String gender;

    /**
     * Location codes here are ints, so an unset code reads 0. The matching Cn strings are set
     * separately and never derived from these values.
     */
    private int gzLocation;

    private String gzLocationCn;

    private String gzLocationDetail; //工作地点

    private int hkLocation;

    private String hkLocationCn;

    /**
     * identityNote and identityNum are independent strings, and neither is checked against the
     * other.
     */
    private String identityNote;

    private String identityNum;

    private String isOpenAccount; //是否有开户

    private int jzLocation;

    private String jzLocationCn;

    /**
     * Liabilities, monthlyIncome and overdueTotalAmt are strings, so any arithmetic on them needs
     * parsing by the caller and can fail on non-numeric text.
     */
    private String liabilities;

    private String maritalStatus;

    private String monthlyIncome; //月收入

    private String name;

    /**
     * Both report fields are opaque strings kept as received.
     */
    private String otherPlatformReport;

    /**
     * Count held as an int, so absent data reads 0, the same as an explicit 0.
     */
    private int overdueNumber;

    private String overdueReport;

    private String overdueTotalAmt;

    /**
     * userId is a String here, whereas PersonInfo.UserCertification stores its userId as an int,
     * so comparing them needs a conversion.
     */
    private String userId;

    /**
     * workNature is free text, with no fixed set of values enforced here.
     */
    private String workNature;

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public void setGzLocation(int gzLocation) {
        this.gzLocation = gzLocation;
    }

    public int getGzLocation() {
        return gzLocation;
    }

    public void setGzLocationCn(String gzLocationCn) {
        this.gzLocationCn = gzLocationCn;
    }

    public String getGzLocationCn() {
        return gzLocationCn;
    }

    public void setGzLocationDetail(String gzLocationDetail) {
        this.gzLocationDetail = gzLocationDetail;
    }

    public String getGzLocationDetail() {
        return gzLocationDetail;
    }

    public void setHkLocation(int hkLocation) {
        this.hkLocation = hkLocation;
    }

    public int getHkLocation() {
        return hkLocation;
    }

    public void setHkLocationCn(String hkLocationCn) {
        this.hkLocationCn = hkLocationCn;
    }

    public String getHkLocationCn() {
        return hkLocationCn;
    }

    public void setIdentityNote(String identityNote) {
        this.identityNote = identityNote;
    }

    public String getIdentityNote() {
        return identityNote;
    }

    public void setIdentityNum(String identityNum) {
        this.identityNum = identityNum;
    }

    public String getIdentityNum() {
        return identityNum;
    }

    public void setIsOpenAccount(String isOpenAccount) {
        this.isOpenAccount = isOpenAccount;
    }

    public String getIsOpenAccount() {
        return isOpenAccount;
    }

    public void setJzLocation(int jzLocation) {
        this.jzLocation = jzLocation;
    }

    public int getJzLocation() {
        return jzLocation;
    }

    public void setJzLocationCn(String jzLocationCn) {
        this.jzLocationCn = jzLocationCn;
    }

    public String getJzLocationCn() {
        return jzLocationCn;
    }

    public void setLiabilities(String liabilities) {
        this.liabilities = liabilities;
    }

    public String getLiabilities() {
        return liabilities;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMonthlyIncome(String monthlyIncome) {
        this.monthlyIncome = monthlyIncome;
    }

    public String getMonthlyIncome() {
        return monthlyIncome;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setOtherPlatformReport(String otherPlatformReport) {
        this.otherPlatformReport = otherPlatformReport;
    }

    public String getOtherPlatformReport() {
        return otherPlatformReport;
    }

    public void setOverdueNumber(int overdueNumber) {
        this.overdueNumber = overdueNumber;
    }

    public int getOverdueNumber() {
        return overdueNumber;
    }

    public void setOverdueReport(String overdueReport) {
        this.overdueReport = overdueReport;
    }

    public String getOverdueReport() {
        return overdueReport;
    }

    public void setOverdueTotalAmt(String overdueTotalAmt) {
        this.overdueTotalAmt = overdueTotalAmt;
    }

    public String getOverdueTotalAmt() {
        return overdueTotalAmt;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Stores the value unchanged, and nothing keeps it in sync with any other id field.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWorkNature(String workNature) {
        this.workNature = workNature;
    }

    /**
     * Like every accessor here, it returns the field as stored, or null if it was never set.
     */
    public String getWorkNature() {
        return workNature;
    }

}
