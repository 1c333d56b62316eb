/*
 * Wraps the legacy android.hardware.Camera API in a process-wide singleton. It opens, configures
 * and previews the camera, takes one JPEG shot and returns it cropped to an on-screen frame. setup
 * stores the surface holder and size hints and calls openCamera, which opens the device, picks
 * preview and picture sizes, starts the preview and attaches a CameraFrameDetector. takePicture
 * decodes the JPEG through decodeCapturedImage, hands the bitmap to the CaptureCallback and then
 * closes the camera, so openCamera must run again before the next shot. The chosen preview and
 * picture sizes are cached on the singleton and reused by every later openCamera.
 */
package com.telsarix.eloan.careloan.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.telsarix.eloan.careloan.camera.view.MaskSurfaceView;
import com.telsarix.facedetect.rectcamera.CameraFrameDetector;

import java.util.List;

/*
 * 该类对相机处理的接口进行了一次封装
 * 定义了拍照以及开启相机的方法
 * 主要操作用于opencamera() 方法 初始化了camera对象
 */
public class CameraHelper {
    /**
     * Single shared instance, kept for the life of the process together with its camera handle and
     * cached sizes.
     */
    private static CameraHelper instance;
    /**
     * Open camera handle; null after closeCamera until openCamera runs again.
     */
    private Camera camera;
    private MaskSurfaceView maskView;
    private final String TAG = "CameraHelper";
    /**
     * True from startPreview in openCamera until closeCamera; closeCamera does nothing while it is
     * false.
     */
    private boolean previewing;
    private SurfaceHolder surfaceHolder;
    private int jpegQuality = 100;
    /**
     * Picked on the first configureCamera and reused afterwards, because configureCamera only
     * chooses while the field is null.
     */
    private Camera.Size previewSize;
    private Camera.Size pictureSize;
    private String focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
    /**
     * Supplies the on-screen frame used for cropping; while unset, decodeCapturedImage skips the
     * crop.
     */
    RectProvider rectProvider;

    private CameraFrameDetector detector;
    int previewWidth, previewHeight, maskWidth, viewWidth, viewHeight;

    private CameraHelper() {
    }

    /**
     * Lazily creates the instance; synchronized so that concurrent first calls get the same
     * object.
     */
    public static synchronized CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }


    public void setRectProvider(RectProvider provider) {
        this.rectProvider = provider;
    }

    public CameraHelper setMaskView(MaskSurfaceView maskView) {
        this.maskView = maskView;
        // Returns the shared instance for chaining, which is the same object as this once
        // getInstance has been used.
        return instance;
    }

    //config
    public void setup(SurfaceHolder holder, int previewWidth, int previewHeight, int maskWidth, int viewWidth, int viewHeight) {
        // Must run before any openCamera call, because openCamera reads the holder and sizes
        // stored here; it opens the camera immediately.
        this.surfaceHolder = holder;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.maskWidth = maskWidth;
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        openCamera();
    }

    /**
     * Requires an open, previewing camera. The shutter callback is empty and the raw callback is
     * null, so only the JPEG callback does work. The camera is closed right after the callback
     * returns, so the caller must call openCamera before another shot.
     */
    public void takePicture(final CaptureCallback callback) {
            camera.takePicture(new Camera.ShutterCallback() {
                @Override
                public void onShutter() {

                }
            }, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] bytes, Camera paramCamera) {
                    Bitmap bmp = decodeCapturedImage(bytes);
                    boolean result = false;
                    if (bmp != null) {
                        result = true;
                    }
                    // result is true exactly when the JPEG decoded into a non-null bitmap.
                    callback.onCaptured(result, bmp);
                    closeCamera();
                }
            });
    }

    /**
     * Returns an exact width and height match if one exists, otherwise the size with the closest
     * aspect ratio; holatiy true swaps the requested width and height first. Example: called with
     * true, 1920 and 1080, it looks for 1080×1920. From 1920×1080 and 640×480 there is no exact
     * match, the target ratio is 0.5625 and the differences are about 1.22 and 0.77, so 640×480 is
     * returned. Ties keep the earlier size, and an empty list returns null.
     */
    public static Camera.Size findBestSize(boolean holatiy, int SizeW, int SizeH, List<Camera.Size> sizes) {
        int w, h;
        if (holatiy) {
            w = SizeH;
            h = SizeW;
        } else {
            w = SizeW;
            h = SizeH;
        }
        for (Camera.Size size : sizes) {
            if (size.width == w && size.height == h) {
                return size;
            }
        }
        float ar = (float) w / h;
        float mdar = Float.MAX_VALUE;
        Camera.Size bestSize = null;
        for (Camera.Size size : sizes) {
            float dar = Math.abs(ar - (float) size.width / size.height);
            if (!(dar < mdar)) continue;
            mdar = dar;
            bestSize = size;
        }
        return bestSize;
    }

    //初始化摄像头
    private void configureCamera(SurfaceHolder holder, int previewWidth,
                                 int previewHeight, int maskWidth, int viewWidth, int viewHeight) {
        try {

            // Edits are made on the parameters object and only take effect at setParameters at the
            // end; an exception before that is logged and the parameter changes are not applied.
            Camera.Parameters parameters = camera.getParameters();
            camera.setPreviewDisplay(holder);
            // Orientation is 0 when previewHeight exceeds maskWidth, otherwise 90 degrees.
            if (previewHeight > maskWidth) {
                camera.setDisplayOrientation(0);
            } else {
                camera.setDisplayOrientation(90);
            }
            parameters.setJpegQuality(jpegQuality);
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (previewSize == null) {
                // The true flag swaps the arguments, so the search targets maskWidth ×
                // previewHeight.
                previewSize = findBestSize(true, previewHeight, maskWidth, sizes);
            }
            try{
                // An unsupported size is logged and the rest of the setup continues.
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }catch (Exception e){
                Log.e(TAG,"不支持的相机预览分辨率: "+previewSize.width+" × "+previewSize.height);
            }
            if (pictureSize == null) {
                // Sets the pictureSize field as a side effect instead of returning a value.
                chooseBestPictureSize(parameters.getSupportedPictureSizes(), viewWidth, viewHeight);
            }
            try{
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }catch (Exception e){
                Log.e(TAG,"不支持的照片尺寸: "+pictureSize.width+" × "+pictureSize.height);
            }
            camera.setParameters(parameters);
        } catch (Exception localException) {
            Log.e(TAG, "相机参数设置错误");
        }
    }

    //释放摄像头
    public void release() {
        // Clears the preview callback, then closes the camera only while previewing. After
        // takePicture has already closed it, camera is null and nothing happens.
        if (camera != null) {
            camera.setPreviewCallback(null);
            if (previewing) {
                closeCamera();
            }
            previewing = false;
        }
    }

    //关闭摄像头
    private void closeCamera() {
        // Both checks must hold. detector is non-null here because openCamera creates it before
        // previewing becomes true.
        if ((camera != null) && (previewing)) {
            camera.stopPreview();
            previewing = false;
            camera.release();
            camera = null;
            detector.stop();
        }
    }

    //开启摄像头
    public void openCamera() {
        // Releases any previous handle and stops its detector first, since Camera.open throws
        // while another handle holds the device. Configuration precedes startPreview so the
        // display and sizes are in place, and the detector is attached once preview runs.
        if (camera != null) {
            camera.release();
            if (detector != null) {
                detector.stop();
            }
        }

        // With no argument, Camera.open opens the first back-facing camera.
        camera = Camera.open();
        configureCamera(surfaceHolder, previewWidth, previewHeight, maskWidth, viewWidth, viewHeight);
        camera.startPreview();
        detector = new CameraFrameDetector(camera);
        previewing = true;

    }

    //根据预览界面大小以及剪裁区大小和位置 用来获得拍照后剪裁好的图片Bitmap
    private Bitmap decodeCapturedImage(byte[] data) {
        // Without a rect provider the location stays {0, 0} and rectFrame stays null, so no crop
        // happens.
        int[] locations = new int[2];
        Rect rectFrame = null;
        if (rectProvider != null) {
            locations = rectProvider.getLocation();
            rectFrame = rectProvider.getRect();
        }

        //把byte数组转换成原图
        Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
        // The matrix is never changed after reset, so this copy keeps the decoded size and
        // orientation.
        if (maskView != null && maskView.getWidth() < maskView.getHeight()) {
            Matrix matrix = new Matrix();
            matrix.reset();
            image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        }
//根据预览界面的大小，计算处理结果数据 需要切图
        if (this.maskView == null) {
            return image;
        }
        int[] maskSize = maskView.getMaskSize();
        // A mask with a zero side returns the whole image.
        if ((maskSize[0] == 0) || (maskSize[1] == 0)) {
            return image;
        }

        int left = 0;
        int top = 0;
        int w = image.getWidth();
        int h = image.getHeight();
        if ((w - maskSize[0]) / 2 > 0) {
            left = (w - maskSize[0]) / 2;
        }
        if ((h - maskSize[1]) / 2 > 0) {
            top = (h - maskSize[1]) / 2;
        }

        // falls back to the uncropped image when there is no frame or cropping fails
        Bitmap rectBitmap = image;
        if (rectFrame != null) {
            try {
                // Maps view coordinates to image pixels by the image-to-view ratio on each axis.
                // Example: a 4000×3000 image, a 1080×1920 view and a 900×600 frame at (90, 600)
                // give scaleW ≈ 3.704 and scaleH = 1.5625. The crop is x 333, y 937, width 3333
                // and height 937 plus 170 (from 180 × 1920/2030), so 1107.
                float scaleW = w / (float) viewWidth;
                float scaleH = h / (float) viewHeight;
                rectBitmap = Bitmap.createBitmap(image, (int) (locations[0] * scaleW),
                        (int) (locations[1] * scaleH),
                        (int) (rectFrame.width() * scaleW),
                        (int) (rectFrame.height() * scaleH)+ (int) (180* (viewHeight/2030.0f)));
            } catch (Exception e) {
            }
        }

        return rectBitmap;
    }

    //找到最接近的相机尺寸
    private void chooseBestPictureSize(List<Camera.Size> sizes, int viewWidth, int viewHeight) {
        // Scores each size by the absolute value of the summed signed width and height
        // differences, so a surplus on one side cancels a shortfall on the other. For a 1080×1920
        // view, 1920×1080 scores |840 − 840| = 0. The first lowest score wins, and an empty list
        // leaves pictureSize unchanged.
        int temp = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            //获取size的differ
            int differ = Math.abs(size.width - viewWidth + size.height - viewHeight);
            System.out.println("approach: " + temp + ", temp: " + differ + ", size.width: " + size.width + ", size.height: " + size.height);
            //比较找出temp 中最小的差值
            if (temp > differ) {
                temp = differ;
                pictureSize = size;
            }
        }
    }

    /**
     * decodeCapturedImage uses getLocation as the crop origin {x, y} and uses getRect only for its
     * width and height.
     */
    public static interface RectProvider {
        public Rect getRect();

        public int[] getLocation();
    }
}
