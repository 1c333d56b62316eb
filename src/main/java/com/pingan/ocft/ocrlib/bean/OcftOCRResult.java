package com.pingan.ocft.ocrlib.bean;

/**
 * What one OCR session hands back: the recognised fields of each side and the cropped JPEG images.
 */
public class OcftOCRResult {
    public IDCardPositiveResult idCardPositiveResult;
    public IDCardOppositeResult idCardOppositeResult;
    public BankCardResult bankCardResult;
    public byte[] image1;
    public byte[] image2;
}
