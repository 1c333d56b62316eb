/*
 * Sends card images to the remote OCR recognize endpoint and returns typed results. Each public
 * method packs fixed imgIndex/imgType codes, the callback and the result class into a
 * RecognizeRequest. encodeAndRecognize then Base64-encodes the image on a new thread and posts the
 * request to the handler. The handler calls sendRequest on its looper's thread, which posts
 * through HttpClient. The callback receives code 2 on a network error, code 1 on an empty
 * response, or the response JSON parsed into the result class.
 */
package com.pingan.ocft.ocrlib.recognize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.google.gson.Gson;
import com.pingan.ocft.ocrlib.bean.BankCardResult;
import com.pingan.ocft.ocrlib.bean.IDCardOppositeResult;
import com.pingan.ocft.ocrlib.bean.IDCardPositiveResult;
import com.pingan.ocft.ocrlib.camera.Logger;
import com.pingan.ocft.ocrlib.config.OcftConfig;
import com.pingan.ocft.ocrlib.http.HttpCallback;
import com.pingan.ocft.ocrlib.http.HttpClient;
import com.pingan.ocft.ocrlib.http.HttpRequest;
import com.pingan.ocft.ocrlib.http.UrlFactory;

import org.json.JSONObject;

public class RecognizerImpl implements Recognizer {

    /**
     * The Handler binds to the looper of the thread that constructs this object, or to the main
     * looper if that thread has none, so sendRequest runs on that thread rather than on the
     * encoding thread.
     */
    private Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages without a RecognizeRequest are dropped silently, so no callback fires for
            // them.
            if (msg.obj == null || !(msg.obj instanceof RecognizeRequest)) {
                return;
            }
            RecognizeRequest recognizeRequest = (RecognizeRequest) msg.obj;
            switch (msg.what) {
                // Code 1 is the only message code, posted by encodeAndRecognize.
                case 1:
                    sendRequest(recognizeRequest.imageData, recognizeRequest.imgIndex,
                            recognizeRequest.imgType, recognizeRequest.callback, recognizeRequest.resultClass);
                    break;
            }
        }
    };

    /**
     * The channelId comes from the static OcftConfig at send time, and the image format is always
     * sent as jpg.
     */
    private <T> void sendRequest(String imageBase64, String imgIndex, String imgType, final RecognizeCallback<T> callback, final Class<T> resultClass) {
        HttpRequest request = new HttpRequest.Builder()
                .postUrl(UrlFactory.getRecognizeUrl())
                .setApiMethod("OCR")
                .addParam("imgIndex", imgIndex)
                .addParam("imgType", imgType)
                .addParam("imgFormat", "jpg")
                .addParam("imgData", imageBase64)
                .addParam("channelId", OcftConfig.channelId)
                .build();
        HttpClient.send(request, new HttpCallback() {
            @Override
            public void onError(String code, String errorMessage) {
                Logger.log("RecognizerImpl", "onError: " + code + errorMessage);
                // Every transport error is reported to the caller as code 2, whatever code
                // HttpClient supplied.
                callback.onError(2, "网络错误");
            }


            @Override
            public void onSuccess(String statusCode, String resMsg, JSONObject resObj) {
                Logger.log("RecognizerImpl", "onSuccess: " + statusCode + resMsg);
                // A null or key-less response object is reported as code 1 rather than parsed.
                if (resObj == null || resObj.length() == 0) {
                    callback.onError(1, "识别失败，请确认图片是否满足要求");
                    return;
                }
                Gson gson = new Gson();
                // Gson fills matching fields of resultClass. Keys with no matching field are
                // ignored, and fields absent from the JSON keep their defaults.
                T result = gson.fromJson(resObj.toString(), resultClass);
                callback.onResult(result);
            }
        });
    }


    /**
     * Each call starts its own thread, so several recognitions can run at once. Each carries its
     * own RecognizeRequest.
     */
    private void encodeAndRecognize(final byte[] imageData, final RecognizeRequest request) {
        Thread requestThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A null imageData makes this throw on the worker thread, and the callback is then
                // never called.
                String imageBase64 = Base64.encodeToString(imageData, Base64.DEFAULT);
                // The encoded image is stored before posting so that the handler reads it from the
                // request.
                request.imageData = imageBase64;
                handler.sendMessage(handler.obtainMessage(1, request));
            }
        });
        requestThread.start();
    }


    @Override
    public void recognizeIdCardFront(byte[] imageData, RecognizeCallback<IDCardPositiveResult> callback) {
        // The ID card front uses imgIndex "2" and imgType "2".
        RecognizeRequest<IDCardPositiveResult> request = new RecognizeRequest<>("2", "2", callback, IDCardPositiveResult.class);
        encodeAndRecognize(imageData, request);
    }

    @Override
    public void recognizeIdCardBack(byte[] imageData, RecognizeCallback<IDCardOppositeResult> callback) {
        // The back differs from the front only in imgIndex "3".
        RecognizeRequest<IDCardOppositeResult> request = new RecognizeRequest<>("3", "2", callback, IDCardOppositeResult.class);
        encodeAndRecognize(imageData, request);
    }

    @Override
    public void recognizeBankCard(byte[] imageData, RecognizeCallback<BankCardResult> callback) {
        // The bank card uses imgIndex "1" and imgType "1".
        RecognizeRequest<BankCardResult> request = new RecognizeRequest<>("1", "1", callback, BankCardResult.class);
        encodeAndRecognize(imageData, request);
    }


    /**
     * Carries the per-call parameters from the caller, through the encoding thread, to the
     * handler.
     */
    private static class RecognizeRequest<T> {
        String imageData;
        String imgIndex;
        String imgType;
        RecognizeCallback<T> callback;//Results are returned through this object
        Class<T> resultClass;//The class the result JSON is parsed into

        public RecognizeRequest(String imgIndex, String imgType, RecognizeCallback<T> callback, Class<T> resultClass) {
            this.imgIndex = imgIndex;
            this.imgType = imgType;
            this.callback = callback;
            this.resultClass = resultClass;
        }
    }
}
