package com.pingan.ocft.ocrlib.bean;

import com.pingan.ocft.ocrlib.util.common.GsonHolder;

/**
 * Fields read off the emblem side of an ID card.
 */
public class IDCardOppositeResult {
    public String issuingOrganization;
    public String validPeriod;

    @Override
    public String toString() {
        return GsonHolder.getGson().toJson(this);
    }
}
