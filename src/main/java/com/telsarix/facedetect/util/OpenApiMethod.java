/*
 * Names the open platform API methods; each constant carries its method string.
 */
package com.telsarix.facedetect.util;

/**
 * 开放平台接口方法名
 */
public enum OpenApiMethod {
    OCR("ocr");

    private final String value;

    OpenApiMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
