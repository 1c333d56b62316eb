/*
 * Holds the string error codes that HttpClient passes to HttpCallback.onError for failures it
 * detects itself. Each value is the same text as its constant's name.
 */
package com.pingan.ocft.ocrlib;

public class Constant {

    public static class HttpErrorCode {
        public static final String ERROR_NO_NETWORK = "ERROR_NO_NETWORK";
        public static final String ERROR_NOT_INITED = "ERROR_NOT_INITED";
        public static final String ERROR_TIMEOUT = "ERROR_TIMEOUT";
        public static final String ERROR_RESPONSE_DECODE = "ERROR_RESPONSE_DECODE";
        public static final String ERROR_REQUEST_TOKEN = "ERROR_REQUEST_TOKEN";
        public static final String ERROR_TOKEN_ERROR = "ERROR_TOKEN_ERROR";
    }
}
