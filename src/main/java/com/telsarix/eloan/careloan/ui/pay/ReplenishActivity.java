/*
 * Collects photos the user takes with the camera or picks from the gallery, keeps them in an image
 * grid, and uploads them with the user id and contract number. initView reads the launching
 * intent's extras and wires the grid over a list that starts with one empty entry. Tapping the
 * grid's add control opens a popup whose buttons go through ReplenishPermissions, which calls back
 * the granted or denied methods here. Picture results return in onActivityResult, where request
 * codes 1 and 4 insert a new entry before the trailing empty one. The submit button, wired in
 * ReplenishActivity_ViewBinding, calls uploadNotes.
 */
package com.telsarix.eloan.careloan.ui.pay;

import okhttp3.RequestBody;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.adapter.ImageGridAdapter;
import com.telsarix.eloan.careloan.adapter.NoteAdapter;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.bean.ImageEntity;
import com.telsarix.eloan.careloan.bean.Note;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.util.CommonUtils;
import com.telsarix.eloan.careloan.util.ImageFileHelper;
import com.telsarix.eloan.careloan.util.PhotoFileUtils;
import com.telsarix.eloan.careloan.util.PhotoPicker;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.widget.NotScrollGridView;
import com.telsarix.eloan.careloan.widget.PhotoPopup;
import com.telsarix.eloan.frame.net.ApiResponse;
import com.telsarix.eloan.frame.toast.ToastUtils;
import com.telsarix.eloan.frame.recyclerview.BaseRecyclerAdapter;
import com.telsarix.eloan.frame.recyclerview.DividerItemDecoration2;
import com.telsarix.facedetect.util.StringUtils;
import rx.functions.Action1;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ReplenishActivity extends BaseTitleActivity {

    NoteAdapter noteAdapter;
    List<Note>  notes;
    PhotoPopup  photoPopup;

    /**
     * When true, results for request code 4 are ignored in onActivityResult.
     */
    public boolean pendingPhoto = false;
    @BindView(R.id.grid_img_content)
    NotScrollGridView gridImgContent;
    /**
     * Always ends with the empty entry added in initView, because addImage inserts new entries
     * just before the last position; uploadNotes relies on this when it counts photos.
     */
    ArrayList<ImageEntity> images;
    private ImageGridAdapter imageAdapter;
    private PhotoPicker      cameraHelper;
    protected ImageFileHelper imageFileHelper;
    @BindView(R.id.tv_replenish_reason)
    TextView                 tvReplenishReason;
    /**
     * Replaced in initView by the "CONTRACT_NO" extra, which may be null if the extra is absent,
     * and sent as the "appNo" part of the upload.
     */
    private String contractNo = "";

    @Override
    protected void initView() {
        cameraHelper = new PhotoPicker(context, 1);
        ColorDrawable dividerDrawable = new ColorDrawable(getResources().getColor(
                R.color.bg_gray));
        new DividerItemDecoration2(dividerDrawable,
                LinearLayoutManager.VERTICAL, 2);
        // The "borrow_info" extra is read as a string here and shown as the reason text.
        contractNo = getIntent().getStringExtra("CONTRACT_NO");
        String     borrowInfo = getIntent().getStringExtra("borrow_info");
        tvReplenishReason.setText(borrowInfo);
        notes = new ArrayList<Note>();
        Note note = new Note();
        notes.add(note);
        noteAdapter = new NoteAdapter(0, notes);
        // Must run after noteAdapter is created, since it sets the click listener on that adapter.
        setupItemClick();
        images = new ArrayList<>();
        // This seed entry has no image path, so the upload loop skips it and a list of size 1
        // means no photo has been added.
        images.add(new ImageEntity());
        // Must be set before the grid's delete callback can run, because that callback deletes
        // files through it.
        imageFileHelper = ImageFileHelper.getInstance(context);
        initImageGrid(images);
    }

    /**
     * The adapter and this method's callbacks work on the list passed in; initView passes the
     * images field, so the delete callback, addImage and uploadNotes all change the same list the
     * adapter shows.
     */
    public void initImageGrid(final ArrayList<ImageEntity> images) {
        imageAdapter = new ImageGridAdapter(context, images);
        gridImgContent.setAdapter(imageAdapter);
        imageAdapter.setDeleteListener(new ImageGridAdapter.OnImageDeleteListener() {
            @Override
            public void onDelete(String url, String url1) {
                // Only the second argument identifies the entry; when it is null or empty the
                // delete does nothing.
                if (!CommonUtils.isNullOrEmpty(url1)) {
                    for (int i = 0; i < images.size(); i++) {
                        if (url1.equals(images.get(i).getImgUrl())) {
                            // Removing the entry also deletes its image file and, if present, its
                            // video file, then hands the changed list back to the adapter.
                            ImageEntity removed = images.remove(i);
                            imageFileHelper.deleteFile(removed.getImgUrl());
                            String videoUrl = removed.getVideoUrl();
                            if (!CommonUtils.isNullOrEmpty(videoUrl)) {
                                imageFileHelper.deleteFile(videoUrl);
                            }
                            imageAdapter.setImages(images);
                        }
                    }
                }
            }
        });
        imageAdapter.setAddClickListener(new ImageGridAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                showPhotoPopup();
            }
        });
    }

    @OnClick(R.id.btn_replenish_sub)
    public void OnClick(View view) {
        uploadNotes();
    }

    /**
     * Only the trailing empty entry counts as no photos. For example, two added photos plus that
     * entry give size 3, so two File parts are sent.
     */
    protected void uploadNotes() {
        if (images != null) {
            if (images.size() <= 1) {
                ToastUtils.show(context, "照片不能空");
            } else {
                HashMap<String, RequestBody> paramsMap = new HashMap<>();
                paramsMap.put("userId", ApiManager.textPart(User.getUserId()));
                paramsMap.put("appNo", ApiManager.textPart(contractNo));
                ArrayList<File> files = new ArrayList<File>();
                for (int i = 0; i < images.size(); i++) {
                    // Entries with a blank image path, such as the trailing empty one, are left
                    // out of the file list.
                    if (!StringUtils.isBlank(images.get(i).getImgUrl())) {
                        files.add(new File(images.get(i).getImgUrl()));
                    }
                }
                // On a response, the activity shows a success toast and closes itself.
                subscribe(ApiManager.getInstance().uploadSupplementMsg2(paramsMap, files), new Action1<ApiResponse>() {
                    @Override
                    public void call(ApiResponse response) {
                        showToast("图片上传成功");
                        finish();
                    }
                });
            }
        }
    }

    /**
     * The popup is built once and reused. setupItemClick shares the same field, so whichever path
     * builds it first decides its constructor arguments and listener.
     */
    private void showPhotoPopup() {
        if (photoPopup == null) {
            photoPopup = new PhotoPopup(activity, false, true);
            photoPopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.btn_album:
                            // The gallery opens only after storage permission is confirmed,
                            // through onStorageGranted.
                            ReplenishPermissions.requestStorage(ReplenishActivity.this);
                            break;
                        case R.id.btn_take_picture:
                            ReplenishPermissions.requestCamera(ReplenishActivity.this);
                            break;
                        case R.id.btn_cancel:
                            photoPopup.dismiss();
                            break;
                    }
                }
            });
        }
        photoPopup.showPopupWindow();
    }

    /**
     * Only items of view type 0 react to a tap; they open the same photo popup as the grid's add
     * control.
     */
    private void setupItemClick() {
        noteAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        if (photoPopup == null) {
                            photoPopup = new PhotoPopup(activity);
                            photoPopup.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.btn_album:
                                            ReplenishPermissions.requestStorage(ReplenishActivity.this);
                                            break;
                                        case R.id.btn_take_picture:
                                            ReplenishPermissions.requestCamera(ReplenishActivity.this);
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
        });
    }

    /**
     * position is the size before insertion and is appended to the third argument. Example: with
     * only the empty entry, position is 1, the new entry goes to index 0 with "CODE1", and the
     * empty entry stays last.
     */
    public void addImage(String video_path, String thumb_path, String cover_path) {
        int position = images.size();
        images.add(images.size() - 1, new ImageEntity(video_path,
                thumb_path, cover_path + position));
        imageAdapter.setImages(images);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled results add nothing, but super still receives every result.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1: {
                    try {
                        // Code 1 compresses the photo that the camera helper saved and adds the
                        // compressed copy; any exception is printed and no entry is added.
                        String compressImagePath = PhotoFileUtils.compressImage(cameraHelper.getPhotoPath(), this);
                        addImage(compressImagePath, "IMG", "CODE");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 2: {
                    // The cropped image is read back from the output URI
                    if (intent != null && intent.getExtras() != null) {
                        try (InputStream in = getContentResolver()
                                .openInputStream(cameraHelper.getCroppedUri())) {
                            BitmapFactory.decodeStream(in);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 3: {
                    if (intent != null) {
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            Bitmap photo = extras.getParcelable("data");
                        }
                    }
                    break;
                }
                case 4: {
                    if (intent != null && !pendingPhoto) {
                        // The timestamp goes down to milliseconds and names the saved bitmap, so
                        // two photos saved in the same second still get different names.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                        String currentDateString = sdf.format(new Date());
                        try {
                            Bitmap photo = cameraHelper.loadScaledBitmap(getApplication(), intent, "photo");
                            String photoPath = cameraHelper.saveBitmap(photo, currentDateString);
                            addImage(photoPath, "IMG", "CODE");
                            if (photo != null) {
                                // The bitmap is recycled only after it has been saved and added,
                                // because recycling it earlier would leave nothing valid to write.
                                photo.recycle();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void initData() {
        setTitleWithBack("补充资料");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_replenish;
    }

    /**
     * Called either straight away when the permissions are already held or after the system
     * dialog. The permission requests here start from the popup's buttons, so photoPopup is
     * already set when this runs.
     */
    public void onCameraGranted() {
        cameraHelper.takePhoto();
        photoPopup.dismiss();
    }

    public void onStorageGranted() {
        cameraHelper.pickFromGallery();
        photoPopup.dismiss();
    }

    public void showCameraRationale() {
    }

    public void showStorageRationale() {
    }

    /**
     * Reached when camera permission is refused and the system reports that no rationale should be
     * shown.
     */
    public void onCameraDenied() {
        photoPopup.dismiss();
        Navigator.navigateNext(activity);
    }

    public void onStorageDenied() {
        photoPopup.dismiss();
        Navigator.navigateNext(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to ReplenishPermissions, which acts only on request codes 8 and 9.
        ReplenishPermissions.handlePermissionResult(this, requestCode, grantResults);
    }
}
