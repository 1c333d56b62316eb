/*
 * Response whose data is a single card, null when the response has none; the card exposes a number
 * field, a type and a bank name, all read-only with no setters.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.frame.net.ApiResponse;

public class GetBindBankCardResponse extends ApiResponse {

    private BankCard data;

    public BankCard getData() {
        return data;
    }

    /**
     * 已绑定的银行卡
     */
    public static class BankCard {
        private String bankNumber2;
        private String bankType;
        private String bankName;

        public String getBankNumber2() {
            return bankNumber2;
        }

        public String getBankType() {
            return bankType;
        }

        public String getBankName() {
            return bankName;
        }
    }
}
