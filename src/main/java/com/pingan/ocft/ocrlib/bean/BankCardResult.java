package com.pingan.ocft.ocrlib.bean;

import com.pingan.ocft.ocrlib.util.common.GsonHolder;

/**
 * Fields read off the front of a bank card.
 */
public class BankCardResult {
    public String bankName;
    public String cardNo;
    public String cardType;

    @Override
    public String toString() {
        return GsonHolder.getGson().toJson(this);
    }
}
