package com.telsarix.eloan.careloan.network.response.face;

/**
 * ocr接口响应
 */
public class OcrResponse {
}
