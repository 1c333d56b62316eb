/*
 * Response whose data object carries two lists, loan status entries (LoanStatus) and borrow
 * records (BorrowInfo), each exposed unchanged through DataBean's getters.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.careloan.bean.BorrowInfo;
import com.telsarix.eloan.careloan.bean.LoanStatus;
import com.telsarix.eloan.frame.net.ApiResponse;

import java.util.List;

public class GetBorrowListResponse extends ApiResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Either list stays null when its key is missing from the payload, so callers check before
         * iterating.
         */
        private List<LoanStatus> loanStatuss;
        private List<BorrowInfo> loanInfos;

        public List<LoanStatus> getLoanStatuss() {
            return loanStatuss;
        }

        public void setLoanStatuss(List<LoanStatus> loanStatuss) {
            this.loanStatuss = loanStatuss;
        }

        public List<BorrowInfo> getLoanInfos() {
            return loanInfos;
        }

        public void setLoanInfos(List<BorrowInfo> loanInfos) {
            this.loanInfos = loanInfos;
        }
    }
}
