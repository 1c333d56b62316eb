/*
 * Runs live face detection on camera id 1. Preview frames from CameraController go to the
 * detection engine, and the engine's DetectCallback events are forwarded to a DetectorListener.
 * start and stop control only the camera, while startDetection and stopDetection drive the camera
 * plus the engine, and release frees the engine. Two volatile flags make each start or stop call a
 * no-op when already in that state.
 */
package com.telravo.facedetect.library.facedetector;

import android.app.Activity;

import com.velvotec.face.detect.callback.listener.DetectCallback;
import com.velvotec.face.detect.model.FaceInfo;
import com.telravo.facedetect.library.camera.CameraController;
import com.telravo.facedetect.library.camera.PreviewCallback;
import com.telravo.facedetect.library.facedetector.result.DetectorListener;
import com.telravo.facedetect.library.facedetector.result.FaceResult;
import com.telravo.facedetect.library.message.VersionInfo;

/**
 * 描述：实时人脸检测<br/> 包含人脸检测SDK核心调用，用于实时人脸采集
 */

public class FaceDetector {
    private volatile boolean started = false;// 是否已打开摄像头
    private volatile boolean running = false;// 是否正在检测
    private com.velvotec.face.detect.core.FaceDetector detectorEngine;
    private DetectorListener listener;
    private CameraController cameraController;
    private DetectCallback engineCallback = new DetectCallback() {
        @Override
        public void onFaceState(int code) {
            // Every face-state code reaches the listener first; ErrorMessages maps many of these
            // codes to prompt text.
            listener.onErrorCode(code);
            // 无人脸、换脸攻击或多人脸时重置检测
            if (code == 1016 || code == 1018
                    || code == 1017) {
                // clean runs before status 2000 is reported, the same status startEngine sends
                // when detection begins.
                detectorEngine.clean();
                listener.onStatusChanged(2000);
            }

        }

        @Override
        public void onLiveResult(int code, FaceInfo result) {
            // Each live result is converted with FaceResult.from before it reaches the listener.
            listener.onResult(code, FaceResult.from(result));
        }

        @Override
        public void onBlink(int code) {
            // Blink codes are passed on as status changes, not as results.
            listener.onStatusChanged(code);
        }

        @Override
        public void onFaceInfo(int cameraId, FaceInfo faceInfo) {
        }
    };
    private PreviewCallback frameCallback = new PreviewCallback() {
        // 前 15 帧不送检，之后每帧都送入检测引擎
        private int frameCount = 0;

        @Override
        public void onPreviewFrame(byte[] bytes) {
            // The count starts at 1, so frames 1 to 14 are dropped and frame 15 is the first sent.
            // It is never reset, even across stop and start. The camera id goes to the engine
            // twice: as the camera and as its facing (1 = front).
            frameCount++;
            if (frameCount >= 15) {
                detectorEngine.onFrame(cameraController.getCameraId(),
                        bytes,
                        cameraController.getOrientation(),
                        cameraController.getPreviewWidth(),
                        cameraController.getPreviewHeight(),
                        cameraController.getCameraId());
            }
        }
    };

    /**
     * 人脸检测初始化
     * @param activity Activity
     * @param detectorListener 人脸检测回调
     */
    public FaceDetector(Activity activity, DetectorListener detectorListener) {
        // Checked first because the engine callbacks and startEngine call the listener without
        // null checks.
        if (detectorListener == null) {
            throw new IllegalArgumentException("detectorListener should not be null!");
        }
        cameraController = new CameraController(activity);
        // 获取检测引擎
        detectorEngine = com.velvotec.face.detect.core.FaceDetector.getInstance();
        init(activity, cameraController, detectorListener);
    }

    private void initEngine(Activity activity, CameraController cameraController) {
        detectorEngine.init(activity);
        detectorEngine.setCallback(engineCallback);
        detectorEngine.setLivenessEnabled(false);
    }

    private void init(Activity activity, CameraController cameraController, DetectorListener detectorListener) {
        // 检测引擎初始化
        initEngine(activity, cameraController);
        // Set once here; every preview frame passes this id to the engine.
        cameraController.setCameraId(1);
        setListener(detectorListener);
    }

    /**
     * 设置检测结果回调函数
     * @param detectorListener 人脸检测回调
     */
    private void setListener(DetectorListener detectorListener) {
        this.listener = detectorListener;
    }

    /**
     * 获取检测版本信息<br/> 以 x.y.z 进行定义
     * @return 版本信息
     */
    public static VersionInfo getVersionInfo() {
        return new VersionInfo();
    }

    /**
     * 打开摄像头
     */
    private void startCamera() {
        // 打开相机Camera
        cameraController.openCamera();
        // 打开预览视图
        cameraController.startPreview();
        // The frame callback is attached only after preview starts, and stopCamera detaches it
        // before stopping, so the engine only receives frames from a running preview.
        cameraController.setPreviewCallback(frameCallback);
    }

    /**
     * 关闭摄像头
     */
    private void stopCamera() {
        // 移除预览回调
        cameraController.setPreviewCallback(null);
        // 停止预览并关闭相机
        cameraController.stopPreview();
        cameraController.closeCamera();
    }

    /**
     * 启动检测引擎<br/> 会发起人脸检测状态回调，{@link DetectorListener#onStatusChanged(int)}
     */
    private void startEngine() {
        listener.onStatusChanged(2000);
        detectorEngine.startDetect();
    }

    /**
     * 关闭检测引擎<br/> 不会发起人脸检测状态回调，{@link DetectorListener#onStatusChanged(int)}
     */
    private void stopEngine() {
        detectorEngine.stopDetect();
    }

    /**
     * 释放检测引擎
     */
    private void releaseEngine() {
        detectorEngine.release();
    }

    /**
     * 打开摄像头
     */
    public void start() {
        if (!started) {
            // started is set only after startCamera returns, so an exception there leaves it
            // false.
            startCamera();
            started = true;
        }
    }

    /**
     * 关闭摄像头
     */
    public void stop() {
        // stop leaves the engine and the running flag as they are; after stop alone,
        // startDetection does nothing until stopDetection clears running.
        if (started) {
            stopCamera();
            started = false;
        }
    }

    /**
     * 启动摄像头和检测引擎
     */
    public void startDetection() {
        // Camera first, then engine; stopDetection reverses the order, stopping the engine before
        // closing the camera.
        if (!running) {
            start();
            startEngine();
            running = true;
        }
    }

    /**
     * 关闭摄像头和检测引擎
     */
    public void stopDetection() {
        if (running) {
            stopEngine();
            stop();
            running = false;
        }
    }

    /**
     * 释放检测引擎
     */
    public void release() {
        // Only releases the engine; camera state and both flags are left unchanged.
        releaseEngine();
    }

    /**
     * 获取相机视图，用于人脸预览
     * @return 相机视图
     */
    public OcftFaceDetectorSurfaceView getSurfaceView(){
        return cameraController.getSurfaceView();
    }
}
