package com.pingan.ocft.ocrlib.network.client.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request headers, sent in the order they were put.
 */
public class HttpHeaders {
    final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
