/*
 * Turns the text rate in data into a monthly fraction, falling back to AppConstants.monthlyRate.
 */
package com.telsarix.eloan.careloan.network.response;

import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.frame.net.ApiResponse;

public class GetFeeResponse extends ApiResponse {
    String data;

    public double getFee(){
        double rate;
        try {
            // "6" gives 6 / 12 / 100 = 0.005; null or non-numeric data throws and takes the
            // fallback.
            rate = Double.valueOf(data);
            rate = rate / 12 / 100;
        }catch (Exception e){
            rate= AppConstants.monthlyRate;
        }
        return rate;
    }

    public void setData(String data) {
        this.data = data;
    }
}
