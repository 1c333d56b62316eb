/*
 * An IOException with a numeric code for abnormal server responses. ApiSubscriber reports it
 * through onResultError with this code.
 */
package com.telsarix.eloan.frame.http;

import java.io.IOException;

/**
 * desc: 服务端返回的非正常状态（如 HTTP 状态码不为 200、需要重新登录）
 */
public class HttpException extends IOException {
    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
