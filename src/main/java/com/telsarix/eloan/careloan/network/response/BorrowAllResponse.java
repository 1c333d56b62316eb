/*
 * Response whose data holds a list of status tabs (a code plus label text) and a list of loan
 * records. Every class here implements Serializable, so the whole parsed tree can go through Java
 * serialization; that also requires the StepInfo attached to each record to be serializable.
 * Status codes are declared as int constants on the outer class, while the records carry status as
 * a String. getPayPeriod is the one member that derives a value; everything else is a plain
 * accessor.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.careloan.bean.StepInfo;
import com.telsarix.eloan.frame.net.ApiResponse;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class BorrowAllResponse extends ApiResponse implements Serializable {
    /**
     * Int codes 0 to 4. LoanInfos.status and StatusTab.code are Strings, so any comparison needs a
     * conversion on one side, for example parsing "3" before testing it against SUCCESS.
     */
    public static final int ATTENTION = 0;
    public static final int DONE = 1;
    public static final int FAIL = 2;
    public static final int SUCCESS = 3;
    public static final int REPLEN = 4;

    private Borrow data;

    public Borrow getData() {
        return data;
    }

    public void setData(Borrow data) {
        this.data = data;
    }

    public static class Borrow implements Serializable {
        /**
         * Either list is null when its key is absent from the JSON, so check before iterating.
         */
        private List<StatusTab> statusTab;
        private List<LoanInfos> loanInfos;

        public List<StatusTab> getStatusTab() {
            return statusTab;
        }

        public void setStatusTab(List<StatusTab> statusTab) {
            this.statusTab = statusTab;
        }

        public List<LoanInfos> getLoanInfos() {
            return loanInfos;
        }

        public void setLoanInfos(List<LoanInfos> loanInfos) {
            this.loanInfos = loanInfos;
        }
    }

    /**
     * One loan record; every money, date and term value is a String as received, so arithmetic or
     * date handling requires parsing first.
     */
    public static class LoanInfos implements Serializable {

        private String amount;
        private String appNo;
        private String cpName;
        private String cpType;
        private String createTime;
        private String status;
        private String term;
        private String id;
        /**
         * When this field is non-null, Java serialization of the record succeeds only if StepInfo
         * also implements Serializable.
         */
        private StepInfo stepInfo;
        /**
         * termLmt and term are separate fields; getPayPeriod uses term, not termLmt.
         */
        private String termLmt;
        private String drivingSchoolName;
        private String currentTerm;
        private String putoutNo;
        private String nextPayDate;
        private String payAmount;
        private String putoutDate;
        private String examineTime;
        private String returnReason;

        public String getExamineTime() {
            return examineTime;
        }

        public void setExamineTime(String examineTime) {
            this.examineTime = examineTime;
        }

        public String getReturnReason() {
            return returnReason;
        }

        public void setReturnReason(String returnReason) {
            this.returnReason = returnReason;
        }

        public String getTermLmt() {
            return termLmt;
        }

        public void setTermLmt(String termLmt) {
            this.termLmt = termLmt;
        }

        public StepInfo getStepInfo() {
            return stepInfo;
        }

        public void setStepInfo(StepInfo stepInfo) {
            this.stepInfo = stepInfo;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Joins currentTerm and term with a slash: "3" and "12" give "3/12", and a null side
         * prints as "null", as in "null/12". Locale.CHINA does not change how %s formats these
         * strings.
         */
        public String getPayPeriod() {
            return String.format(Locale.CHINA, "%s/%s", currentTerm, term);
        }

        public String getCurrentTerm() {
            return currentTerm;
        }

        public void setCurrentTerm(String currentTerm) {
            this.currentTerm = currentTerm;
        }

        public String getPutoutNo() {
            return putoutNo;
        }

        public void setPutoutNo(String putoutNo) {
            this.putoutNo = putoutNo;
        }

        public String getNextPayDate() {
            return nextPayDate;
        }

        public void setNextPayDate(String nextPayDate) {
            this.nextPayDate = nextPayDate;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public String getPutoutDate() {
            return putoutDate;
        }

        public void setPutoutDate(String putoutDate) {
            this.putoutDate = putoutDate;
        }

        public void setDrivingSchoolName(String drivingSchoolName) {
            this.drivingSchoolName = drivingSchoolName;
        }

        public String getDrivingSchoolName() {
            return drivingSchoolName;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAmount() {
            return amount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCpType(String cpType) {
            this.cpType = cpType;
        }

        public String getCpType() {
            return cpType;
        }

        public void setCpName(String cpName) {
            this.cpName = cpName;
        }

        public String getCpName() {
            return cpName;
        }

        public void setAppNo(String appNo) {
            this.appNo = appNo;
        }

        public String getAppNo() {
            return appNo;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public String getTerm() {
            return term;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    public static class StatusTab implements Serializable {

        /**
         * The label pairs with code; the field name lable is spelled as here, and getLable and
         * setLable use the same spelling.
         */
        private String code;
        private String lable;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }
    }
}
