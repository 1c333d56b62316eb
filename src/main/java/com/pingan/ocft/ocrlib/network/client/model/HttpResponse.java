package com.pingan.ocft.ocrlib.network.client.model;

/**
 * One reply: the body on success, or the exception that ended the call.
 */
public class HttpResponse<T> {
    private final int code;
    private final T body;
    private final Throwable exception;

    public HttpResponse(int code, T body, Throwable exception) {
        this.code = code;
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + code + ", body=" + body + ", exception=" + exception + "}";
    }
}
