/*
 * Failure of an OCR session, made of a numeric error code and its message text.
 */
package com.pingan.ocft.ocrlib.bean;

public class OcftOCRError {
    public int errorCode;
    public String errorMsg;

    public OcftOCRError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
