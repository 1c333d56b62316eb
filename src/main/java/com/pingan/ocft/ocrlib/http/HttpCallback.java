/*
 * Receives HttpClient.send's outcome: decrypted response content, or an error code and message.
 */
package com.pingan.ocft.ocrlib.http;

import org.json.JSONObject;

public interface HttpCallback {

    void onSuccess(String code, String message, JSONObject data);

    void onError(String code, String message);
}
