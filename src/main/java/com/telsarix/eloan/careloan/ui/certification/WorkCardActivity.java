/*
 * Lets the user supply a work-card photo from the camera or the gallery, then uploads it. Tapping
 * the proof image opens a PhotoPopup whose buttons pass through WorkCardPermissions; once
 * permissions are held, the parent's photoHelper takes or picks the picture. The parent then hands
 * the file to onProofFileReady, which uploads it with upload type YHMP and closes the screen.
 * Permission results must be forwarded to WorkCardPermissions so that grant, rationale and denial
 * come back to the public callbacks here.
 */
package com.telsarix.eloan.careloan.ui.certification;

import okhttp3.RequestBody;

import android.support.annotation.NonNull;
import android.view.View;

import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.UserStore;
import com.telsarix.eloan.careloan.widget.PhotoPopup;
import com.telsarix.eloan.frame.net.ApiResponse;

import java.io.File;
import java.util.HashMap;

import rx.functions.Action1;

/**
 * 上传工作名片（相机及相册）
 */
public class WorkCardActivity extends PicWorkProofActivity {

    /**
     * Stays null until the proof image is first tapped, which is why the permission callbacks
     * null-check it before dismissing.
     */
    private PhotoPopup photoPopup;

    @Override
    protected void initData() {
        super.initData();
        setTitleText(getString(R.string.title_work_card));
    }

    @Override
    protected void onProofFileReady(File photoFile) {
        // Sends three text parts plus a one-element file array; the response callback sets
        // hasUploaded before finish().
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("userId", ApiManager.textPart(UserStore.getUserId()));
        params.put("uploadType", ApiManager.textPart("YHMP"));
        params.put("bankcardId", ApiManager.textPart("2"));
        File[] files = {photoFile};
        subscribeQuiet(ApiManager.getInstance().uploadCertFiles(params, files), new Action1<ApiResponse>() {
            @Override
            public void call(ApiResponse result) {
                showToast("名片上传成功");
                hasUploaded = true;
                finish();
            }
        });
    }

    @OnClick({R.id.iv_proof})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_proof:
                // Points proofImage at this screen's image view before any photo is chosen.
                proofImage = mIvProof;
                // The popup and its listener are built once; later taps only show it again.
                if (photoPopup == null) {
                    photoPopup = new PhotoPopup(activity);
                    photoPopup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.btn_take_picture:
                                    WorkCardPermissions.requestCameraPermissions(WorkCardActivity.this);

                                    break;
                                case R.id.btn_album:
                                    WorkCardPermissions.requestStoragePermissions(WorkCardActivity.this);
                                    break;
                                case R.id.btn_cancel:
                                    photoPopup.dismiss();

                                    break;
                            }
                        }
                    });
                }
                photoPopup.showPopupWindow();
                break;
        }
    }


    public void takePhoto() {
        // Reached directly when permissions are already held, or from the result on grant; it
        // starts the camera and then closes the chooser.
        photoHelper.takePhoto();
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
    }

    public void onStorageGranted() {
        photoHelper.pickFromGallery();
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
    }

    /**
     * Left empty, so a refusal that can still be explained does nothing and the popup stays open
     * for another try.
     */
    public void showCameraRationale() {
    }

    public void showStorageRationale() {
    }

    // Denied without a rationale to show: let the user grant it in the app settings
    public void onCameraDenied() {
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
        Navigator.openAppPermissionSettings(context);
    }

    public void onStorageDenied() {
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
        Navigator.openAppPermissionSettings(context);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Super runs first; WorkCardPermissions then acts only on codes 12 and 13 and ignores any
        // other code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        WorkCardPermissions.onWorkCardPermissionsResult(this, requestCode, grantResults);
    }
}
