/*
 * Shows the signed-in user's avatar and opens base info, identity info and a photo picker.
 * initView picks a gender-based default avatar and shows any locally stored photo bytes, then asks
 * the server for a photo URL and loads it with Glide. Every click is refused unless AuthUtils
 * reports login status 3. The avatar row opens a popup whose camera and album buttons go through
 * PersonalCenterPermissions, which calls back takePhoto or onAlbumAllowed. The captured or picked
 * image returns in onActivityResult, is shown, and is sent by uploadPhoto, which posts
 * refresh_user_info on success.
 */
package com.telsarix.eloan.careloan.ui.owner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseActivity;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.bean.PicInfo;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.bean.UserInfo;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.network.response.StatusResponse;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.AuthUtils;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.PhotoPicker;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.util.UserStore;
import com.telsarix.eloan.careloan.widget.PhotoPopup;
import com.telsarix.eloan.frame.event.AppEventBus;
import com.telsarix.eloan.frame.event.EventModels;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.http.ApiSubscriber;
import com.telsarix.eloan.frame.util.JsonUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.RequestBody;
import rx.functions.Action1;

public class PersonalCenterActivity extends BaseTitleActivity {

    /**
     * Error and fallback drawable for remote avatar loads. It is only assigned in initView's
     * non-null-user branch, so it stays 0 when no UserInfo is stored.
     */
    int avatarResId;
    /**
     * Built once in initView and reused by every loadPhoto call. It is only assigned when a stored
     * UserInfo exists.
     */
    RequestOptions requestOptions;

    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;
    private PhotoPopup photoPopup;
    private PhotoPicker photoHelper;
    private UserInfo userInfo;
    /**
     * When true, camera and gallery results go to a crop step instead of being shown directly.
     * Nothing in this class sets it, so it stays false unless it is set from outside.
     */
    public boolean cropEnabled = false;

    @Override
    protected void initView() {
        // Created before the user check so that the click and result handlers can use it even when
        // no user is stored.
        photoHelper = new PhotoPicker(activity, 1);
        userInfo = AppPrefs.getUserInfo();
        if (userInfo == null) {
            mIvPhoto.setImageResource(R.drawable.photo_default);
        } else {
            // For example, a gender that AppPrefs.isMale accepts gives photo_male, and any other
            // gender gives photo_female.
            avatarResId = R.drawable.photo_default;
            if (userInfo != null) {
                avatarResId = AppPrefs.isMale(userInfo.getGender()) ? R.drawable.photo_male : R.drawable.photo_female;
            }
            // The placeholder is whatever the ImageView holds at this moment, captured before the
            // cached bitmap below is requested. Later remote loads show that drawable while they
            // run.
            requestOptions = new RequestOptions()
                    .error(avatarResId)
                    .fallback(avatarResId)
                    .placeholder(mIvPhoto.getDrawable())
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            int defaultPhoto = AppPrefs.isMale(userInfo.getGender()) ? R.drawable.photo_male : R.drawable.photo_female;
            PicInfo picInfo = AppPrefs.getPicInfo();
            // Locally cached bytes are shown first so an avatar appears without waiting for the
            // network. loadRemotePhoto may replace it afterwards.
            if (picInfo != null && picInfo.getBytesPhoto() != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(picInfo.getBytesPhoto(), 0, picInfo.getBytesPhoto().length);
                Glide.with(activity)
                        .load(bitmap)
                        .apply(new RequestOptions().error(defaultPhoto).fallback(defaultPhoto))
                        .into(mIvPhoto);
            }
            // Runs even when no cached bytes exist. The remote result, or the fallback after a
            // result error, is drawn over the cached image once it arrives.
            loadRemotePhoto();
        }
    }

    /**
     * Posts the user id, signed by RequestSigner, to getPhoto2 and loads the returned data as an
     * image URL. A result error loads null, which Glide treats as a missing model and answers with
     * the fallback drawable. An exception leaves the current image unchanged.
     */
    private void loadRemotePhoto() {
        HashMap paramMap = new HashMap<>();
        paramMap.put("userId", UserStore.getUserId());
        RequestBody requestBody = RequestSigner.sign(paramMap);
        ApiManager.getInstance().getPhoto2(requestBody)
                .subscribe(new Action1<StatusResponse>() {
                    @Override
                    public void call(StatusResponse statusResponse) {
                        loadPhoto(statusResponse.getData());
                    }
                }, new ApiSubscriber() {
                    @Override
                    protected void onException(ApiException e) {
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        loadPhoto(null);
                    }
                });
    }

    /**
     * Uses the shared requestOptions, so the image is circle-cropped, cached on disk in all forms,
     * and replaced by the gender avatar on error or a null URL.
     */
    private void loadPhoto(String url) {
        Glide.with(activity)
                .load(url)
                .apply(requestOptions)
                .into(mIvPhoto);
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.personal_center));
    }

    @OnClick({R.id.tv_base_info, R.id.tv_identity_info, R.id.ll_photo})
    public void onClick(View view) {
        // Every target passes through this check first. Any status other than 3 shows a toast and
        // opens nothing.
        if (AuthUtils.getLoginStatus() != 3) {
            showToast("请先实名认证");
            return;
        }
        switch (view.getId()) {
            case R.id.tv_base_info:
                // A zero from hasAddress shows a toast instead of opening BaseInfoActivity. Any
                // other value opens it.
                if (AuthUtils.hasAddress() == 0) {
                    showToast("暂无基本信息");
                } else {
                    Navigator.startActivity(activity, BaseInfoActivity.class);
                }
                break;
            case R.id.tv_identity_info:
                openIdentityInfo();
                break;
            case R.id.ll_photo: {
                // The popup and its button listener are created on the first tap and reused on
                // later taps.
                if (photoPopup == null) {
                    photoPopup = new PhotoPopup(activity);
                    photoPopup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.btn_take_picture:
                                    // Both buttons go through the permission helper.
                                    // takePhoto or onAlbumAllowed runs only once the
                                    // permissions are held.
                                    PersonalCenterPermissions.takePhotoWithPermissionCheck(PersonalCenterActivity.this);
                                    break;
                                case R.id.btn_album:
                                    PersonalCenterPermissions.onAlbumAllowedWithPermissionCheck(PersonalCenterActivity.this);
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
    }

    /**
     * Asks the server for the real-name status before navigating. IdentityInfoActivity is started
     * inside the success callback with the response's isRealName string in a bundle.
     */
    private void openIdentityInfo() {
        HashMap<String, Object> paramter = new HashMap<>();
        paramter.put("userId", User.getUserId());
        paramter.put("action", "erong-cfss-phss/loanInfo/getRealNameStatus");
        postRequest(paramter, new Action1<MyBaseResponse>() {
            @Override
            public void call(MyBaseResponse myBaseResponse) {
                String realNameStatus = JsonUtils.getString(myBaseResponse.getStringData(), "isRealName");
                Bundle bundle = new Bundle();
                bundle.putString("isRealName", realNameStatus);
                Navigator.startActivityWithBundle(activity, IdentityInfoActivity.class, bundle);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_center;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results skip every branch; super still runs below.
        if (resultCode != RESULT_CANCELED) {
            // Request codes 1 to 4 each handle an image coming back. Code 1 reads
            // photoHelper.getPhotoUri, code 2 reads the cropped URI, code 3 takes a bitmap from
            // the data extra, and code 4 handles the gallery Intent.
            switch (requestCode) {
                case 1:
                    if (cropEnabled) {
                        // With cropping on, the captured photo goes to a crop step named
                        // photo_crop. uploadPhoto still runs right after and sends whatever output
                        // file the helper holds at that point.
                        photoHelper.cropPhoto("photo_crop");
                    } else {
                        Bitmap bitmap;
                        // try-with-resources closes the stream even if decoding fails. A failure
                        // is only printed, and the upload below still runs.
                        try (InputStream in = getContentResolver().openInputStream(photoHelper.getPhotoUri())) {
                            bitmap = BitmapFactory.decodeStream(in);
                            mIvPhoto.setImageBitmap(bitmap);
                            photoHelper.saveBitmap(bitmap, "photo");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    uploadPhoto();
                    break;
                case 2:
                    // The image is read from photoHelper.getCroppedUri, not from the extras. The
                    // extras only decide whether decoding is attempted.
                    if (data.getExtras() != null) {
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(photoHelper.getCroppedUri()));
                            mIvPhoto.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    uploadPhoto();
                    break;
                case 3:
                    if (data != null) {
                        Bundle extras = data.getExtras(); //获取剪切编辑后的图片数据
                        if (extras != null) {
                            // The bitmap returned in the extras is shown and saved under the name
                            // photo before the upload.
                            Bitmap photo = extras.getParcelable("data");
                            mIvPhoto.setImageBitmap(photo);
                            photoHelper.saveBitmap(photo, "photo");
                        }
                        uploadPhoto();
                    }
                    break;
                case 4:
                    if (data != null) {
                        if (cropEnabled) {
                            // Crops the picked image to 200 by 200 under the name photo_crop.
                            photoHelper.cropPickedImage(data, "photo_crop", 200, 200);
                        } else {
                            // Without cropping, the picked image is scaled and saved, then
                            // reloaded from the photo directory so the view shows the stored copy.
                            // A null bitmap skips the display but not the upload.
                            Bitmap bitmap = photoHelper.loadScaledBitmap(getApplication(), data, "photo");
                            if (bitmap != null) {
                                photoHelper.saveBitmap(bitmap);
                                Bitmap bm = photoHelper.loadBitmap(photoHelper.getPhotoDir(), "photo");
                                mIvPhoto.setImageBitmap(bm);
                            }
                        }
                        uploadPhoto();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadPhoto() {
        // Final so that the success callback can decode the same file it uploaded.
        final File outputFile = photoHelper.getOutputFile();
        // With no output file, nothing is sent and no toast appears.
        if (outputFile != null) {
            HashMap<String, RequestBody> paramMap = new HashMap<>();
            paramMap.put("userId", ApiManager.textPart(UserStore.getUserId()));
            // Sends the file as a multipart upload with the user id as a text part. Both failure
            // kinds show the same toast.
            subscribeWithCallback(ApiManager.getInstance().uploadPhoto2(paramMap, outputFile),
                    new Action1<StatusResponse>() {
                        @Override
                        public void call(StatusResponse statusResponse) {
                            showToast(getString(R.string.upload_success));
                            // The default is photo_default when no user is stored, otherwise the
                            // gender avatar. For example, a female user sees photo_female if the
                            // uploaded file cannot be decoded.
                            int defaultPhoto = userInfo == null ? R.drawable.photo_default
                                    : (AppPrefs.isMale(userInfo.getGender()) ? R.drawable.photo_male : R.drawable.photo_female);
                            Glide.with(activity)
                                    .load(BitmapFactory.decodeFile(outputFile.getPath()))
                                    .apply(new RequestOptions().error(defaultPhoto).fallback(defaultPhoto))
                                    .into(mIvPhoto);
                            // Posts refresh_user_info on AppEventBus after the avatar is redrawn.
                            AppEventBus.getInstance().post("refresh_user_info", new EventModels.RefreshUserInfoEvent());
                        }
                    },
                    new BaseActivity.ResultCallback() {
                        @Override
                        public void onException(ApiException e) {
                            showToast("图片上传失败");
                        }

                        @Override
                        public void onResultError(ApiException e) {
                            showToast("图片上传失败");
                        }
                    });
        }
    }

    /**
     * Called by PersonalCenterPermissions once camera and storage permissions are held. It opens
     * the camera and closes the popup.
     */
    public void takePhoto() {
        photoHelper.takePhoto();
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
    }

    /**
     * Called by PersonalCenterPermissions once storage permissions are held. It opens the gallery
     * picker, whose result returns in onActivityResult, and closes the popup.
     */
    public void onAlbumAllowed() {
        photoHelper.pickFromGallery();
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
    }

    /**
     * Called by PersonalCenterPermissions after a camera denial when the system would still show a
     * rationale.
     */
    public void showCameraRationale() {

    }

    public void showStorageRationale() {

    }

    /**
     * Called after a camera denial when no rationale would be shown. It closes the popup and opens
     * the app's permission settings so the user can grant the permission there.
     */
    public void onCameraPermissionDenied() {
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
        Navigator.openAppPermissionSettings(activity);
    }

    /**
     * The storage counterpart of onCameraPermissionDenied, reached from the album request.
     */
    public void onStoragePermissionDenied() {
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
        Navigator.openAppPermissionSettings(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the grant results to PersonalCenterPermissions, which matches its own request
        // codes and calls takePhoto, onAlbumAllowed or a denial or rationale method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PersonalCenterPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
