/*
 * Runs a blink-based liveness check and then a server-side verification. The detector's camera
 * view is placed inside frameView, and blink-stage callbacks update the prompt text and the
 * animation. A result callback shows a success, fail or timeout panel and speaks a matching
 * phrase. On success code 3001 the frame is cropped, shown and uploaded together with the name and
 * encrypted ID number fetched at start, and any successful upload triggers verifyFace. Its
 * "YRPH_DECISION" of "PASS" moves to the next confirmation screen, and any other decision opens
 * the failure tip screen. speak and the synthesizer listener share isSpeaking and resultShown so
 * that prompts do not overlap.
 */
package com.telsarix.eloan.careloan.ui.certification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.telravo.facedetect.library.facedetector.OcftFaceDetectorSurfaceView;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseActivity;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.bean.PersonInfo;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.bean.UserInfo;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.ApiService;
import com.telsarix.eloan.careloan.network.response.GetPersonInfoResponse;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.ui.certification.maintenance.MaintenanceEnsureActivity;
import com.telsarix.eloan.careloan.ui.tip.TipFailActivity;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.BitmapUtils;
import com.telsarix.eloan.careloan.util.CryptoHelper;
import com.telsarix.eloan.careloan.util.FaceCropper;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.net.ApiResponse;
import com.telsarix.eloan.frame.util.JsonUtils;
import com.telsarix.eloan.frame.toast.ToastUtils;
import com.telsarix.facedetect.CustomImageViewGif;
import com.telsarix.facedetect.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import rx.functions.Action1;

/**
 * 人脸识别
 */
public class FaceDetectActivity extends BaseTitleActivity implements com.telravo.facedetect.library.facedetector.result.DetectorListener {
    /**
     * handleVerifyResponse looks for this key in the args bundle; when it is present, a PASS opens
     * MaintenanceEnsureActivity instead of DriveEnsureActivity.
     */
    public static String MAINTENANCE_JUMP_KEY = "MAINTENANCE_JUMP";
    public static String DRIVER_JUMP_KEY = "DRIVER_JUMP";
    //语音合成对象
    private SpeechSynthesizer speechSynthesizer;
    /**
     * The launching intent, kept by readStartFlags after it reads the detection extras from it.
     */
    private Intent detectIntent;
    /**
     * Created in initDetector, which adds its surface view to frameView; it is stopped in several
     * places and released only in onDestroy.
     */
    private com.telravo.facedetect.library.facedetector.FaceDetector faceDetector;
    /**
     * Replaced in readStartFlags from the "detectType" extra, which falls back to 3, not 1.
     */
    private int detectType = 1;

    private FrameLayout frameView;
    private ImageView faceImageView;
    private LinearLayout resultLayout;
    private RelativeLayout successLayout;
    private RelativeLayout failLayout;
    private RelativeLayout overtimeLayout;
    private RelativeLayout tipsLayout;
    private TextView actionText;
    private CustomImageViewGif actionGifView;
    /**
     * When false, initView hides actionText, so stage prompts are set but not visible; the
     * "isWord" extra defaults to true.
     */
    private boolean isWordTip = false;
    /**
     * Gates showActionGif; the "isGif" extra defaults to true.
     */
    private boolean isGifEnabled = false;

    /**
     * Codes passed to showResult; each one selects the single result panel that stays visible.
     */
    private final int RESULT_SUCCESS = 1;
    private final int RESULT_FAIL = 2;
    private final int RESULT_OVERTIME = 3;
    /**
     * Stage values passed to showActionGif; the shown callbacks pass only ACTION_STAGE_SECOND.
     */
    private final int ACTION_STAGE_FIRST = 1;
    private final int ACTION_STAGE_SECOND = 2;
    /**
     * Filled asynchronously by handlePersonInfo, and null until that response arrives;
     * uploadFaceImage sends both as text parts, with the ID number already encrypted.
     */
    private String userName;
    private String userIdCard;
    /**
     * Set when speech starts and cleared in onCompleted; while it is true, speak drops new text
     * unless resultShown is set.
     */
    private boolean isSpeaking = false;
    /**
     * Set by showResult just before it speaks, so the result phrase can start over a prompt that
     * is still playing; speak clears it at once.
     */
    private boolean resultShown = false;

    public FaceDetectActivity() {
    }

    /**
     * Reads the start extras, then sends a signed personal-info request for the current userId and
     * appNo; the response is handled later by handlePersonInfo, so this returns before the user
     * fields are set.
     */
    private void readStartFlags() {
        detectIntent = getIntent();
        detectType = detectIntent.getIntExtra("detectType", 3);
        isWordTip = detectIntent.getBooleanExtra("isWord", true);
        isGifEnabled = detectIntent.getBooleanExtra("isGif", true);
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("userId", User.getUserId());
        stringObjectMap.put("appNo", User.getAppNo());
        RequestBody requestBody = RequestSigner.sign(stringObjectMap);
        subscribeWithDialog(ApiManager.getInstance().getPersonalInfo2(requestBody), new Action1<GetPersonInfoResponse>() {
            @Override
            public void call(GetPersonInfoResponse getPersonInfoResponse) {
                handlePersonInfo(getPersonInfoResponse);
            }
        });
    }

    @Override
    protected void initView() {
        // Runs first because isWordTip must be known before the visibility choices below.
        readStartFlags();
        frameView = (FrameLayout) findViewById(R.id.frame_view);
        actionText = (TextView) findViewById(R.id.tv_action);
        resultLayout = (LinearLayout) findViewById(R.id.layout_result);
        successLayout = (RelativeLayout) findViewById(R.id.layout_result_success);
        failLayout = (RelativeLayout) findViewById(R.id.layout_result_fail);
        overtimeLayout = (RelativeLayout) findViewById(R.id.layout_result_overtime);
        tipsLayout = (RelativeLayout) findViewById(R.id.layout_tips);
        actionGifView = (CustomImageViewGif) findViewById(R.id.gif_action);
        // Initial state: tips visible and result hidden; the animation stays hidden until the
        // first onStatusChanged.
        resultLayout.setVisibility(View.GONE);
        tipsLayout.setVisibility(View.VISIBLE);
        if (!isWordTip) {
            actionText.setVisibility(View.GONE);
        }
        actionGifView.setVisibility(View.GONE);
        // Must follow the findViewById for frameView, because initDetector adds the camera view
        // into it.
        initDetector();
        initSpeech();

        faceImageView = (ImageView) findViewById(R.id.iv_face);
        // Sizes frameView and faceImageView to the image view's width at a 650:800 ratio; for
        // example, a width of 325 gives a height of 325 * 800 / 650 = 400.
        frameView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) frameView.getLayoutParams();
                if (params.width == faceImageView.getWidth()) return; // sized already: setting it again would lay out again, endlessly
                params.width = faceImageView.getWidth();
                params.height = (int) (params.width * 800 * 1.0f / 650);
                frameView.setLayoutParams(params);
                ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) faceImageView.getLayoutParams();
                params1.width = faceImageView.getWidth();
                params1.height = (int) (params.width * 800 * 1.0f / 650);
                faceImageView.setLayoutParams(params1);
            }
        });

    }

    @Override
    protected void initData() {
        setTitleWithBack(getResources().getString(R.string.title_face_detect));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_detect;
    }

    /**
     * Swaps the tips for the result area and shows one panel; for any other code the result area
     * still appears but no panel changes and nothing is spoken.
     */
    private void showResult(int result) {
        resultLayout.setVisibility(View.VISIBLE);
        tipsLayout.setVisibility(View.GONE);
        // Set before speak so the result phrase is not dropped while a blink prompt is still being
        // spoken.
        resultShown = true;
        switch (result) {
            case RESULT_SUCCESS:
                successLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                overtimeLayout.setVisibility(View.GONE);
                speak("检测成功");
                break;
            case RESULT_FAIL:
                successLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                overtimeLayout.setVisibility(View.GONE);
                speak("检测失败");
                break;
            case RESULT_OVERTIME:
                successLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.GONE);
                overtimeLayout.setVisibility(View.VISIBLE);
                speak("检测超时");
                break;
            default:
                break;
        }
    }

    /**
     * Crops the face from the raw frame using its width, height and rotation; nothing is shown or
     * uploaded when the public Pictures directory is null.
     */
    private void saveFaceImage(com.telravo.facedetect.library.facedetector.result.FaceResult detectResult) {
        Bitmap faceBitmap;
        File sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File picDir;
        if (sdDir != null) {
            picDir = new File(sdDir, "ocft");
            faceBitmap = FaceCropper.crop(detectResult.imageWidth, detectResult.imageHeight, detectResult.image, detectResult.rotation);
            showFaceBitmap(faceBitmap, picDir, "活体图");
        }
    }

    /**
     * The upload starts before the image is displayed, and uploadFaceImage skips a null bitmap
     * while the view still receives it.
     */
    private void showFaceBitmap(Bitmap faceBitmap, File picDir, String preFix) {
        uploadFaceImage(faceBitmap);
        faceImageView.setImageBitmap(faceBitmap);

    }

    /**
     * The activity acts as both the context and the listener, so onStatusChanged, onResult and
     * onErrorCode come from this detector; its view fills frameView.
     */
    private void initDetector() {
        faceDetector = new com.telravo.facedetect.library.facedetector.FaceDetector(this, this);
        OcftFaceDetectorSurfaceView mSurfaceView = faceDetector.getSurfaceView();
        mSurfaceView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameView.addView(mSurfaceView);
        Log.i("detectActivity", "getVersion=" + com.telravo.facedetect.library.facedetector.FaceDetector.getVersionInfo().getVersion());
    }

    /**
     * Detection does not restart once a result is visible, so returning to this screen after a
     * result does not run the check again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (resultLayout.getVisibility() != View.VISIBLE) {
            faceDetector.startDetection();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopDetection();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detection and speech are stopped before faceDetector.release() is called.
        stopDetection();
        faceDetector.release();
    }

    /**
     * Starts speech only when nothing is playing or a result was just shown; any exception, such
     * as a null synthesizer, is swallowed. Example: a blink prompt is playing and an error
     * arrives, so the error text is dropped; showResult then sets resultShown, so "检测成功" starts.
     */
    private void speak(String text) {
        try {
            Log.i("FaceDetectActivity", "startSpeech:" + text);
            if (!isSpeaking || resultShown) {
                Log.i("FaceDetectActivity", "startSpeech, isSpeaking=" + isSpeaking+"|text="+text);
                // Set here as well as in onSpeakBegin, so a second call made before that callback
                // is still dropped.
                isSpeaking = true;
                // Cleared right away, so only one call per shown result can bypass the isSpeaking
                // check.
                resultShown = false;
                speechSynthesizer.startSpeaking(text, speechListener);
            }
        } catch (Exception e) {

        }
    }

    private void initSpeech() {
        // createSynthesizer may return null. In that case the parameters are skipped, and later
        // calls fail inside speak's catch.
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, null);
        if (null != speechSynthesizer) {
            speechSynthesizer.setParameter("voice_name", "xiaoyan");
            speechSynthesizer.setParameter("speed", "40");
            speechSynthesizer.setParameter("volume", "80");
            speechSynthesizer.setParameter("engine_type", "cloud");
        }
    }

    /**
     * Only onSpeakBegin and onCompleted change isSpeaking; onCompleted clears it even when
     * speechError is non-null, so a failed phrase does not block later ones.
     */
    SynthesizerListener speechListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            Log.i("FaceDetectActivity", "onSpeakBegin");
            isSpeaking = true;
        }

        @Override
        public void onSpeakPaused() {
            Log.i("FaceDetectActivity", "onSpeakPaused");
        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onCompleted(SpeechError speechError) {
            Log.i("FaceDetectActivity", "onCompleted");
            isSpeaking = false;
        }

        @Override
        public void onSpeakProgress(int i, int i1, int i2) {

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {

        }
    };

    /**
     * The detector's stage callback: each call shows the animation, and codes 2000 to 2003 set a
     * blink counter text from 0/3 to 3/3, while other codes leave the text unchanged.
     */
    @Override
    public void onStatusChanged(int stage) {
        showActionGif(ACTION_STAGE_SECOND);
        if (stage == 2000) {
            actionText.setText("请缓慢眨眼三次（0/3）");
        } else if (stage == 2001) {
            actionText.setText("请缓慢眨眼三次（1/3）");
        } else if (stage == 2002) {
            actionText.setText("请缓慢眨眼三次（2/3）");
        } else if (stage == 2003) {
            actionText.setText("请缓慢眨眼三次（3/3）");
        }
    }

    /**
     * Loads the same eye animation on every call, and only while isGifEnabled is set.
     */
    private void showActionGif(int stage) {
        if (isGifEnabled) {
            actionGifView.setMovieResource(R.drawable.action_eye);
            actionGifView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Code 3001 is the only success; every other code shows the fail panel and skips the upload.
     */
    @Override
    public void onResult(int i, com.telravo.facedetect.library.facedetector.result.FaceResult detectResult) {
        if (i == 3001) {
            showResult(RESULT_SUCCESS);
            saveFaceImage(detectResult);
        } else {
            showResult(RESULT_FAIL);
        }
        // Stops only the detector after the result is shown, so the result speech just started
        // keeps playing.
        faceDetector.stopDetection();
        actionText.setText("");
    }

    /**
     * Shows and speaks the library's message for the code; the spoken part is dropped if a prompt
     * is still playing.
     */
    @Override
    public void onErrorCode(int errorCode) {
        actionText.setText(com.telravo.facedetect.library.message.ErrorMessages.getErrorMessage(errorCode));
        speak(com.telravo.facedetect.library.message.ErrorMessages.getErrorMessage(errorCode));
    }

    /**
     * Sends the bitmap, written to a file by BitmapUtils, as a multipart request with fixed and
     * per-user text parts. A success goes on to verifyFace; an exception shows a toast and closes
     * the screen, while a result error only shows a toast.
     */
    private void uploadFaceImage(Bitmap param) {
        if (null != param) {
            Map<String, RequestBody> requestParams = new HashMap<>();
            requestParams.put("channelId", ApiManager.textPart("1000046"));
            requestParams.put("realName", ApiManager.textPart(userName));
            requestParams.put("clientCardNo", ApiManager.textPart(userIdCard));
            requestParams.put("imgType", ApiManager.textPart("1"));
            requestParams.put("imgFormat", ApiManager.textPart("jpg"));
            requestParams.put("personId", ApiManager.textPart("2017110122271000001"));
            requestParams.put("uploadType", ApiManager.textPart("RLTX"));
            // The threshold is sent as the text form of AppConstants.defaultScale.
            requestParams.put("thres", ApiManager.textPart(AppConstants.defaultScale + ""));
            requestParams.put("userId", ApiManager.textPart(User.getUserId()));
            requestParams.put("appNo", ApiManager.textPart(User.getAppNo()));
            subscribeWithCallback(ApiManager.getInstance().recognizeAi(requestParams, BitmapUtils.saveBitmapToFile(context, param)), new Action1<ApiResponse>() {
                @Override
                public void call(ApiResponse aiEntity) {
                    handleUploadResponse(aiEntity);
                }
            }, new BaseActivity.ResultCallback() {
                @Override
                public void onException(ApiException error) {
                    ToastUtils.show(activity, error.getErrorMessage());
                    activity.finish();
                }

                @Override
                public void onResultError(ApiException ex) {
                    ToastUtils.show(activity, ex.getErrorMessage());
                }
            });
        }

    }

    /**
     * Sends a signed request whose reqParams hold the encrypted ID number, name and login name
     * from the stored user info; with no stored info the inner map stays empty but is still sent,
     * with the appNo as reqId.
     */
    private void verifyFace() {
        UserInfo userInfo = AppPrefs.getUserInfo();
        Map<String, Object> map = new HashMap<>();
        if (userInfo != null) {
            map.put("idNo", CryptoHelper.getInstance().encrypt(userInfo.getIdentityNum()));
            map.put("cusName", userInfo.getName());
            map.put("mobile", User.getUser().getName());
        }

        Map<String, Object> reqParams = new HashMap<>();
        reqParams.put("reqId", User.getAppNo());
        reqParams.put("reqSys", "yrph_android");
        reqParams.put("reqParams", map);
        RequestBody requestBody = RequestSigner.sign(reqParams);

        subscribeNetworkWithCallback(ApiManager.createService(ApiService.class).checkTdQuery(requestBody), new Action1<MyBaseResponse>() {
            @Override
            public void call(MyBaseResponse aiEntity) {
                handleVerifyResponse(aiEntity);
            }
        }, new BaseActivity.ResultCallback() {
            @Override
            public void onException(ApiException error) {
                ToastUtils.show(activity, error.getErrorMessage());
            }

            @Override
            public void onResultError(ApiException ex) {
                // Error code 401011 is handled like a non-PASS decision; any other code only shows
                // a toast.
                if (401011 == ex.getCode()) {
                    Intent intent = new Intent(activity, TipFailActivity.class);
                    intent.putExtra("borrow_info", "borrow_info");
                    // The progress dialog is dismissed before navigating, so it does not stay over
                    // the tip screen.
                    dismissProgressDialog();
                    Navigator.startIntent(activity, intent);
                } else {
                    ToastUtils.show(activity, ex.getErrorMessage());
                }
            }
        });

    }

    /**
     * 停止检测与语音播报
     */
    private void stopDetection() {
        // Called from onPause, onDestroy and the PASS branch, so it may run more than once.
        faceDetector.stopDetection();
        if (null != speechSynthesizer) {
            speechSynthesizer.stopSpeaking();
        }
    }

    /**
     * A null data payload leaves userName and userIdCard unchanged.
     */
    public void handlePersonInfo(GetPersonInfoResponse personInfoResponse) {
        PersonInfo info = personInfoResponse.getData();
        if (info != null) {
            userName = info.getName();
            userIdCard = CryptoHelper.getInstance().encrypt(info.getIdentityNum());
        }
    }

    /**
     * An empty data string does nothing and leaves this screen showing its result. Otherwise only
     * the exact string "PASS" counts as a pass, and any other value, including a missing field,
     * opens the tip screen without finishing this activity.
     */
    public void handleVerifyResponse(MyBaseResponse myBaseResponse) {
        if (!StringUtils.isEmpty(myBaseResponse.getStringData())) {
            String decision = JsonUtils.getString(myBaseResponse.getStringData(), "YRPH_DECISION");
            if ("PASS".equals(decision)) {
                if (getArgsBundle() != null && getArgsBundle().containsKey(MAINTENANCE_JUMP_KEY)) {
                    Navigator.startActivity(activity, MaintenanceEnsureActivity.class);
                } else {
                    Navigator.startActivity(activity, DriveEnsureActivity.class);
                }
                // Stops the camera and speech at once instead of waiting for onPause and
                // onDestroy, which will call stopDetection again.
                stopDetection();
                finish();
            } else {
                Intent intent = new Intent(activity, TipFailActivity.class);
                intent.putExtra("borrow_info", "borrow_info");
                dismissProgressDialog();
                Navigator.startIntent(activity, intent);
            }

        }
    }

    /**
     * The response body is not inspected; any success from the upload starts verification.
     */
    public void handleUploadResponse(ApiResponse aiEntity) {
        verifyFace();
    }
}
