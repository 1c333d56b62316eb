/*
 * Maps each recognition type to a processor. The three single-side camera types share
 * CameraProcessor, the three single-side scan types share ScanProcessor, and each double-side type
 * has its own class. The type is set on the processor before it is returned, so start can choose
 * the view from it.
 */
package com.pingan.ocft.ocrlib.processor;

import com.pingan.ocft.ocrlib.OcftOCRType;

public class ProcessorFactory {

    public static OcrProcessor create(OcftOCRType type) {
        OcrProcessor processor = null;
        switch (type) {
            case OcftOCRCameraBankCard:
            case OcftOCRCameraIDCardPositive:
            case OcftOCRCameraIDCardOpposite:
                processor = new CameraProcessor();
                break;
            case OcftOCRCameraIDCardDoubleSide:
                processor = new DoubleSideCameraProcessor();
                break;
            case OcftOCRScanBankCard:
            case OcftOCRScanIDCardPositive:
            case OcftOCRScanIDCardOpposite:
            processor = new ScanProcessor();
            break;
            case OcftOCRScanIDCardDoubleSide:
                processor = new DoubleSideScanProcessor();
                break;
        }
        processor.setType(type);
        return processor;
    }
}
