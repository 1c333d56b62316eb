/*
 * Collects photos for four document groups and uploads them together: the front and back of two
 * licence cards go into four fixed DeleteImageView slots, and two grids take up to four pictures
 * each. At start it asks the server for files already uploaded under the four file type ids. If
 * any come back, it hides the commit button, disables the four slots and shows those files. A tap
 * stores a target code in uploadTarget and opens the photo popup. The camera or gallery result
 * arrives in onActivityResult, and handlePhotoResult routes the local path by that code. Commit
 * checks each group in a fixed order and sends one multipart request holding the files and a
 * comma-joined list of their image codes.
 */
package com.telsarix.eloan.careloan.ui.certification;

import okhttp3.RequestBody;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.adapter.GridImageAdapter;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.bean.Event;
import com.telsarix.eloan.careloan.bean.ImageEntity;
import com.telsarix.eloan.careloan.bean.ImageFile;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.MyBaseResponse;
import com.telsarix.eloan.careloan.util.CommonUtils;
import com.telsarix.eloan.careloan.util.ImageFileHelper;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.PhotoFileUtils;
import com.telsarix.eloan.careloan.util.PhotoPicker;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.util.UserStore;
import com.telsarix.eloan.careloan.widget.DeleteImageView;
import com.telsarix.eloan.careloan.widget.NotScrollGridView;
import com.telsarix.eloan.careloan.widget.PhotoPopup;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.net.ApiResponse;
import com.telsarix.eloan.frame.http.ApiSubscriber;
import com.telsarix.eloan.frame.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * Runtime permission requests and results are delegated to WeiBaoUploadPermissions, which is
 * handed this activity.
 */
public class WeiBaoUploadActivity extends BaseTitleActivity {


    @BindView(R.id.img_add_drive_front)
    DeleteImageView imgAddDriveFront; //驾驶证正面
    @BindView(R.id.img_add_drive_back)
    DeleteImageView imgAddDriveBack; //驾驶证反面
    @BindView(R.id.img_add_car_front)
    DeleteImageView imgAddCarFront; //行驶证正面
    @BindView(R.id.img_add_car_back)
    DeleteImageView imgAddCarBack; //行驶证反面
    @BindView(R.id.grid_img_weibao)
    NotScrollGridView gridImgWeibao; //维保图片
    @BindView(R.id.grid_img_renche)
    NotScrollGridView gridImgRenche; //人车合影
    @BindView(R.id.btn_commit)
    AppCompatTextView btnCommit;


    /**
     * Glide options shared by the four slots: circle crop, one drawable for both placeholder and
     * error, and full disk caching.
     */
    com.bumptech.glide.request.RequestOptions displayOptions;
    /**
     * 选择图片或拍摄后保存图片的路径列表
     */

    ArrayList<ImageEntity> carLicenseImages; //行驶证图片
    /**
     * Holds the images picked into the two driving-licence slots, in pick order. Unlike the grid
     * lists it has no placeholder entry, so checkAndUpload reads size 2 as both sides present.
     */
    ArrayList<ImageEntity> driveLicenseImages; //驾照图片
    /**
     * The grid lists end with a placeholder ImageEntity that acts as the add button, and new picks
     * are inserted just before it.
     */
    ArrayList<ImageEntity> maintenanceImages; //维保单据图片
    ArrayList<ImageEntity> carPersonImages; //人车合影图片
    PhotoPopup photoPopup;
    private PhotoPicker photoUtil;
    /**
     * Used only to delete local files when an image is removed from the maintenance grid.
     */
    protected ImageFileHelper maintenanceCache;
    /**
     * Where the next photo result goes. Per handlePhotoResult's comments, 100101 and 100102 are
     * the driving licence front and back, and 100201 and 100202 the vehicle licence front and
     * back. 1003 is the maintenance grid and 1004 the person-and-car grid. It is set on each tap
     * before the popup opens and read when the result returns, and 0 matches no target.
     */
    private int uploadTarget = 0;
    private GridImageAdapter maintenanceAdapter;
    protected ImageFileHelper carPersonCache;
    private GridImageAdapter carPersonAdapter;

    @Override
    protected void initView() {
        // The grid lists are created by the init methods below. All four lists must exist before a
        // photo result or the server callback writes into them.
        driveLicenseImages = new ArrayList<>();
        carLicenseImages = new ArrayList<>();
        displayOptions = new com.bumptech.glide.request.RequestOptions().error(R.drawable.ssdk_weibo_empty_failed).placeholder(R.drawable.ssdk_weibo_empty_failed).circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL);

        photoUtil = new PhotoPicker(activity, 1);
        initMaintenanceList(); //维保单
        initCarPersonList(); //人车合影

        // Runs after both grids and their adapters exist, because showUploadedFiles writes into
        // their lists and adapters.
        loadUploadedFiles();
    }


    @Override
    protected void initData() {
        setTitleWithBack("车辆及维保信息");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wei_bao_upload;
    }

    /**
     * Asks the server for files already uploaded for this user and application under docTypeId 600
     * and four fileTypeIds. These are the same ids used as prefixes in local image codes. A
     * non-empty data string is parsed into a list of ImageFile and displayed. An empty string
     * leaves the screen editable, and errors from either callback only show a toast.
     */
    private void loadUploadedFiles() {
        HashMap parameters = new HashMap<>();
        parameters.put("userId", UserStore.getUserId());
        parameters.put("appNo", User.getAppNo());
        parameters.put("docTypeId", "600");
        parameters.put("fileTypeId", "600107,600108,600109,600110");
        RequestBody requestBody = RequestSigner.sign(parameters);
        ApiManager.getInstance().getImages(requestBody).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // The callback object is cast to MyBaseResponse, and any other type would throw
                // ClassCastException here.
                onResponse((MyBaseResponse) o);
            }

            public void onResponse(MyBaseResponse response) {
                String data = response.getStringData();
                if (!TextUtils.isEmpty(data)) {

                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic List<ImageFile> type, so
                    // Gson builds ImageFile elements rather than maps.
                    Type t = new TypeToken<List<ImageFile>>() {
                    }.getType();
                    List<ImageFile> files = gson.fromJson(data, t);
                    showUploadedFiles(files);
                }
            }
        }, new ApiSubscriber() {

            @Override
            protected void onException(ApiException exception) {
                showToast( exception.getMessage());
            }

            @Override
            protected void onResultError(ApiException exception) {
                showToast(exception.getMessage());

            }
        });
    }

    /**
     * An empty list returns with nothing changed. Otherwise the title is hidden, the commit button
     * is made invisible but keeps its space, and the four slots are disabled. Files are placed by
     * type and arrival order: the first 600107 file goes to the driving-licence front slot, the
     * second to the back, and later ones are counted but not shown. 600108 works the same way for
     * the vehicle slots.
     */
    private void showUploadedFiles(List<ImageFile> files) {
        if (files.size() > 0) {
            findViewById(R.id.up_title).setVisibility(View.GONE);
            btnCommit.setVisibility(View.INVISIBLE);
            imgAddDriveFront.setEnabled(false);
            imgAddDriveBack.setEnabled(false);
            imgAddCarFront.setEnabled(false);
            imgAddCarBack.setEnabled(false);
        } else {
            return;
        }
        int vn = 0;
        int ac = 0;
        int wb = 0;
        int fc = 0;
        for (ImageFile file : files) {
            if (600107 == file.getFileTypeId()) { //600107:驾驶证正反面
                if (vn == 0) {
                    showImage(imgAddDriveFront, file.getUrl());
                } else if (vn == 1) {
                    showImage(imgAddDriveBack, file.getUrl());
                }
                vn += 1;
            } else if (600108 == file.getFileTypeId()) { //600108:行驶证正反面
                if (ac == 0) {
                    showImage(imgAddCarFront, file.getUrl());
                } else if (ac == 1) {
                    showImage(imgAddCarBack, file.getUrl());
                }

                ac += 1;
            } else if (600109 == file.getFileTypeId()) {
                // A grid file is accepted while its counter is 0 to 4. The first accepted file
                // clears the list, placeholder included. For example, three 600109 files give wb 0
                // (clear and add), then wb 1 and wb 2 (add), leaving three server entries and no
                // add button.
                if (wb <= 4) {
                    ImageEntity imageEntity = new ImageEntity();
                    imageEntity.setImgUrl(file.getUrl());
                    imageEntity.setServer(true);
                    if (wb == 0) maintenanceImages.clear();
                    maintenanceImages.add(imageEntity);
                    maintenanceAdapter.setImages(maintenanceImages);
                }

                wb += 1;
            } else if (600110 == file.getFileTypeId()) {
                if (fc <= 4) {
                    ImageEntity imageEntity = new ImageEntity();
                    imageEntity.setImgUrl(file.getUrl());
                    imageEntity.setServer(true);
                    if (fc == 0) carPersonImages.clear();
                    carPersonImages.add(imageEntity);
                    carPersonAdapter.setImages(carPersonImages);
                }
                fc += 1;
            }
        }

    }


    /**
     * Each slot tap records its target code before the popup opens, so the photo result later
     * lands in that slot.
     */
    @OnClick({R.id.img_add_drive_front, R.id.img_add_drive_back, R.id.img_add_car_front, R.id.img_add_car_back, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_add_drive_front:
                uploadTarget = 100101;
                showPhotoPopup();

                break;
            case R.id.img_add_drive_back:
                uploadTarget = 100102;
                showPhotoPopup();
                break;
            case R.id.img_add_car_front:
                uploadTarget = 100201;
                showPhotoPopup();
                break;
            case R.id.img_add_car_back:
                uploadTarget = 100202;
                showPhotoPopup();
                break;
            case R.id.btn_commit:
                checkAndUpload();
                break;
        }
    }


    /**
     * The popup is built once and reused for every target, so uploadTarget, not the popup, decides
     * where a photo goes. The album and camera buttons only start permission requests; opening the
     * picker happens in onAlbumClicked and onCameraClicked.
     */
    private void showPhotoPopup() {
        if (photoPopup == null) {
            photoPopup = new PhotoPopup(activity);
            photoPopup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.btn_album:
                            WeiBaoUploadPermissions.requestStoragePermissions(WeiBaoUploadActivity.this);
                            break;

                        case R.id.btn_take_picture:
                            WeiBaoUploadPermissions.requestCameraPermissions(WeiBaoUploadActivity.this);
                            break;
                        case R.id.btn_cancel:
                            photoPopup.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        photoPopup.showPopupWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery leaves the slots unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Code 1 compresses the photo at PhotoPicker's saved path and routes the path it returns.
        // Code 4 decodes a scaled bitmap from the returned Intent and saves it under a name made
        // from the current time to the millisecond, pattern yyyyMMddHHmmssSSS. Any exception is
        // printed and nothing is added, and other request codes are ignored.
        switch (requestCode) {
            case 1:
                try {
                    handlePhotoResult(PhotoFileUtils.compressImage(photoUtil.getPhotoPath(), this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    Date date = new Date(System.currentTimeMillis());
                    String photoFileName = dateFormat.format(date);

                    Bitmap bitmap = photoUtil.loadScaledBitmap(getApplication(), data, "photo");

                    handlePhotoResult(photoUtil.saveBitmap(bitmap, photoFileName));

                    // The bitmap is recycled only after saveBitmap has written it, and a null
                    // decode result is skipped.
                    if (null != bitmap) {
                        bitmap.recycle();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Pairs each target code with a view or grid and an image-code prefix of the form
     * fileTypeId-600-. The add methods append a list size to the prefix, so the first
     * driving-licence pick becomes 600107-600-0 and the second 600107-600-1. A code with no case,
     * such as 0 before any tap, drops the path.
     */
    private void handlePhotoResult(String imgUrl) {
        switch (uploadTarget) {
            case 100101: //驾驶证正面
                addImage(imgAddDriveFront, imgUrl, "IMG", "600107-600-");
                break;
            case 100102: //驾驶证反面
                addImage(imgAddDriveBack, imgUrl, "IMG", "600107-600-");
                break;
            case 100201: //行驶证正面
                addImage(imgAddCarFront, imgUrl, "IMG", "600108-600-");
                break;
            case 100202: //行驶证反面
                addImage(imgAddCarBack, imgUrl, "IMG", "600108-600-");
                break;
            case 1003:
                addGalleryImage(imgUrl, "IMG", "600109-600-");
                break;
            case 1004:
                addGalleryImage(imgUrl, "IMG", "600110-600-");
                break;
        }
    }

    private void showImage(DeleteImageView view, String url) {
        com.bumptech.glide.Glide.with(activity).load(url).apply(displayOptions).into(view);
    }

    /**
     * Shows the image in the slot, turns on its delete button and appends an ImageEntity to the
     * licence list for the current target. The code suffix is the list size before the add, so it
     * counts picks in order, not front and back. Delete puts back the front or back add drawable
     * and removes entries with this url from the matching list.
     */
    private void addImage(DeleteImageView view, final String url, String imgType, String imgCode) {
        showImage(view, url);
        // uploadTarget is copied now because later taps overwrite the field, and the delete
        // listener must act for this slot.
        final int slot = uploadTarget;
        view.setOnDeleteListener(new DeleteImageView.onDeleteListener() {
            @Override
            public void onDelete() {
                // The local name shadows the field, so the checks below use the captured slot.
                int uploadTarget = slot;
                if (uploadTarget == 100101 || uploadTarget == 100201) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.front_add_img);
                    view.setImageBitmap(bitmap, false);
                } else if (uploadTarget == 100102 || uploadTarget == 100202) {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.back_add_img);
                    view.setImageBitmap(bitmap, false);
                }
                if (uploadTarget == 100101 || uploadTarget == 100102) {
                    for (int j = 0; j < driveLicenseImages.size(); j++) {
                        if (driveLicenseImages.get(j).getImgUrl().equals(url)) {
                            driveLicenseImages.remove(j);
                        }
                    }
                }
                if (uploadTarget == 100202 || uploadTarget == 100201) {
                    for (int j = 0; j < carLicenseImages.size(); j++) {
                        if (carLicenseImages.get(j).getImgUrl().equals(url)) {
                            carLicenseImages.remove(j);
                        }
                    }
                }

            }
        });
        view.setIsShowDelete(true);
        if (uploadTarget == 100101 || uploadTarget == 100102) {
            int size = driveLicenseImages.size();
            ImageEntity imageEntity = new ImageEntity(url, imgType, imgCode + size);
            driveLicenseImages.add(imageEntity);
        } else if (uploadTarget == 100202 || uploadTarget == 100201) {
            int size = carLicenseImages.size();
            ImageEntity imageEntity = new ImageEntity(url, imgType, imgCode + size);
            carLicenseImages.add(imageEntity);
        }

    }

    /**
     * Inserts at size()-1, before the trailing placeholder, so the add button stays last. The list
     * must not be empty, or the index is -1 and add throws. The code suffix counts the
     * placeholder: the first pick into a list holding only the placeholder gets 600109-600-1.
     */
    private void addGalleryImage(String imgUrl, String imgType, String imgCode) {
        if (uploadTarget == 1003) {
            int size = maintenanceImages.size();
            ImageEntity imageEntity = new ImageEntity(imgUrl, imgType, imgCode + size);
            maintenanceImages.add(maintenanceImages.size() - 1, imageEntity);
            maintenanceAdapter.setImages(maintenanceImages);
        } else if (uploadTarget == 1004) {
            int size = carPersonImages.size();
            ImageEntity imageEntity = new ImageEntity(imgUrl, imgType, imgCode + size);
            carPersonImages.add(carPersonImages.size() - 1, imageEntity);
            carPersonAdapter.setImages(carPersonImages);
        }
    }

    private void initMaintenanceList() {
        maintenanceImages = new ArrayList<>();
        // The placeholder entry is what the grid shows as its add button. A list with only this
        // entry counts as empty in checkAndUpload.
        maintenanceImages.add(new ImageEntity());
        maintenanceCache = ImageFileHelper.getInstance(activity);

        setupMaintenanceGrid(maintenanceImages);
    }

    private void initCarPersonList() {
        carPersonImages = new ArrayList<>();
        carPersonImages.add(new ImageEntity());
        carPersonCache = ImageFileHelper.getInstance(activity);
        setupCarPersonGrid(carPersonImages);

    }

    /**
     * initMaintenanceList passes maintenanceImages itself, so the images parameter and the field
     * are the same list. Delete ignores an empty url, which is the placeholder. Otherwise it
     * removes the entry whose url matches, deletes its image file and any video file through the
     * cache, and refreshes the adapter.
     */
    public void setupMaintenanceGrid(final ArrayList<ImageEntity> images) {
        maintenanceAdapter = new GridImageAdapter(activity, images);
        gridImgWeibao.setAdapter(maintenanceAdapter);

        maintenanceAdapter.setOnDeleteListener(new GridImageAdapter.OnDeleteListener() {
            @Override
            public void onDelete(String type, String url) {
                if (CommonUtils.isNullOrEmpty(url)) {
                    return;
                }
                for (int i = 0; i < images.size(); i++) {
                    if (url.equals(images.get(i).getImgUrl())) {
                        ImageEntity removed = images.remove(i);
                        maintenanceCache.deleteFile(removed.getImgUrl());
                        String videoUrl = removed.getVideoUrl();
                        if (!CommonUtils.isNullOrEmpty(videoUrl)) {
                            maintenanceCache.deleteFile(videoUrl);
                        }
                        maintenanceAdapter.setImages(images);

                    }
                }
            }
        });

        maintenanceAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {

                uploadTarget = 1003;
                // The size includes the placeholder, so 5 means four real images are already in
                // the list.
                if (images.size() >= 5) {
                    showToast("最多只能上传四张图片");
                } else {
                    showPhotoPopup();
                }
            }
        });
    }

    /**
     * Works like the maintenance grid, but its listeners read the carPersonImages field instead of
     * the images parameter.
     */
    private void setupCarPersonGrid(ArrayList<ImageEntity> images) {

        carPersonAdapter = new GridImageAdapter(activity, images);

        gridImgRenche.setAdapter(carPersonAdapter);

        carPersonAdapter.setOnDeleteListener(new GridImageAdapter.OnDeleteListener() {
            @Override
            public void onDelete(String type, String url) {
                if (CommonUtils.isNullOrEmpty(url)) {
                    return;
                }
                for (int i = 0; i < carPersonImages.size(); i++) {
                    if (url.equals(carPersonImages.get(i).getImgUrl())) {
                        ImageEntity removed = carPersonImages.remove(i);
                        carPersonCache.deleteFile(removed.getImgUrl());
                        String videoUrl = removed.getVideoUrl();
                        if (!CommonUtils.isNullOrEmpty(videoUrl)) {
                            carPersonCache.deleteFile(videoUrl);
                        }
                        carPersonAdapter.setImages(carPersonImages);

                    }
                }
            }
        });

        carPersonAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {

                // Set before the limit check, so even a refused tap changes where the next photo
                // result would go.
                uploadTarget = 1004;
                if (carPersonImages.size() >= 5) {
                    showToast("最多只能选取4张图片");
                } else {
                    showPhotoPopup();
                }
            }
        });
    }


    /**
     * Checks each section in order and stops at the first one missing, then
     * uploads every file. On success it notifies listeners over EventBus and closes the screen.
     */
    protected void checkAndUpload() {
        // Each licence list needs two entries, and each grid list needs more than the placeholder
        // alone.
        if (driveLicenseImages.size() < 2) {
            ToastUtils.show(activity, "需要上传驾驶证正反面");
            return;
        } else if (carLicenseImages.size() < 2) {
            ToastUtils.show(activity, "需要上传行驶证正反面");
            return;
        } else if (maintenanceImages != null && maintenanceImages.size() <= 1) {
            ToastUtils.show(activity, "维保单据照片不能空");

        } else if (carPersonImages != null && carPersonImages.size() <= 1) {
            ToastUtils.show(activity, "人车合影照片不能空");
        } else {
            ArrayList<File> uploadList = new ArrayList<>();

            // The codes are joined in the same order the files are added to uploadList, licences
            // first. Grid entries with an empty url, such as the placeholder, are skipped.
            String uploadType = "";
            for (ImageEntity entity : driveLicenseImages) {
                uploadType += entity.getImgCode() + ",";
                File file = new File(entity.getImgUrl());
                uploadList.add(file);
            }

            for (ImageEntity entity : carLicenseImages) {
                uploadType += entity.getImgCode() + ",";
                File file = new File(entity.getImgUrl());
                uploadList.add(file);
            }
            for (ImageEntity entity : maintenanceImages) {
                if (!TextUtils.isEmpty(entity.getImgUrl())) {
                    uploadType += entity.getImgCode() + ",";
                    File file = new File(entity.getImgUrl());
                    uploadList.add(file);
                }
            }
            for (ImageEntity entity : carPersonImages) {
                if (!TextUtils.isEmpty(entity.getImgUrl())) {
                    uploadType += entity.getImgCode() + ",";
                    File file = new File(entity.getImgUrl());
                    uploadList.add(file);
                }
            }

            HashMap<String, RequestBody> params = new HashMap<>();
            params.put("userId", ApiManager.textPart(User.getUserId()));
            params.put("appNo", ApiManager.textPart(User.getAppNo()));
            // Validation guarantees at least one code, so the string ends with a comma that this
            // cut removes.
            params.put("uploadType", ApiManager.textPart(uploadType.substring(0, uploadType.length() - 1)));

            // subscribeQuiet receives only the success action.
            subscribeQuiet(ApiManager.getInstance().uploadImages(params, uploadList), new Action1() {
                @Override
                public void call(Object o) {
                    handleUploadResult((ApiResponse) o);
                }

                public void handleUploadResult(ApiResponse response) {

                    // The event carries AppConstants.resultCodeB and an empty string. It is posted
                    // on the default EventBus before the toast and finish.
                    Event event = new Event(AppConstants.resultCodeB, new String());
                    EventBus.getDefault().post(event);
                    showToast("图片上传成功");
                     finish();
                }
            });

        }
    }

    /**
     * Opens the camera and closes the popup, and the result comes back through onActivityResult.
     */
    public void onCameraClicked() {
        photoUtil.takePhoto();
        photoPopup.dismiss();
    }

    /**
     * Opens the gallery and closes the popup, and the result comes back through onActivityResult.
     */
    public void onAlbumClicked() {
        photoUtil.pickFromGallery();
        photoPopup.dismiss();
    }

    /**
     * Refusal leaves the popup open and the slots unchanged.
     */
    public void onCameraPermissionDenied() {

    }

    public void onAlbumPermissionDenied() {

    }

    /**
     * Only closes the popup and opens the app's permission settings screen, and no camera is
     * started here.
     */
    public void openCameraWithPermission() {
        photoPopup.dismiss();
        Navigator.openAppPermissionSettings(context);
    }

    /**
     * Only closes the popup and opens the app's permission settings screen, and no gallery is
     * started here.
     */
    public void openAlbumWithPermission() {
        photoPopup.dismiss();
        Navigator.openAppPermissionSettings(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after the default handling so WeiBaoUploadPermissions can act on the grant results
        // for this request code.
        WeiBaoUploadPermissions.onWeiBaoUploadPermissionsResult(this, requestCode, grantResults);
    }

}
