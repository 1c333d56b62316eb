/*
 * An unchecked exception carrying a numeric error code, either from the server or an HTTP status,
 * together with its description.
 */
package com.telsarix.eloan.frame.exception;

/**
 * desc: 接口结果错误，code 为服务端的错误码（或 HTTP 状态码），message 为错误描述
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Same text as getMessage, and it may be null.
     */
    public String getErrorMessage() {
        return getMessage();
    }
}
