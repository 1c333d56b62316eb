package com.velvotec.face.detect.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import com.velvotec.face.common.log.LogSink;
import com.velvotec.face.common.util.TimeStamp;
import com.velvotec.face.detect.model.FaceInfo;
import com.velvotec.face.detect.model.FrameData;
import com.velvotec.face.detect.callback.listener.DetectCallback;
import com.velvotec.face.detect.util.DetectLogger;
import com.velvotec.face.detect.util.ModelPathUtil;
import pingan.ai.paverify.vertify.PFaceDetector;

public class FaceDetector {
    private BlockingDeque<FrameData> frameQueue = null;
    private FaceDetector.DetectThread detectTask = null;
    private Thread detectThread = null;
    private DetectCallback callback;
    private volatile boolean running = true;
    private FaceDetector.FaceHandler faceHandler = null;
    private int cameraId;
    private boolean backbufferState;
    private boolean faceState;
    private boolean eyeState;
    private int blinkTime;
    private FaceInfo faceInfo;
    private int tempX = 0;
    private int tempY = 0;
    private int tempW = 0;
    private int tempH = 0;
    private float tempYaw = 0.0F;
    private float tempRoll = 0.0F;
    private float tempPitch = 0.0F;
    private float tempBlur = 0.0F;
    private float tempBrightness = 0.0F;
    private float tempEyeDistance = 0.0F;
    private long lastTime = 0L;
    private int temptime = 0;
    private List<Integer> filter = new ArrayList<>();
    private boolean init = false;
    private String startTime;
    private FaceInfo tempFaceInfo;
    private float liveScore;
    private LogSink mLog;
    private String log = "";

    /**
     * The holder class is initialized on the first getInstance() call, so the single instance is
     * created lazily, and class initialization makes that thread-safe.
     */
    public static FaceDetector getInstance() {
        return FaceDetector.InstanceHolder.instance;
    }

    /**
     * Frames arriving before startDetect or after stopDetect are dropped because the queue is
     * null. offer() does not block, so with 5 frames already waiting the new frame is discarded.
     */
    public void onFrame(int cameraId, byte[] origin, int offset, int width, int height, int format) {
        this.cameraId = cameraId;
        if (this.frameQueue != null) {
            FrameData data = new FrameData(origin, offset, width, height, format);
            this.frameQueue.offer(data);
        }

    }

    public void setCallback(DetectCallback callback) {
        this.callback = callback;
    }

    /**
     * This engine has no such switch: the live check always runs after the third blink, and the
     * app needs its result (3001) to pass.
     */
    public void setLivenessEnabled(boolean livenessEnabled) {
    }

    /**
     * Text is appended only while mLog is set; otherwise it is discarded.
     */
    public void recordLog(String s) {
        if (this.mLog != null) {
            this.log += s;
        }

    }

    /**
     * Only a successful nativeInitialize sets init. An empty model path returns false and leaves
     * init unset, so a later call retries and calls nativeClassInit again. startTime is refreshed
     * on every call and logged by startDetect.
     */
    public boolean init(Context context) {
        this.startTime = TimeStamp.now();
        Log.e("PaFaceDetector", "sdk version 4.3.2");
        DetectLogger.log("init");
        if (!this.init) {
            String path = ModelPathUtil.getModelPath(context);
            PFaceDetector.nativeClassInit();
            if (TextUtils.isEmpty(path)) {
                return false;
            }

            this.init = PFaceDetector.nativeInitialize(path);
        }

        return this.init;
    }

    public void release() {
        if (this.filter != null) {
            this.filter.clear();
        }

        // Without a callback, FaceHandler drops every message.
        if (this.callback != null) {
            this.callback = null;
        }

        DetectLogger.log("deInit");
    }

    /**
     * This resets blink progress, the code history and the smoothing baseline. The filterCode
     * window and the 750 ms throttle time are kept.
     */
    public void clean() {
        this.blinkTime = 0;
        this.faceState = false;
        this.eyeState = false;
        this.backbufferState = false;
        this.temptime = 0;
        this.lastCode = 0;
        this.tempCode = 0;
        this.resetTemp();
    }

    private void resetTemp() {
        this.tempX = 0;
        this.tempY = 0;
        this.tempW = 0;
        this.tempH = 0;
        this.tempYaw = 0.0F;
        this.tempRoll = 0.0F;
        this.tempPitch = 0.0F;
        this.tempBlur = 0.0F;
        this.tempBrightness = 0.0F;
        this.tempEyeDistance = 0.0F;
    }

    /**
     * Each call must be balanced by stopDetect before the next one. A Thread can be started only
     * once, and stopDetect nulls it so the next call builds a new one. The queue is created before
     * start() because run() takes from it straight away.
     */
    public void startDetect() {
        this.log = "";
        DetectLogger.log("startDetect");
        this.clean();
        if (this.detectTask == null) {
            this.detectTask = new FaceDetector.DetectThread();
        }

        if (this.detectThread == null) {
            this.detectThread = new Thread(this.detectTask);
        }

        if (this.frameQueue == null) {
            this.frameQueue = new LinkedBlockingDeque<>(5);
        }

        // startDetect must run on a thread with a Looper, or the Handler constructor throws.
        if (this.faceHandler == null) {
            this.faceHandler = new FaceDetector.FaceHandler();
        }

        this.running = true;
        this.detectThread.start();
        this.recordLog(this.startTime + " initState:" + this.init + "\r\n");
        this.recordLog(TimeStamp.now() + " startFaceDetect" + "\r\n");
    }

    public void stopDetect() {
        this.log = "";
        DetectLogger.log("stopDetect");

        try {
            this.clean();
            // Clearing running does not wake a thread blocked in take(). The interrupt makes
            // take() throw, and run() catches that and returns.
            this.running = false;
            if (this.detectThread != null && this.detectThread.isAlive()) {
                this.detectThread.interrupt();
            }

            if (this.faceHandler != null) {
                this.faceHandler.removeCallbacksAndMessages(null);
                this.faceHandler = null;
            }

            // From here on, onFrame drops incoming frames until startDetect creates a new queue.
            if (this.frameQueue != null) {
                this.frameQueue.clear();
                this.frameQueue = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.detectThread = null;
            this.detectTask = null;
        }

    }

    // Sends a filtered code at most once every 750 ms.
    private void sendCodeSave(int code) {
        // A -1 from filterCode is neither sent nor starts the 750 ms window. A code arriving
        // inside the window is dropped, not delayed.
        if (code != -1) {
            long endTime0 = System.currentTimeMillis();
            if (endTime0 - this.lastTime > 750L) {
                this.sendCode(code);
                this.lastTime = endTime0;
            }
        }

    }

    /**
     * Codes outside 2000–3999 pass through a two-step history. lastCode is the previous such code,
     * and from the second call on, tempCode is the one before it. A 1001 is replaced by whichever
     * of those is not 1001, so 1001 reaches the handler only when the two codes before it were
     * 1001 as well. Example: 1014, 1001, 1001, 1001 sends 1014, 1014, 1014, 1001.
     */
    private void sendCode(int code) {
        if (this.faceHandler != null) {
            if (code < 2000 || code >= 4000) {
                if (code == 1001 && this.lastCode != 1001) {
                    // Right after clean() lastCode is 0, and a message with what 0 matches no
                    // branch in FaceHandler, so it is dropped.
                    this.faceHandler.sendEmptyMessage(this.lastCode);
                } else if (code == 1001 && this.tempCode != 1001) {
                    this.faceHandler.sendEmptyMessage(this.tempCode);
                } else {
                    this.faceHandler.sendEmptyMessage(code);
                }

                ++this.temptime;
                if (this.temptime > 1) {
                    this.tempCode = this.lastCode;
                }

                this.lastCode = code;
            } else {
                // Blink and live codes bypass the history and leave lastCode and tempCode
                // untouched.
                this.faceHandler.sendEmptyMessage(code);
            }
        }

    }

    private int tempCode = 0;
    private int lastCode = 0;

    private final class DetectThread extends Thread {
        @Override
        public synchronized void run() {
            // Any exception ends the loop and the thread, including the interrupt from stopDetect
            // or a failure inside processFrame.
            try {
                while (FaceDetector.this.running) {
                    FrameData frameData = FaceDetector.this.frameQueue.take();
                    FaceDetector.this.processFrame(frameData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * detectFace sets faceState before detectEyes reads it. The live check runs last so it sees a
     * backbufferState set by this frame's third blink, and the flag is cleared before detectLive
     * so the check runs once.
     */
    private void processFrame(FrameData frameData) {
        this.detectFace(frameData);
        if (this.faceState) {
            this.detectEyes();
        }

        if (this.backbufferState) {
            this.backbufferState = false;
            this.detectLive();
        }

    }

    private void detectEyes() {
        long startTime = System.currentTimeMillis();
        float[] result = PFaceDetector.nativeActionEyes();
        long endTime = System.currentTimeMillis();
        float currScore = result[0];
        float fProb = result[1];
        float ac_score = result[2];
        // Either score out of range reports 1018 and skips the eye-state update for this frame.
        if (ac_score <= -1000.0F) {
            this.sendCode(1018);
            this.recordLog(TimeStamp.now() + " errorFace:faceIllegal,eyeScore=" + ac_score + "\r\n");
            DetectLogger.log("FACE_ILLEGAL_eyeScore=" + ac_score);
        } else if (fProb > 1.0F) {
            this.sendCode(1018);
            this.recordLog(TimeStamp.now() + " errorFace:faceIllegal,faceScore=" + fProb + "\r\n");
            DetectLogger.log("FACE_ILLEGAL_faceScore=" + fProb);
        } else {
            this.sendCode(1001);
            this.recordLog(TimeStamp.now() + " normalFace" + "\r\n");
            DetectLogger.log("NORMAL");
            this.recordLog(TimeStamp.now() + " nativeDetectEyesTime:" + (endTime - startTime) + "\r\n");
            this.recordLog(TimeStamp.now() + " eyesInfo:eyeScore:" + ac_score + ",faceScore:" + fProb + ",closeOrOpenScore:" + currScore + "\r\n");
            // A blink is counted on the close-to-open transition: a frame scoring above 1, then a
            // later one below -3. Scores in between leave eyeState as it is.
            if (currScore > 1.0F) {
                this.recordLog(TimeStamp.now() + " eyesState:closeEyes" + "\r\n");
                this.eyeState = true;
            } else if (currScore < -3.0F) {
                DetectLogger.log("openEyes");
                this.recordLog(TimeStamp.now() + " eyesState:openEyes" + "\r\n");
                if (this.eyeState) {
                    ++this.blinkTime;
                    this.recordLog(TimeStamp.now() + " blinkTime:" + this.blinkTime + "\r\n");
                    DetectLogger.log("blinkTime=" + this.blinkTime);
                    if (this.blinkTime == 1) {
                        this.sendCode(2001);
                    } else if (this.blinkTime == 2) {
                        this.sendCode(2002);
                    } else if (this.blinkTime == 3) {
                        this.sendCode(2003);
                    }

                    // The third blink keeps this frame's FaceInfo for the live result and sets
                    // backbufferState, so detectLive runs in the same processFrame call.
                    // detectLive then calls clean(), which resets blinkTime, so counts above 3 do
                    // not occur.
                    if (this.blinkTime == 3) {
                        this.tempFaceInfo = new FaceInfo();
                        this.tempFaceInfo = this.faceInfo;
                        this.backbufferState = true;
                    }
                }

                this.eyeState = false;
            }

        }
    }

    private void detectFace(FrameData frameData) {
        // Twenty result slots with 216 landmark floats each are allocated per frame for the native
        // call to fill. Only slot 0 is read, including its faceNum.
        PFaceDetector.AceFaceInfo[] faceInfo = new PFaceDetector.AceFaceInfo[20];

        for (int index = 0; index < 20; ++index) {
            faceInfo[index] = new PFaceDetector.AceFaceInfo();
            faceInfo[index].landmarkposition = new float[216];
        }

        int realAngle = ModelPathUtil.getRotation(frameData.getOrientation(), frameData.getCameraFacing());
        long startTime = System.currentTimeMillis();
        PFaceDetector.nativeDetectFaces(frameData.getData(), realAngle, frameData.getWidth(), frameData.getHeight(), faceInfo);
        long endTime = System.currentTimeMillis();
        this.recordLog(TimeStamp.now() + ":nativeDetectFaceTime:" + (endTime - startTime) + "\r\n");
        // A fresh FaceInfo per frame means the reference held in tempFaceInfo is not overwritten
        // by later frames.
        this.faceInfo = new FaceInfo();
        this.faceInfo.frameWidth = frameData.getWidth();
        this.faceInfo.frameHeight = frameData.getHeight();
        this.faceInfo.angle = realAngle;
        this.faceInfo.faceNum = faceInfo[0].faceNum;
        this.faceInfo.x = faceInfo[0].left;
        this.faceInfo.y = faceInfo[0].top;
        this.faceInfo.width = faceInfo[0].right - faceInfo[0].left;
        this.faceInfo.height = faceInfo[0].bottom - faceInfo[0].top;
        this.faceInfo.yaw = Math.round(faceInfo[0].yaw);
        this.faceInfo.roll = Math.round(faceInfo[0].roll);
        this.faceInfo.pitch = Math.round(faceInfo[0].pitch);
        this.faceInfo.blurness = Math.round(faceInfo[0].blurness);
        this.faceInfo.brightness = Math.round(faceInfo[0].darkness);
        this.faceInfo.brightness = Math.round(faceInfo[0].darkness);
        this.faceInfo.eyeDistance = Math.round(faceInfo[0].eye_dist);
        this.faceInfo.data = frameData.getData();
        // Smooth each value halfway towards the previous frame's value.
        if (this.tempBrightness != 0.0F) {
            if (this.faceInfo.x > this.tempX) {
                this.faceInfo.x -= Math.abs(this.faceInfo.x - this.tempX) / 2;
            } else {
                this.faceInfo.x += Math.abs(this.faceInfo.x - this.tempX) / 2;
            }

            if (this.faceInfo.y > this.tempY) {
                this.faceInfo.y -= Math.abs(this.faceInfo.y - this.tempY) / 2;
            } else {
                this.faceInfo.y += Math.abs(this.faceInfo.y - this.tempY) / 2;
            }

            if (this.faceInfo.width > this.tempW) {
                this.faceInfo.width -= Math.abs(this.faceInfo.width - this.tempW) / 2;
            } else {
                this.faceInfo.width += Math.abs(this.faceInfo.width - this.tempW) / 2;
            }

            if (this.faceInfo.height > this.tempH) {
                this.faceInfo.height -= Math.abs(this.faceInfo.height - this.tempH) / 2;
            } else {
                this.faceInfo.height += Math.abs(this.faceInfo.height - this.tempH) / 2;
            }

            if (this.faceInfo.yaw > this.tempYaw) {
                this.faceInfo.yaw -= Math.abs(this.faceInfo.yaw - this.tempYaw) / 2.0F;
            } else {
                this.faceInfo.yaw += Math.abs(this.faceInfo.yaw - this.tempYaw) / 2.0F;
            }

            if (this.faceInfo.roll > this.tempRoll) {
                this.faceInfo.roll -= Math.abs(this.faceInfo.roll - this.tempRoll) / 2.0F;
            } else {
                this.faceInfo.roll += Math.abs(this.faceInfo.roll - this.tempRoll) / 2.0F;
            }

            if (this.faceInfo.pitch > this.tempPitch) {
                this.faceInfo.pitch -= Math.abs(this.faceInfo.pitch - this.tempPitch) / 2.0F;
            } else {
                this.faceInfo.pitch += Math.abs(this.faceInfo.pitch - this.tempPitch) / 2.0F;
            }

            if (this.faceInfo.blurness > this.tempBlur) {
                this.faceInfo.blurness -= Math.abs(this.faceInfo.blurness - this.tempBlur) / 2.0F;
            } else {
                this.faceInfo.blurness += Math.abs(this.faceInfo.blurness - this.tempBlur) / 2.0F;
            }

            if (this.faceInfo.brightness > this.tempBrightness) {
                this.faceInfo.brightness -= Math.abs(this.faceInfo.brightness - this.tempBrightness) / 2.0F;
            } else {
                this.faceInfo.brightness += Math.abs(this.faceInfo.brightness - this.tempBrightness) / 2.0F;
            }

            if (this.faceInfo.eyeDistance > this.tempEyeDistance) {
                this.faceInfo.eyeDistance -= Math.abs(this.faceInfo.eyeDistance - this.tempEyeDistance) / 2.0F;
            } else {
                this.faceInfo.eyeDistance += Math.abs(this.faceInfo.eyeDistance - this.tempEyeDistance) / 2.0F;
            }
        }

        // The baseline stores the smoothed values, so each frame moves halfway from the last
        // result. It is also updated before the face count check, so no-face and multi-face frames
        // feed it too.
        this.tempX = this.faceInfo.x;
        this.tempY = this.faceInfo.y;
        this.tempW = this.faceInfo.width;
        this.tempH = this.faceInfo.height;
        this.tempYaw = this.faceInfo.yaw;
        this.tempRoll = this.faceInfo.roll;
        this.tempPitch = this.faceInfo.pitch;
        this.tempBlur = this.faceInfo.blurness;
        this.tempBrightness = this.faceInfo.brightness;
        this.tempEyeDistance = this.faceInfo.eyeDistance;
        if (this.faceInfo.faceNum < 1) {
            int faceNum = this.faceInfo.faceNum;
            this.sendCode(1016);
            this.faceInfo = null;
            this.faceInfo = new FaceInfo();
            this.recordLog(TimeStamp.now() + " errorFace:noFace" + "\r\n");
            DetectLogger.log("NO_FACE,faceNum=" + faceNum);
        } else if (this.faceInfo.faceNum > 1) {
            int faceNum = this.faceInfo.faceNum;
            this.sendCode(1017);
            this.faceInfo = null;
            this.faceInfo = new FaceInfo();
            this.recordLog(TimeStamp.now() + " errorFace:multiFace,faceNum:" + faceNum + "\r\n");
            DetectLogger.log("MULTI_FACE,faceNum=" + faceNum);
        } else {
            this.recordLog(TimeStamp.now() + " faceInfo:frameWidth:" + this.faceInfo.frameWidth + ",frameHeight:" + this.faceInfo.frameHeight + ",rectx:" + this.faceInfo.x + ",rectY:" + this.faceInfo.y + ",rectW:" + this.faceInfo.width + ",rectH:" + this.faceInfo.height + ",yaw:" + this.faceInfo.yaw + ",roll:" + this.faceInfo.roll + ",pitch:" + this.faceInfo.pitch + ",blurness:" + this.faceInfo.blurness + ",brightness:" + this.faceInfo.brightness + "\r\n");
            // This is sent for every single-face frame whatever its quality, with no filtering or
            // throttling.
            if (this.faceHandler != null) {
                this.faceHandler.sendMessage(this.faceHandler.obtainMessage(6, this.faceInfo));
            }

            this.faceState = false;
            // The distance checks use the raw eye_dist, not the smoothed eyeDistance that the log
            // line prints. The accepted window is eye_dist 45–150, blurness up to 15, brightness
            // 45–200, and yaw, roll and pitch within ±10. Only the first failing check, in this
            // order, is reported.
            if (faceInfo[0].eye_dist < 45.0F) {
                this.sendCodeSave(this.filterCode(1014));
                this.recordLog(TimeStamp.now() + " errorFace:tooFar,eyeDistance=" + this.faceInfo.eyeDistance + "\r\n");
                DetectLogger.log("TOO_FAR,eyeDistance=" + faceInfo[0].eye_dist);
            } else if (faceInfo[0].eye_dist > 150.0F) {
                this.sendCodeSave(this.filterCode(1013));
                this.recordLog(TimeStamp.now() + " errorFace:tooClose,eyeDistance=" + this.faceInfo.eyeDistance + "\r\n");
                DetectLogger.log("TOO_CLOSE,eyeDistance=" + faceInfo[0].eye_dist);
            } else if (this.faceInfo.blurness > 15.0F) {
                this.sendCodeSave(this.filterCode(1012));
                this.recordLog(TimeStamp.now() + " errorFace:tooFuzzy,blurness=" + this.faceInfo.blurness + "\r\n");
                DetectLogger.log("TOO_FUZZY,blurness=" + this.faceInfo.blurness);
            } else if (this.faceInfo.brightness < 45.0F) {
                this.sendCodeSave(this.filterCode(1010));
                this.recordLog(TimeStamp.now() + " errorFace:tooDark,brightness=" + this.faceInfo.brightness + "\r\n");
                DetectLogger.log("TOO_DARK,brightness=" + this.faceInfo.brightness);
            } else if (this.faceInfo.brightness > 200.0F) {
                this.sendCodeSave(this.filterCode(1011));
                this.recordLog(TimeStamp.now() + " errorFace:tooBright,brightness=" + this.faceInfo.brightness + "\r\n");
                DetectLogger.log("TOO_BRIGHT,brightness=" + this.faceInfo.brightness);
            } else if (this.faceInfo.yaw < -10.0F) {
                this.sendCodeSave(this.filterCode(1005));
                this.recordLog(TimeStamp.now() + " errorFace:yawRight,yaw=" + this.faceInfo.yaw + "\r\n");
                DetectLogger.log("FACE_YAW_RIGHT,yaw=" + this.faceInfo.yaw);
            } else if (this.faceInfo.yaw > 10.0F) {
                this.sendCodeSave(this.filterCode(1004));
                this.recordLog(TimeStamp.now() + " errorFace:yawLeft,yaw=" + this.faceInfo.yaw + "\r\n");
                DetectLogger.log("FACE_YAW_LEFT,yaw=" + this.faceInfo.yaw);
            } else if (this.faceInfo.roll < -10.0F) {
                this.sendCodeSave(this.filterCode(1007));
                this.recordLog(TimeStamp.now() + " errorFace:rollLeft,roll=" + this.faceInfo.roll + "\r\n");
                DetectLogger.log("FACE_ROLL_RIGHT,roll=" + this.faceInfo.roll);
            } else if (this.faceInfo.roll > 10.0F) {
                this.sendCodeSave(this.filterCode(1006));
                this.recordLog(TimeStamp.now() + " errorFace:rollRight,roll=" + this.faceInfo.roll + "\r\n");
                DetectLogger.log("FACE_ROLL_LEFT,roll=" + this.faceInfo.roll);
            } else if (this.faceInfo.pitch < -10.0F) {
                this.sendCodeSave(this.filterCode(1008));
                this.recordLog(TimeStamp.now() + " errorFace:pitchUp,pitch=" + this.faceInfo.pitch + "\r\n");
                DetectLogger.log("FACE_PITCH_UP,pitch=" + this.faceInfo.pitch);
            } else if (this.faceInfo.pitch > 10.0F) {
                this.sendCodeSave(this.filterCode(1009));
                this.recordLog(TimeStamp.now() + " errorFace:pitchDown,pitch=" + this.faceInfo.pitch + "\r\n");
                DetectLogger.log("FACE_PITCH_DOWN,pitch=" + this.faceInfo.pitch);
            } else {
                this.faceState = true;
            }
        }

    }

    // Returns the code only once it has been seen three times in a row, else -1.
    private int filterCode(int code) {
        // The window is shared by all codes and survives clean(), so any other code breaks a run.
        // Example: 1014, 1014, 1014 returns 1014; a following 1013 returns -1 until two more 1013
        // arrive.
        if (this.filter.size() == 3) {
            this.filter.remove(0);
        }

        this.filter.add(code);
        if (this.filter.size() == 3 && this.filter.get(0).equals(this.filter.get(1)) && this.filter.get(1).equals(this.filter.get(2))) {
            code = this.filter.get(2);
        } else {
            code = -1;
        }

        return code;
    }

    private void detectLive() {
        long startTime0 = System.currentTimeMillis();
        this.liveScore = PFaceDetector.nativeLive();
        long endTime0 = System.currentTimeMillis();
        if (this.tempFaceInfo != null) {
            this.tempFaceInfo.liveScore = this.liveScore;
        }

        this.recordLog(TimeStamp.now() + " nativeDetectLiveTime:" + (endTime0 - startTime0) + "\r\n");
        this.recordLog(TimeStamp.now() + " liveScore:" + this.liveScore + "\r\n");
        // A score of exactly 0.8 counts as not alive (3002).
        if (this.liveScore > 0.8F) {
            this.sendCode(3001);
            DetectLogger.log("ALIVE,liveScore=" + this.liveScore);
        } else {
            this.sendCode(3002);
            DetectLogger.log("UNALIVE,liveScore=" + this.liveScore);
        }

        this.clean();
    }

    private static class InstanceHolder {
        private static final FaceDetector instance = new FaceDetector();
    }

    /**
     * This Handler runs on the Looper of the thread that called startDetect, since the no-argument
     * constructor binds to it. Routing: 1000–1999 go to onFaceState, 2000–2999 to onBlink,
     * 3000–3999 to onLiveResult, and 6 to onFaceInfo. Any other value is ignored.
     */
    private class FaceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
            if (FaceDetector.this.callback != null) {
                if (code <= 999 || code >= 2000) {
                    if (code > 1999 && code < 3000) {
                        FaceDetector.this.callback.onBlink(code);
                    } else if (code > 2999 && code < 4000) {
                        // A live result ends the session. The loop exits once its current take()
                        // returns, and dropping the handler discards codes still queued or sent
                        // later.
                        FaceDetector.this.running = false;
                        FaceDetector.this.callback.onLiveResult(code, FaceDetector.this.tempFaceInfo);
                        if (FaceDetector.this.faceHandler != null) {
                            FaceDetector.this.faceHandler.removeCallbacksAndMessages(null);
                            FaceDetector.this.faceHandler = null;
                        }
                    } else if (code == 6) {
                        FaceDetector.this.callback.onFaceInfo(FaceDetector.this.cameraId, (FaceInfo) msg.obj);
                    }
                } else {
                    FaceDetector.this.callback.onFaceState(code);
                }
            }

        }
    }
}
