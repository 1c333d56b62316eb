/*
 * Typed callback delivering either a parsed result or an error code with message.
 */
package com.pingan.ocft.ocrlib.recognize;

public interface RecognizeCallback<T> {

    void onError(int errorCode, String message);

    void onResult(T result);
}
