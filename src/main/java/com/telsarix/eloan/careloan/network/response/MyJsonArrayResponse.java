/*
 * Response wrapper whose data is a raw Gson JsonArray, readable either as the array or as its JSON
 * text.
 */
package com.telsarix.eloan.careloan.network.response;

import com.google.gson.JsonArray;
import com.telsarix.eloan.frame.net.ApiResponse;

public class MyJsonArrayResponse extends ApiResponse {

    private JsonArray data;

    public JsonArray getData() {
        return data;
    }


    /**
     * Gives null when no array is set, and otherwise the array serialized to JSON text.
     */
    public String getStringData(){
        if(data == null){
            return null;
        }
        return data.toString();
    }

    public void setData(JsonArray data) {
        this.data = data;
    }
}
