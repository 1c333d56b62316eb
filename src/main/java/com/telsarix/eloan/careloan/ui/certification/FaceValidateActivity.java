/*
 * Entry screen for the face check: the button and the permission result are both passed to
 * FaceValidatePermissions. openFaceDetect starts FaceDetectActivity and forwards this screen's
 * args bundle, in which FaceDetectActivity looks for MAINTENANCE_JUMP_KEY. onNewIntent shows a
 * face image sent as JPEG-style bytes, scaled to the placeholder's size.
 */
package com.telsarix.eloan.careloan.ui.certification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.util.BitmapUtils;
import com.telsarix.eloan.careloan.util.Navigator;

/**
 * 人脸识别
 */
public class FaceValidateActivity extends BaseTitleActivity {

    @BindView(R.id.iv_face)
    ImageView mIvFace;

    private Bitmap placeholderBitmap;

    @Override
    protected void initView() {
        // Decoded once here; its width and height are the target size used in onNewIntent.
        placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_face_validate);
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.titile_face_validate));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_validate;
    }


    @OnClick(R.id.btn_validate)
    public void onClick() {
        FaceValidatePermissions.requestFaceValidatePermissions(this);
    }

    /**
     * Without an args bundle the detector screen starts plain, and a PASS then leads to
     * DriveEnsureActivity.
     */
    public void openFaceDetect() {
        if (getArgsBundle() != null) {
            Navigator.startActivityWithBundle(activity, FaceDetectActivity.class, getArgsBundle());
        } else {
            Navigator.startActivity(activity, FaceDetectActivity.class);
        }
    }

    public void onValidateFinished() {

    }


    /**
     * Shows the permission dialog through Navigator.
     */
    public void goBack() {
        Navigator.showPermissionDialog(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is handed to FaceValidatePermissions after the base class has handled it.
        FaceValidatePermissions.onFaceValidatePermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Reads the "face" byte extra; a missing or empty array, or bytes that do not decode,
            // leave the image unchanged.
            byte[] faceBytes = intent.getByteArrayExtra("face");
            Bitmap faceBmp = null;
            if (faceBytes != null && faceBytes.length > 0) {
                faceBmp = BitmapFactory.decodeByteArray(faceBytes, 0, faceBytes.length);
            }
            if (faceBmp != null) {
                float placeWidth = placeholderBitmap.getWidth();
                float width = faceBmp.getWidth();
                float placeHeight = placeholderBitmap.getHeight();
                float height = faceBmp.getHeight();
                // Separate scales for each axis stretch the image to the placeholder's exact size;
                // for example, a 300x400 placeholder and a 600x800 face give 0.5 and 0.5.
                float widthScale = placeWidth * 1.0f / width;
                float heightScale = placeHeight * 1.0f / height;
                Bitmap bitmap = BitmapUtils.scaleBitmap(faceBmp, widthScale, heightScale);
                mIvFace.setImageBitmap(bitmap);
                faceBmp.recycle();
            }
        }
    }

}
