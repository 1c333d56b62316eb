package com.pingan.ocft.ocrlib;

/**
 * Kind of OCR session: manual camera capture or automatic scan, for a bank card or an ID card side.
 */
public enum OcftOCRType {
    OcftOCRCameraBankCard,
    OcftOCRCameraIDCardPositive,
    OcftOCRCameraIDCardOpposite,
    OcftOCRCameraIDCardDoubleSide,
    OcftOCRScanBankCard,
    OcftOCRScanIDCardPositive,
    OcftOCRScanIDCardOpposite,
    OcftOCRScanIDCardDoubleSide
}
