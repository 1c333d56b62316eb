/*
 * The common envelope of API responses: result code, error code and error description, read
 * through getters. The data field is declared by subclasses.
 */
package com.telsarix.eloan.frame.net;

import java.io.Serializable;

/**
 * desc: 接口返回的公共部分；data 由各子类自己声明
 */
public class ApiResponse implements Serializable {
    /**
     * CountDownView treats "1" as success.
     */
    private String resultCode;
    /**
     * BaseService treats any non-blank value as failure and parses it into the ApiException code.
     */
    private String errorCode;
    private String errorDesc;

    public String getResultCode() {
        return resultCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
