package com.pingan.ocft.ocrlib.network.client.callback;

import com.pingan.ocft.ocrlib.camera.Logger;
import com.pingan.ocft.ocrlib.network.client.model.HttpResponse;

/**
 * Receives a request's reply as text on the main thread.
 */
public abstract class ResponseCallback {

    public abstract void onSuccess(HttpResponse<String> response);

    public void onError(HttpResponse<String> response) {
        Logger.error("ResponseCallback", "request failed: " + response);
    }
}
