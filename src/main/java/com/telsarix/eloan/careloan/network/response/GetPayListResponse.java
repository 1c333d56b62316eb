/*
 * Response whose data groups two PayListInfo summaries, erong and bank, with an overall
 * loanAmountAll value. Each summary carries its term counts, amounts and a list of per-term
 * PayScheduleList rows. Every value taken from the server is a String; the only other state is the
 * isExpand and isCheck flags on each row, which start false and have their own setters. The three
 * nested types are inner classes, not static ones, so creating one with new needs an enclosing
 * response, as in response.new Data().
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.frame.net.ApiResponse;

import java.util.List;

public class GetPayListResponse extends ApiResponse{

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data{
        /**
         * erong and bank are two summaries of the same shape; either can be null when the payload
         * omits it, so test each one before reading it.
         */
        private PayListInfo erong;
        private PayListInfo bank;
        /**
         * Stored as received, not computed from the loanAmount values of erong and bank.
         */
        private String loanAmountAll;

        public PayListInfo getBank() {
            return bank;
        }

        public void setBank(PayListInfo bank) {
            this.bank = bank;
        }

        public String getLoanAmountAll() {
            return loanAmountAll;
        }

        public void setLoanAmountAll(String loanAmountAll) {
            this.loanAmountAll = loanAmountAll;
        }

        public PayListInfo getErong() {
            return erong;
        }

        public void setErong(PayListInfo erong) {
            this.erong = erong;
        }
    }

    /**
     * Per-source summary; paidTerm, unpaidTerm and overdueTerm are text, so comparing or adding
     * them needs parsing.
     */
    public class PayListInfo{
        private String channel;
        private String contractNo;
        private String loanAmount;
        private String productId;
        private String repaymentAmount;
        private String unpaidTerm;
        private String nextPayDate;
        private String overdueTerm;
        private String paidTerm;
        /**
         * Rows keep the order the server sent them; the list is null when the key is absent and
         * empty when the array is empty.
         */
        private List<PayScheduleList> payScheduleList;
        private String productName;
        private String putoutNo;

        public void setPutoutNo(String putoutNo) {
            this.putoutNo = putoutNo;
        }

        public String getPutoutNo() {
            return putoutNo;
        }

        public void setRepaymentAmount(String repaymentAmount) {
            this.repaymentAmount = repaymentAmount;
        }

        public String getRepaymentAmount() {
            return repaymentAmount;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductId() {
            return productId;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }

        public String getContractNo() {
            return contractNo;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getChannel() {
            return channel;
        }

        public void setOverdueTerm(String overdueTerm) {
            this.overdueTerm = overdueTerm;
        }

        public String getOverdueTerm() {
            return overdueTerm;
        }

        public void setPaidTerm(String paidTerm) {
            this.paidTerm = paidTerm;
        }

        public String getPaidTerm() {
            return paidTerm;
        }

        public void setLoanAmount(String loanAmount) {
            this.loanAmount = loanAmount;
        }

        public String getLoanAmount() {
            return loanAmount;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductName() {
            return productName;
        }

        public void setNextPayDate(String nextPayDate) {
            this.nextPayDate = nextPayDate;
        }

        public String getNextPayDate() {
            return nextPayDate;
        }

        public void setPayScheduleList(List<PayScheduleList> payScheduleList) {
            this.payScheduleList = payScheduleList;
        }

        public List<PayScheduleList> getPayScheduleList() {
            return payScheduleList;
        }

        public void setUnpaidTerm(String unpaidTerm) {
            this.unpaidTerm = unpaidTerm;
        }

        public String getUnpaidTerm() {
            return unpaidTerm;
        }
    }

    /**
     * One schedule row. isExpand and isCheck start false and can be toggled through their setters,
     * so a caller can keep per-row expand and selection state on the row itself.
     */
    public class PayScheduleList{
        private String payAmount;
        private String payCorp;
        private String payInte;
        private String payStatus;
        /**
         * The pay* fields and the *Repayment fields are distinct server values; this class derives
         * none of them from another.
         */
        private String amountRepayment;
        private String corpInteRepayment;
        private String corpRepayment;
        private String currentTerm;
        private String inteRepayment;
        /**
         * The accessors isExpand and setExpand expose this as a boolean property named expand;
         * isCheck follows the same pattern with check.
         */
        private boolean isExpand;
        private boolean isCheck;
        private String payDate;
        /**
         * payAble is text like the rest, not a boolean, so callers test its string value.
         */
        private String payAble;

        public String getCorpRepayment() {
            return corpRepayment;
        }

        public void setCorpRepayment(String corpRepayment) {
            this.corpRepayment = corpRepayment;
        }

        public String getInteRepayment() {
            return inteRepayment;
        }

        public void setInteRepayment(String inteRepayment) {
            this.inteRepayment = inteRepayment;
        }

        public String getAmountRepayment() {
            return amountRepayment;
        }

        public void setAmountRepayment(String amountRepayment) {
            this.amountRepayment = amountRepayment;
        }

        public String getCorpInteRepayment() {
            return corpInteRepayment;
        }

        public void setCorpInteRepayment(String corpInteRepayment) {
            this.corpInteRepayment = corpInteRepayment;
        }

        public String getPayAble() {
            return payAble;
        }

        public void setPayAble(String payAble) {
            this.payAble = payAble;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setCurrentTerm(String currentTerm) {
            this.currentTerm = currentTerm;
        }

        public String getCurrentTerm() {
            return currentTerm;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public void setPayInte(String payInte) {
            this.payInte = payInte;
        }

        public String getPayInte() {
            return payInte;
        }

        public void setPayCorp(String payCorp) {
            this.payCorp = payCorp;
        }

        public String getPayCorp() {
            return payCorp;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayDate(String payDate) {
            this.payDate = payDate;
        }

        public String getPayDate() {
            return payDate;
        }
    }
}
