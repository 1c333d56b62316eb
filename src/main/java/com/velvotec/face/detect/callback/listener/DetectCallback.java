package com.velvotec.face.detect.callback.listener;

import com.velvotec.face.detect.model.FaceInfo;

/**
 * Results of the face detector, delivered on the thread that started detection: face state hints
 * (1000-1999), blink progress (2000-2999), the live result (3000-3999) and each single-face frame.
 */
public interface DetectCallback {

    void onFaceState(int code);

    void onBlink(int code);

    void onLiveResult(int code, FaceInfo faceInfo);

    void onFaceInfo(int cameraId, FaceInfo faceInfo);
}
