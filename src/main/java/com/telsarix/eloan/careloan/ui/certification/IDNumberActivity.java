/*
 * Collects photos of both sides of an identity card, checks that each has a detectable face, saves
 * the scaled copies to files and uploads them once the recognised name, number and address are
 * confirmed. Images come in two ways. handleOcrData receives OCR text with raw image bytes, and
 * onIdCardCaptured receives a BusIDNumber event holding two bitmaps. Both paths fill imageFiles
 * and show the shared confirm dialog, whose confirm listener stores userName, idNumber and
 * address. Next then uploads, after first registering the real name when the stored user has no
 * identity number. initView must register on EventBus before any event arrives, and onDestroy
 * unregisters.
 */
package com.telsarix.eloan.careloan.ui.certification;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.bean.BusIDNumber;
import com.telsarix.eloan.careloan.camera.RectCameraActivity;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.network.response.face.IdCardBackResponse;
import com.telsarix.eloan.careloan.network.response.face.IdCardFrontResponse;
import com.telsarix.eloan.careloan.ui.certification.maintenance.MaintenanceApplyInfoActivity;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.AuthUtils;
import com.telsarix.eloan.careloan.util.BitmapUtils;
import com.telsarix.eloan.careloan.util.CommonUtils;
import com.telsarix.eloan.careloan.util.DialogFactory;
import com.telsarix.eloan.careloan.util.IdCardConfirmListener;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.PhotoPicker;
import com.telsarix.eloan.careloan.widget.APPMyCompatDialog;
import com.telsarix.eloan.frame.net.ApiResponse;
import com.telsarix.eloan.frame.log.Logger;
import com.telsarix.facedetect.detect.FaceDetectUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class IDNumberActivity extends BaseOcrActivity {

    @BindView(R.id.btn_next)
    TextView mBtnNext;
    @BindView(R.id.iv_front)
    ImageView mIvFront;
    @BindView(R.id.iv_back)
    ImageView mIvBack;

    /**
     * Slot 0 is the front and slot 1 the back. Next refuses to submit until both are non-null, and
     * clearCapture clears both.
     */
    private File[] imageFiles = new File[2];
    /**
     * Decoded from the front placeholder drawable, its size is the target every capture is scaled
     * to. For example, a 1600x1000 photo against a 400x250 frame gets factors 0.25 and 0.25. It
     * must be set in initView before any capture is handled.
     */
    private Bitmap frameBitmap;

    //ocr
    private IdCardFrontResponse.IdCardFrontInfo ocrFrontInfo;
    private IdCardBackResponse.IdCardBackInfo ocrBackInfo;
    /**
     * Built lazily by whichever of handleOcrData or showConfirmDialog runs first, then reused, so
     * it keeps the listeners of that first builder; openCamera nulls it so the next capture builds
     * a new one.
     */
    private APPMyCompatDialog confirmDialog;
    private PhotoPicker ocrHelper;

    /**
     * These three are set only by the confirm dialog's onConfirm and remain null until the dialog
     * is confirmed; submitRealName sends them as they are.
     */
    private String idNumber;
    private String userName;
    private String address;
    /**
     * Static fields outlive this activity instance. initView and clearCapture reset them so
     * values from an earlier visit are not reused.
     */
    public static IdCardFrontResponse.IdCardFrontInfo idCardFrontInfo = null;
    public static Bitmap frontBitmap, backBitmap;
    /**
     * Argument-bundle keys that choose where the flow goes after a successful upload: mainJumpKey
     * only finishes, maintenanceKey opens MaintenanceApplyInfoActivity, and neither opens
     * ApplyInfoActivity.
     */
    public static String mainJumpKey = "mainjump";
    public static String maintenanceKey = "maintenance";

    @Override
    protected void initView() {
        ocrHelper = new PhotoPicker(activity, 1);
        frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_id_front);

        //初始化静态内容
        idCardFrontInfo = null;
        frontBitmap = null;
        backBitmap = null;

        // 注册
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销事件接收
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_id_number;
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.title_id_number));
    }

    /**
     * Reached through the debouncing listeners that IDNumberActivity_ViewBinding attaches to these
     * three views.
     */
    @OnClick({R.id.btn_next, R.id.iv_front, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Front is checked before back, so with both missing only the front tip is shown.
                if (imageFiles[0] == null) {
                    showToast(getString(R.string.tip_id_front));
                    break;
                }
                if (imageFiles[1] == null) {
                    showToast(getString(R.string.tip_id_back));
                    break;
                }
                // A stored user with no identity number first goes through submitRealName, whose
                // success leads on to submitIdInfo; otherwise only the pictures are uploaded.
                if(CommonUtils.isNullOrEmpty(AppPrefs.getUserInfo().getIdentityNum())){
                    submitRealName();
                }
                else {
                    submitIdInfo();
                }
                break;
            //相机
            case R.id.iv_front:
            case R.id.iv_back:
                // Tapping either image clears both sides, so a new capture always replaces the
                // whole pair rather than one side.
                IdNumberPermissions.requestIdNumberPermissions(this);
                clearCapture();
                break;
        }
    }

    /**
     * Sends the confirmed name and number, with the address under the key addree. On success it
     * refreshes user info, then either finishes or continues to the image upload.
     */
    private void submitRealName(){
        Map<String, Object> params = new HashMap<>();
        params.put("action", "erong-cfss-phss/personalInfo/userRealName");
        params.put("userName", userName);
        params.put("idNo", idNumber);
        params.put("addree", address);
        postRequest(params, new Action1<MyBaseResponse>() {
            @Override
            public void call(MyBaseResponse myBaseResponse) {
                AuthUtils.fetchUserInfo();
                // With mainJumpKey in the arguments the activity finishes here, and submitIdInfo
                // is not called.
                if ((getArgsBundle() != null)&&(getArgsBundle().containsKey(IDNumberActivity.mainJumpKey))) {
                    activity.finish();
                } else {
                    submitIdInfo();
                }
            }
        });
    }

    /**
     * Uploads both files of imageFiles as type SFZ. On success it refreshes user info, then routes
     * by the argument keys, checked in order: mainJumpKey first, then maintenanceKey. A bundle
     * holding both keys only finishes.
     */
    private void submitIdInfo() {
        subscribeQuiet(ApiManager.getInstance().uploadCertPics2("SFZ", imageFiles), new Action1<ApiResponse>() {
            @Override
            public void call(ApiResponse myBaseResponse) {
                AuthUtils.fetchUserInfo();
                if ((getArgsBundle() != null) && (getArgsBundle().containsKey(mainJumpKey))) {
                    activity.finish();
                } else if ((getArgsBundle() != null) && (getArgsBundle().containsKey(maintenanceKey))) {
                    Navigator.startActivityWithBundle(activity, MaintenanceApplyInfoActivity.class, getBusBundle());
                    activity.finish();
                } else {
                    Navigator.startActivityWithBundle(activity, ApplyInfoActivity.class, getBusBundle());
                    activity.finish();
                }

            }
        });

    }

    /**
     * Nulling the dialog makes the next capture build a new dialog, so it uses the latest
     * ocrFrontInfo instead of the one from the first build.
     */
    public void openCamera() {
        confirmDialog = null;
        Navigator.startActivity(this, RectCameraActivity.class);
    }

    /**
     * Shows an explanatory toast, then opens the app's permission settings so the user can grant
     * the permission there.
     */
    public void requestPermission() {
        showToast("识别身份证和银行卡需要此权限");
        Navigator.openAppPermissionSettings(context);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to IdNumberPermissions, the counterpart of requestIdNumberPermissions
        // in onClick.
        IdNumberPermissions.onIdNumberPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * ocrResult is expected to hold two JSON lines, front then back. An input such as "a\n" splits
     * to one element, because Java drops trailing empty strings, and it throws.
     */
    @Override
    protected void handleOcrData(String ocrResult, byte[]... data) {
        Logger.withTag("ocr").log(ocrResult, new Object[0]);

        if (ocrResult.contains("\n")) {
            String[] split = ocrResult.split("\n");
            if (split.length < 2)
                throw new RuntimeException("要拼接身份证真面和反面的json");
            ocrFrontInfo = new Gson().fromJson(split[0], IdCardFrontResponse.IdCardFrontInfo.class);
            ocrBackInfo = new Gson().fromJson(split[1], IdCardBackResponse.IdCardBackInfo.class);
        }
        // Index 0 is treated as the front and any later index as the back, for both the file slot
        // and the image view.
        for (int index = 0; index < data.length; index++) {
            Bitmap bitmap;
            byte[] bArrStart = data[index];
            // The loop stops at the first null array or when ocrResult is empty, leaving later
            // sides unprocessed.
            if (bArrStart == null || data.length <= 0 || TextUtils.isEmpty(ocrResult))
                break;
            // decodeByteArray returns null for bytes it cannot decode; that side is then neither
            // saved nor shown, but the dialog step below still runs.
            bitmap = BitmapFactory.decodeByteArray(bArrStart, 0, bArrStart.length);
            if (bitmap != null) {

                // Each axis is scaled on its own, so the aspect ratio follows the frame and not
                // the photo.
                Bitmap scaledBitmap = BitmapUtils.scaleBitmap(bitmap,
                        frameBitmap.getWidth() * 1f / bitmap.getWidth(),
                        frameBitmap.getHeight() * 1f / bitmap.getHeight());
                //检测人脸数量
                byte[] compressBitmap = BitmapUtils.compressBitmapToBytes(scaledBitmap);
                Bitmap faceBitmap = FaceDetectUtils.detectFace(compressBitmap);
                // With no face found, the method returns at once: sides already stored stay
                // stored, later sides are skipped and no dialog is shown.
                if (faceBitmap == null) {
                    return;
                }
                imageFiles[index] = BitmapUtils.saveBitmapToFile(context, scaledBitmap);
                if (index == 0) {
                    mIvFront.setImageBitmap(scaledBitmap);
                } else {
                    mIvBack.setImageBitmap(scaledBitmap);
                }
            }
            // Frees the full decode once its scaled copy has been saved and displayed.
            if (bitmap != null) bitmap.recycle();

            // The dialog is built once. This listener stores the name, number and address.
            if (confirmDialog == null) {
                // Built from ocrFrontInfo, which is null here unless this or an earlier OCR result
                // contained a newline; this confirm listener only records the three fields, and
                // the cancel button clears all captures.
                confirmDialog = DialogFactory.createIdCardConfirmDialog(ocrFrontInfo, context,
                        new IdCardConfirmListener() {
                            @Override
                            public void onConfirm(View view, String name, String address, String idNumber) {
                                IDNumberActivity.this.userName = name;
                                IDNumberActivity.this.idNumber = idNumber;
                                IDNumberActivity.this.address = address;
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clearCapture();
                                confirmDialog.dismiss();
                            }
                        }
                );
            }
            // Called on every loop pass, but the show only happens on the first, because on later
            // passes the dialog is already showing.
            if (!confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        }
    }

    /**
     * A fresh ocrFrontInfo copies address, card number, name and sex from the static
     * idCardFrontInfo, but it only reaches the dialog when a new dialog is built below.
     */
    public void showConfirmDialog() {
        //ocr数据取得
        ocrFrontInfo = new IdCardFrontResponse.IdCardFrontInfo();
        if (idCardFrontInfo != null) {
            ocrFrontInfo.setAddress(idCardFrontInfo.getAddress());
            ocrFrontInfo.setCardNo(idCardFrontInfo.getCardNo());
            ocrFrontInfo.setName(idCardFrontInfo.getName());
            ocrFrontInfo.setSex(idCardFrontInfo.getSex());
        }
        // A missing or empty address counts as failed recognition; the toast asks for manual entry
        // and the dialog still opens.
        if ((idCardFrontInfo == null) || (idCardFrontInfo.getAddress() == null) || ("".equals(idCardFrontInfo.getAddress()))) {
            showToast("身份证识别失败,请手动输入");
        }

        // This confirm listener also rescales the static front and back bitmaps, face-checks them
        // and saves them into imageFiles. It returns early if either has no face, and any
        // exception ends the step with whatever files were already saved.
        if (confirmDialog == null) {
            confirmDialog = DialogFactory.createIdCardConfirmDialog(ocrFrontInfo, context,
                    new IdCardConfirmListener() {
                        @Override
                        public void onConfirm(View view, String name, String address, String idNumber) {
                            IDNumberActivity.this.userName = name;
                            IDNumberActivity.this.idNumber = idNumber;
                            IDNumberActivity.this.address = address;

                            try {
                                Bitmap scaledFrontBmp = BitmapUtils.scaleBitmap(frontBitmap,
                                        frameBitmap.getWidth() * 1f / frontBitmap.getWidth(),
                                        frameBitmap.getHeight() * 1f / frontBitmap.getHeight());
                                //检测人脸数量
                                byte[] compressBitmap = BitmapUtils.compressBitmapToBytes(scaledFrontBmp);
                                Bitmap faceBitmap = FaceDetectUtils.detectFace(compressBitmap);
                                if (faceBitmap == null) {
                                    return;
                                }
                                imageFiles[0] = BitmapUtils.saveBitmapToFile(context, scaledFrontBmp);

                                Bitmap scaledBackBmp = BitmapUtils.scaleBitmap(backBitmap,
                                        frameBitmap.getWidth() * 1f / backBitmap.getWidth(),
                                        frameBitmap.getHeight() * 1f / backBitmap.getHeight());

                                compressBitmap = BitmapUtils.compressBitmapToBytes(scaledBackBmp);
                                faceBitmap = FaceDetectUtils.detectFace(compressBitmap);
                                if (faceBitmap == null) {
                                    return;
                                }
                                imageFiles[1] = BitmapUtils.saveBitmapToFile(context, scaledBackBmp);
                            } catch (Exception e) {
                            }
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearCapture();
                            confirmDialog.dismiss();
                        }
                    }
            );
        }
        // Attached on every call, even to a dialog built by handleOcrData.
        confirmDialog.setOnKeyListener(dismissKeyListener);
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Returns true only for the first BACK press and not its repeats, so that press is consumed
     * and does not dismiss the dialog; other keys pass through.
     */
    DialogInterface.OnKeyListener dismissKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0);
        }
    };

    //up page reset
    @Override
    protected void clearCapture() {
        // Empties both file slots, the static bitmaps and the static front info, then restores the
        // placeholders, so Next refuses to submit until a new pair is captured.
        imageFiles[0] = null;
        imageFiles[1] = null;
        frontBitmap = null;
        backBitmap = null;
        idCardFrontInfo = null;

        mIvBack.setImageResource(R.drawable.ic_id_back);
        mIvFront.setImageResource(R.drawable.ic_id_front);
    }

    //接收更新的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIdCardCaptured(BusIDNumber busIDNumber) {
       // The bitmaps go into statics so that the confirm listener built in showConfirmDialog can
       // rescale and save them again.
       frontBitmap = busIDNumber.getFirstBitmap();
       backBitmap = busIDNumber.getSecBitmap();

        //图片处理
        Bitmap scaledFrontBmp = BitmapUtils.scaleBitmap(frontBitmap,
                frameBitmap.getWidth() * 1f / frontBitmap.getWidth(),
                frameBitmap.getHeight() * 1f / frontBitmap.getHeight());
        //检测人脸数量
        byte[] compressBitmap = BitmapUtils.compressBitmapToBytes(scaledFrontBmp);
        Bitmap faceBitmap = FaceDetectUtils.detectFace(compressBitmap);
        // A front with no face returns before anything is saved or shown.
        if (faceBitmap == null) {
            return;
        }
        imageFiles[0] = BitmapUtils.saveBitmapToFile(context, scaledFrontBmp);

        Bitmap scaledBackBmp = BitmapUtils.scaleBitmap(backBitmap,
                frameBitmap.getWidth() * 1f / backBitmap.getWidth(),
                frameBitmap.getHeight() * 1f / backBitmap.getHeight());

        compressBitmap = BitmapUtils.compressBitmapToBytes(scaledBackBmp);
        faceBitmap = FaceDetectUtils.detectFace(compressBitmap);
        // A back with no face returns after the front file was saved but before either image is
        // displayed.
        if (faceBitmap == null) {
            return;
        }
        imageFiles[1] = BitmapUtils.saveBitmapToFile(context, scaledBackBmp);
        // Displays the original bitmaps, while the scaled copies are what was saved for upload.
        mIvFront.setImageBitmap(frontBitmap);
        mIvBack.setImageBitmap(backBitmap);

        // Only when the event asks for it is the recognised front info copied into the static and
        // the confirm dialog shown.
        if (busIDNumber.isShowDialog()) {
            //显示resultdialog
            idCardFrontInfo = busIDNumber.getIdCardFrontInfo().getResponseData();
            showConfirmDialog();
        }
    }

}
