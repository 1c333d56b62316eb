/*
 * Callback contract that delivers either a recognition result or an integer error code.
 */
package com.pingan.ocft.ocrlib.callback;

import com.pingan.ocft.ocrlib.bean.OcftOCRResult;

public interface OCRResultCallback {


    void onResult(OcftOCRResult ocftOCRResult);

    void onError(int errorCode);
}
