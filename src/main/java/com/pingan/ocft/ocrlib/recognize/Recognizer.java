/*
 * Recognition entry points for ID card front, ID card back and bank card. Each takes raw image
 * bytes and a callback typed to that card's result class.
 */
package com.pingan.ocft.ocrlib.recognize;

import com.pingan.ocft.ocrlib.bean.BankCardResult;
import com.pingan.ocft.ocrlib.bean.IDCardOppositeResult;
import com.pingan.ocft.ocrlib.bean.IDCardPositiveResult;

public interface Recognizer {
    //身份证正面识别
    void recognizeIdCardFront(byte[] image, RecognizeCallback<IDCardPositiveResult> callback);

    //身份证反面识别
    void recognizeIdCardBack(byte[] image, RecognizeCallback<IDCardOppositeResult> callback);

    //银行卡识别
    void recognizeBankCard(byte[] image, RecognizeCallback<BankCardResult> callback);
}
