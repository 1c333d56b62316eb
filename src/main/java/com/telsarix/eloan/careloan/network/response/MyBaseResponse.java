/*
 * Keeps data untyped, so any payload shape fits.
 */
package com.telsarix.eloan.careloan.network.response;

import com.google.gson.JsonElement;
import com.telsarix.eloan.frame.net.ApiResponse;

public class MyBaseResponse extends ApiResponse {

    private JsonElement data;

    public JsonElement getData() {
        return data;
    }

    public String getStringData() {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // toString yields JSON text, so a string payload keeps its quotes: abc comes back as
        // "abc".
        return data.toString();
    }
}
