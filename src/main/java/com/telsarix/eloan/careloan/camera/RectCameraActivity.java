/*
 * Screen for photographing both sides of an identity card with CameraHelper and handing the
 * pictures on. The step field counts shots: the shutter raises it to 1 for the front and 2 for the
 * back, onCaptured stores the bitmap for the current step, and retry lowers it so the same side
 * can be shot again. On confirmation, a real-name status request decides whether the front image
 * is first sent for recognition. Either path posts a BusIDNumber event carrying both bitmaps and
 * finishes the activity. The activity also supplies CameraHelper's crop frame from the on-screen
 * rectangle view.
 */
package com.telsarix.eloan.careloan.camera;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.ocft.ocrlib.widget.CameraFloatImageView;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseActivity;
import com.telsarix.eloan.careloan.bean.BusIDNumber;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.bean.UserInfo;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.BitmapUtils;
import com.telsarix.eloan.careloan.util.CommonUtils;
import com.telsarix.eloan.careloan.camera.view.MaskSurfaceView;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.network.response.face.IdCardFrontResponse;
import com.telsarix.eloan.frame.util.JsonUtils;

import java.io.File;
import java.util.HashMap;

import rx.functions.Action1;

/**
 * id camera scan
 */

public class RectCameraActivity extends BaseActivity implements CaptureCallback {

    private MaskSurfaceView surfaceView;
    private ImageView takePhotoImage;
    private Button retryButton;
    private Button nextButton;
    private TextView cancelText;
    private LinearLayout actionLayout;
    private String imagePath;
    private CameraFloatImageView rectView;
    private Bitmap frontBitmap, backBitmap;
    /**
     * 0 before any shot, 1 after the front capture, 2 after the back; retry steps it back by one.
     */
    private int step = 0;
    private IdCardFrontResponse idCardFrontResponse;
    private ImageView idBackground;

    /**
     * Removes the file at imagePath when the path is set and the file exists; a failed delete is
     * ignored.
     */
    private void deleteImageFile() {
        if (imagePath != null && !imagePath.equals("")) {
            File file = new File(imagePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void onCaptured(boolean success, Bitmap bitmap) {
        // Re-enables the buttons disabled by the shutter click. The success flag is not checked,
        // so a failed capture stores null for that side.
        setButtonsEnabled(true);
        if (step==1){
            frontBitmap = bitmap;
        }
        if (step==2){
            backBitmap = bitmap;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rect_camera;
    }

    @Override
    protected void initView() {
        surfaceView = (MaskSurfaceView) findViewById(R.id.surface_view);
        takePhotoImage = (ImageView) findViewById(R.id.ocr_cap_take_photo_img);
        retryButton = (Button) findViewById(R.id.ocr_cap_retry_btn);
        nextButton = (Button) findViewById(R.id.ocr_cap_next_btn);
        cancelText = (TextView) findViewById(R.id.ocr_cap_cancel_tv);
        actionLayout = (LinearLayout) findViewById(R.id.ocr_cap_action_view);
        rectView = (CameraFloatImageView) findViewById(R.id.ocr_cap_cloat_rect);
        idBackground = (ImageView) findViewById(R.id.iv_id_bg);
        progressDialog = new ProgressDialog(RectCameraActivity.this);
        progressDialog.setCanceledOnTouchOutside(false);
        surfaceView.setMaskSize(900, 600);
        takePhotoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhotoImage.setVisibility(View.GONE);
                actionLayout.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.GONE);
                // The step is raised before capturing so onCaptured files the bitmap under the
                // side just shot. The label set here, 下一步 or 确认, is read back later by the next
                // handler.
                step++;
                if (1 ==step){
                    nextButton.setText("下一步");
                }
                if (2 ==step){
                    nextButton.setText("确认");
                }
                // The buttons stay disabled until onCaptured, so no second shot or navigation can
                // start while a capture is in flight.
                setButtonsEnabled(false);
                CameraHelper.getInstance().takePicture(RectCameraActivity.this);
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionLayout.setVisibility(View.GONE);
                takePhotoImage.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.VISIBLE);
                // Steps back so the retaken photo replaces the same side; the capture closed the
                // camera, so it is reopened here.
                step--;
                surfaceView.setVisibility(View.VISIBLE);
                deleteImageFile();
                CameraHelper.getInstance().openCamera();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                // After the front shot: return to shooting mode, reopen the camera the capture
                // closed and show the back-side guide. step stays 1 until the next shutter press.
                if (1==step){
                    actionLayout.setVisibility(View.GONE);
                    takePhotoImage.setVisibility(View.VISIBLE);
                    cancelText.setVisibility(View.VISIBLE);
                    surfaceView.setVisibility(View.VISIBLE);
                    CameraHelper.getInstance().openCamera();
                    idBackground.setBackground(ContextCompat.getDrawable(activity,R.drawable.bg_id_back));
                }
                // Submission needs the 确认 label set at step 2 and a front image; the back image
                // may still be null.
                if (step>=2&&"确认".equals(nextButton.getText())){
                    if (frontBitmap!=null) {
                        progressDialog.show();
                        checkRealNameStatus();
                    }
                }
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteImageFile();
                finish();
            }
        });

        // getRect takes the visible rectangle in window coordinates and getLocation the screen
        // position. CameraHelper takes its origin from getLocation and only the size from getRect.
        CameraHelper.getInstance().setRectProvider(new CameraHelper.RectProvider() {
            @Override
            public Rect getRect() {
                Rect rect = new Rect();
                rectView.getGlobalVisibleRect(rect);
                return rect;
            }

            @Override
            public int[] getLocation() {
                int[] ints = new int[2];
                rectView.getLocationOnScreen(ints);
                return ints;
            }
        });
    }

    /**
     *识别图片上传
     */
    private void uploadFrontImage(){
        // Does nothing without a front image; otherwise compresses it and sends it for
        // recognition.
        if (frontBitmap!=null){
            ApiManager.getInstance().recognizeIdCardFront(com.telsarix.facedetect.util.UploadUtils.createImageBody(
                    BitmapUtils.compressBitmapToBytes(frontBitmap)))
                    .subscribe(new Action1<IdCardFrontResponse>() {
                @Override
                public void call(IdCardFrontResponse idCardFrontResponse) {
                    handleIdCardFrontResponse(idCardFrontResponse);
                }

                private void handleIdCardFrontResponse(IdCardFrontResponse response) {
                    System.out.println(response);
                    // The response is kept in the field and also attached to the event. Posting
                    // and finishing happen only when progressDialog exists.
                    idCardFrontResponse = response;
                    if (progressDialog!=null) {
                        progressDialog.dismiss();
                        BusIDNumber number = new BusIDNumber(frontBitmap,backBitmap);
                        number.setShowDialog(true);
                        number.setIdCardFrontInfo(response);
                        org.greenrobot.eventbus.EventBus.getDefault().post(number);
                        activity.finish();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleError(throwable);
                }

                private void handleError(Throwable throwable) {
                    // Errors are printed, the progress dialog is closed and the activity stays open.
                    System.out.println(throwable.getMessage());
                    if (progressDialog!=null) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }
    /**
     * 判断用户是否存在证件号
     */
    private void checkRealNameStatus() {
        // Asks the server whether the user already has an identity number; the returned user info
        // is saved locally before branching.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", User.getUserId());
        params.put("action", "erong-cfss-phss/loanInfo/getRealNameStatus");
        postRequest(params, new Action1<MyBaseResponse>() {
            @Override
            public void call(MyBaseResponse myBaseResponse) {
                handleRealNameStatus(myBaseResponse);
            }

            private void handleRealNameStatus(MyBaseResponse response) {
                UserInfo info = JsonUtils.fromJson(response.getStringData(), UserInfo.class);
                AppPrefs.saveUserInfo(info);
                // With no number on file, the front image is recognised first and the event is
                // posted from the upload callback. Otherwise the event is posted at once with
                // setShowDialog(false) and no recognition data.
                if (CommonUtils.isNullOrEmpty(info.getIdentityNum())) {
                    uploadFrontImage();
                } else {
                    BusIDNumber number = new BusIDNumber(frontBitmap,backBitmap);
                    number.setShowDialog(false);
                    org.greenrobot.eventbus.EventBus.getDefault().post(number);
                    activity.finish();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared camera. The singleton outlives this activity, so a running preview
        // would otherwise keep the device held.
        CameraHelper.getInstance().release();
    }

    private void setButtonsEnabled(boolean enable) {
        // Views exist only after initView, which is why this null check is needed; all four
        // controls get the same flag.
        if (takePhotoImage != null) {
            takePhotoImage.setEnabled(enable);
            retryButton.setEnabled(enable);
            cancelText.setEnabled(enable);
            nextButton.setEnabled(enable);
        }
    }
}
