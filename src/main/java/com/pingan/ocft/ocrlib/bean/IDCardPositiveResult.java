package com.pingan.ocft.ocrlib.bean;

import com.pingan.ocft.ocrlib.util.common.GsonHolder;

/**
 * Fields read off the portrait side of an ID card.
 */
public class IDCardPositiveResult {
    public String name;
    public String sex;
    public String nation;
    public String birthday;
    public String address;
    public String cardNo;

    @Override
    public String toString() {
        return GsonHolder.getGson().toJson(this);
    }
}
