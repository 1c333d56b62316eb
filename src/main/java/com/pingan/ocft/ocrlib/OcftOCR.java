/*
 * Public entry point to the OCR flow. init prepares RequestFactory and stores the credentials and
 * network settings in OcftConfig. startOCRWithType builds a processor for the type, attaches the
 * callback, parks the processor in OCRActivity and opens that screen. init must run first;
 * otherwise the callback receives ERROR_SDK_NOT_INITED.
 */
package com.pingan.ocft.ocrlib;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pingan.ocft.ocrlib.callback.OCRResultCallback;
import com.pingan.ocft.ocrlib.config.OcftConfig;
import com.pingan.ocft.ocrlib.config.OcftNetworkConfig;
import com.pingan.ocft.ocrlib.network.client.RequestFactory;
import com.pingan.ocft.ocrlib.processor.OcrProcessor;
import com.pingan.ocft.ocrlib.processor.ProcessorFactory;

public class OcftOCR {

    private static void startOcrActivity(Context context) {
        Intent intent = new Intent(context, OCRActivity.class);
        // Android requires this flag when the context is not an Activity, such as an Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void init(Application application, String appId, String appSecret, String channelId,
                            String clientIdS, String clientSecret, OcftNetworkConfig networkConfig) {
        RequestFactory.getInstance().init(application);
        OcftConfig.appId = appId;
        OcftConfig.appSecret = appSecret;
        OcftConfig.channelId = channelId;
        OcftConfig.clientId = clientIdS;
        OcftConfig.clientSecret = clientSecret;
        OcftConfig.setNetworkConfig(networkConfig);
    }

    public static void startOCRWithType(Context context, OcftOCRType type, OCRResultCallback callback) {

        // If any argument is null, the call returns without invoking the callback.
        if (context != null && type != null && callback != null) {
            if (!OcftConfig.isConfigured()) {
                callback.onError(OcftOCRErrorCode.ERROR_SDK_NOT_INITED);
                return;
            }

            // While an OCR screen is alive, the request is dropped and this callback is never
            // called.
            if (!OCRActivity.isRunning) {
                OcrProcessor ocrProcessor = ProcessorFactory.create(type);

                ocrProcessor.setCallback(callback);

                OCRActivity.setCurrentOcrProcessor(ocrProcessor);

                startOcrActivity(context);
            }
        }
    }

}
