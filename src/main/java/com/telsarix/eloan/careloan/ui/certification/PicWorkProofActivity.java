/*
 * Lets the user take or pick a photo as work proof, shows it scaled to the size of a default
 * placeholder image, and saves that scaled copy to a file that an upload menu item passes to
 * onProofFileReady. PhotoPicker starts the camera, gallery and crop flows. onActivityResult
 * decodes their results and passes each bitmap to showProofPhoto, which sets proofFile. The image
 * view's tag records whether a proof photo is shown: true after showProofPhoto, false after the
 * delete action restores the placeholder. finish always returns RESULT_OK and adds the upload flag
 * only when a file exists.
 */
package com.telsarix.eloan.careloan.ui.certification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.util.BitmapUtils;
import com.telsarix.eloan.careloan.util.PhotoPicker;
import com.telsarix.eloan.careloan.widget.DeleteImageView;

import java.io.File;
import java.io.InputStream;

public class PicWorkProofActivity extends BaseTitleActivity {

    /**
     * When true, camera and gallery results go through a crop step whose output comes back as
     * request 2.
     */
    public boolean cropMode = false;
    @BindView(R.id.iv_proof)
    DeleteImageView mIvProof;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    protected PhotoPicker photoHelper;
    /**
     * Sent back by finish under "is_work_proof_upload", but only when a proof file exists.
     */
    protected boolean hasUploaded = false;
    DeleteImageView proofImage;
    /**
     * Placeholder bitmap whose width and height set the target size for every proof photo shown.
     */
    private Bitmap defaultBitmap;
    /**
     * Scaled copy of the last photo shown; it stays null until showProofPhoto succeeds, and the
     * upload menu and the finish extra both depend on it.
     */
    private File proofFile;

    @Override
    protected void initView() {
        photoHelper = new PhotoPicker(activity, 1);
        proofImage = mIvProof;
        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_def_work_proof);
        // Deleting shows the placeholder again and sets the tag to false; proofFile is not changed
        // here.
        mIvProof.setOnDeleteListener(new DeleteImageView.onDeleteListener() {
            @Override
            public void onDelete() {
                mIvProof.setImageBitmap(defaultBitmap,false);
                mIvProof.setTag(false);
            }
        });
    }

    @Override
    protected void initData() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.zero_left_arrow);
            if (toolbar.getNavigationIcon() != null)
                toolbar.getNavigationIcon().setAlpha(255);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
            toolbar.inflateMenu(R.menu.menu_upload);
            // The upload item does nothing until a photo has been saved, and returning false
            // leaves the click unconsumed.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (proofFile != null) {
                        onProofFileReady(proofFile);
                    }

                    return false;
                }
            });
        }
    }

    protected void setTitleText(String title) {
        ((TextView) toolbar.findViewById(R.id.title_content)).setText(title);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CANCELED is ignored. Request 1 reads the photo URI, 2 the
        // cropped URI, 3 the "data" bitmap extra, and 4 the picked image.
        if (resultCode != RESULT_CANCELED) {
            Bitmap bitmap;
            switch (requestCode) {
                case 1:
                    if (cropMode) {
                        // The crop result arrives later as request 2.
                        photoHelper.cropPhoto("photo_crop");
                    } else {
                        try {
                            InputStream in = getContentResolver().openInputStream(photoHelper.getPhotoUri());
                            try {
                                bitmap = BitmapFactory.decodeStream(in);
                            } finally {
                                // The stream is closed even when decoding throws.
                                if (in != null) in.close();
                            }
                            showProofPhoto(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    if (data != null && data.getExtras() != null) {
                        try {
                            InputStream in = getContentResolver().openInputStream(photoHelper.getCroppedUri());
                            try {
                                bitmap = BitmapFactory.decodeStream(in);
                            } finally {
                                if (in != null) in.close();
                            }
                            showProofPhoto(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 3:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Bitmap photo = extras.getParcelable("data");
                            showProofPhoto(photo);
                            // The photo is shown first, and then the unscaled bitmap is also saved
                            // by PhotoPicker under "photo".
                            photoHelper.saveBitmap(photo, "photo");
                        }
                    }
                    break;
                case 4:
                    if (data != null) {
                        if (cropMode) {
                            // Crops the picked image to 200 by 200, and the result comes back as
                            // request 2.
                            photoHelper.cropPickedImage(data, "photo_crop", 200, 200);
                        } else {
                            // The picked image is scaled and saved, then reloaded from the photo
                            // directory before it is shown.
                            bitmap = photoHelper.loadScaledBitmap(getApplication(), data, "photo");
                            if (bitmap != null) {
                                photoHelper.saveBitmap(bitmap);
                                showProofPhoto(photoHelper.loadBitmap(photoHelper.getPhotoDir(), "photo"));
                            }
                        }
                    }
                    break;
            }
        }
        // The superclass still receives every result, including cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_work_proof;
    }


    private void saveProofFile(Bitmap scaledBitmap) {
        proofFile = BitmapUtils.saveBitmapToFile(context, scaledBitmap);
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // The flag is added only once a proof file exists, and the result code is RESULT_OK either
        // way.
        if (proofFile != null) {
            intent.putExtra("is_work_proof_upload", hasUploaded);
        }
        setResult(RESULT_OK, intent);
        super.finish();

    }

    protected void setDescText(String message) {
        mTvDesc.setText(message);
    }

    protected void showProofPhoto(Bitmap bitmap) {
        // The factors are placeholder size over photo size on each axis: a 1200 by 800 photo with
        // a 300 by 200 placeholder gives 0.25 and 0.25, so the result matches the placeholder
        // size. The bitmap must be non-null.
        Bitmap photo = BitmapUtils.scaleBitmap(bitmap, defaultBitmap.getWidth() * 1.0f / bitmap.getWidth(), defaultBitmap.getHeight() * 1.0f / bitmap.getHeight());
        if (photo != null) {
            proofImage.setImageBitmap(photo,true);
            // Saving sets proofFile, which enables the upload menu action and the extra added in
            // finish.
            saveProofFile(photo);
            proofImage.setTag(true);

        }
    }

    /**
     * Called by the upload menu item with the saved file; it does nothing here, and a subclass can
     * override it to act on the file.
     */
    protected void onProofFileReady(File proofFile) {

    }
}
