/*
 * Response type whose data is a list of SignInfo records, each holding a business number, channel
 * order id, trade date and signing link as plain strings.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.frame.net.ApiResponse;

import java.util.ArrayList;

public class SingResponse extends ApiResponse {
    /**
     * Null until set; the getter hands back this same list reference.
     */
    private ArrayList<SignInfo> data;

    public ArrayList<SignInfo> getData() {
        return data;
    }

    public void setData(ArrayList<SignInfo> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without a SingResponse instance. The fields are private
     * with plain getters and setters and no naming annotations, so a mapper that works by field
     * name has to see keys spelled exactly business_no, trans_id, trade_date and signLink.
     */
    public static class SignInfo {
        /**
         * 个人业务编号
         */
        private String business_no;
        /**
         * 渠道订单号
         */
        private String trans_id;
        /**
         * 交易日期
         */
        private String trade_date;
        /**
         * 签署链接
         */
        private String signLink;

        public String getBusiness_no() {
            return business_no;
        }

        public void setBusiness_no(String business_no) {
            this.business_no = business_no;
        }

        public String getTrans_id() {
            return trans_id;
        }

        public void setTrans_id(String trans_id) {
            this.trans_id = trans_id;
        }

        public String getTrade_date() {
            return trade_date;
        }

        public void setTrade_date(String trade_date) {
            this.trade_date = trade_date;
        }

        public String getSignLink() {
            return signLink;
        }

        public void setSignLink(String signLink) {
            this.signLink = signLink;
        }
    }
}
