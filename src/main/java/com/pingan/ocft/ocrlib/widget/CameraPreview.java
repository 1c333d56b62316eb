package com.pingan.ocft.ocrlib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnLayoutChangeListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.pingan.ocft.ocrlib.camera.CameraUtils;
import com.pingan.ocft.ocrlib.camera.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview.
 *
 */
public class CameraPreview implements PreviewCallback, Callback {

  /** Listener for camera state busy. */
  public interface CameraStateListener {
    /** On open failed. */
    void onOpenFailed();

    /** On no camera, the device has no camera. */
    void onNoCamera();
  }

  /** FLAG for the thread is capturing. */
  private boolean capturing = false;

  /** The associated context. */
  private Context context;

  /** Camera instance. */
  private Camera camera;
  /** Camera id, default is back. */
  private int cameraId = 0x00000000;
  /** Camera parameters. */
  private Parameters parameters;
  /** Preview size. */
  private Size previewSize;
  /** Picture size. */
  private Size pictureSize;

  /** The preview surface. */
  private SurfaceView surfaceView;
  /** Surface holder. */
  private SurfaceHolder surfaceHolder;

  /** Container for the camera preview view. */
  private FrameLayout parentLayout;

  /** Preview width. */
  private int previewWidth;
  /** Preview height. */
  private int previewHeight;

  /** Display orientation. */
  private int displayOrientation;

  /** Picture callback. */
  private PictureCallback pictureCallback;

  /** Listener for the camera state. */
  private CameraStateListener listener;

  /** Flag for preview started. */
  private boolean previewing = false;

  /**
   * Calculate the layout parameter by size and container.
   *
   * @param size {@link Size}
   * @param params {@link LayoutParams}
   * @param reverse reverse the width and height of the size
   */
  @SuppressLint("NewApi")
  private void layoutPreview(Size size, LayoutParams params, boolean reverse) {

    // Scales the surface to cover the parent, centred, with overflow cropped by negative margins.
    // With reverse false the surface height follows size.height. Example: 1280x720 in a 1920x1200
    // parent gives ratio max(1200/720, 1920/1280) = 1.667, a 2133x1200 surface, leftMargin -106,
    // topMargin 0.
    float width, height;
    if (reverse) {
      width = size.width;
      height = size.height;
    } else {
      width = size.height;
      height = size.width;
    }
    // Before layout the parent is 0x0, the ratio is 0 and the surface gets zero size, which is why
    // this runs from onLayoutChange.
    int parentWidth = parentLayout.getWidth() ;
    int parentHeight = parentLayout.getHeight() ;
    float ratio = Math.max(parentHeight / width, parentWidth / height);

    int surfaceViewHeight, surfaceViewWidth;

    surfaceViewHeight = (int) (ratio * width);
    surfaceViewWidth = (int) (ratio * height);
    params.width = surfaceViewWidth;
    params.height = surfaceViewHeight;

    int centerX = parentLayout.getWidth() / 2;
    int centerY = parentLayout.getHeight() / 2;
    if (centerX >= 0) {
      params.topMargin = centerY - surfaceViewHeight / 2;
      params.leftMargin = centerX - surfaceViewWidth / 2;
    }
  }

  /**
   * Construct.
   *
   * @param context {@link Context}
   */
  public CameraPreview(Context context) {
    this.context = context;
  }

  /**
   * Take a picture.
   *
   * @param callback {@link PictureCallback}
   */
  public void takePicture(PictureCallback callback) {
    // Only one capture at a time, and only while previewing; otherwise the request is silently
    // dropped.
    if (camera != null) {
      if (!capturing && previewing) {
        this.pictureCallback = callback;
        capturing = true;
        // The picture is the next preview frame, not Camera.takePicture; capturing is reset in
        // onPreviewFrame.
        camera.setOneShotPreviewCallback(this);
      }
    }
  }

  /**
   * Attach to parent {@link FrameLayout}.
   *
   * @param parentLayout {@link FrameLayout}
   */
  public void attachTo(FrameLayout parentLayout) {
    WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    winManager.getDefaultDisplay();
    this.parentLayout = parentLayout;

    // Opening the camera waits for the first layout because the preview size and surface size
    // depend on the parent's dimensions.
    this.parentLayout.addOnLayoutChangeListener(
        new OnLayoutChangeListener() {

          @Override
          public void onLayoutChange(
              View v,
              int left,
              int top,
              int right,
              int bottom,
              int oldLeft,
              int oldTop,
              int oldRight,
              int oldBottom) {
            // On failure the listener is removed too, so later layouts do not retry.
            if (!openCamera()) {
              // if failed, just remove it
              CameraPreview.this.parentLayout.removeOnLayoutChangeListener(this);
            } else {
              surfaceView = new SurfaceView(context);
              surfaceHolder = surfaceView.getHolder();
              // Needed for camera preview on early Android versions; later versions set this
              // automatically.
              surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
              FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
              layoutPreview(previewSize, params, false);
              surfaceView.setLayoutParams(params);
              CameraPreview.this.parentLayout.addView(surfaceView);
              // Preview starts from surfaceChanged, since surfaceCreated does nothing.
              surfaceHolder.addCallback(CameraPreview.this);

              // finally, just remove it
              CameraPreview.this.parentLayout.removeOnLayoutChangeListener(this);
            }
          }
        });
  }

  /**
   * Set listener for the busy.
   *
   * @param listener {@link CameraStateListener}
   */
  public void setListener(CameraStateListener listener) {
    this.listener = listener;
  }

  /**
   * Open device camera with id.
   *
   * @return Success or not
   */
  @SuppressWarnings("deprecation")
  public boolean openCamera() {

    // first kill the old one
    if (camera != null) {
      // Releases the existing camera first; opening a camera that is still held throws.
      releaseCamera();
    }

    CameraInfo info = new CameraInfo();

    // request camera info
    int cameraCount = Camera.getNumberOfCameras();
    if (cameraCount == 0 && listener != null) {
      listener.onNoCamera();

      return false;
    }

    // try to find back camera first
    for (int i = 0; i < cameraCount; ++i) {
      try {
        Camera.getCameraInfo(i, info);
        // if we find then we get it indeed
        if (info.facing == cameraId) {
          camera = Camera.open(i);
          break;
        } else if (cameraCount == 1) {
          // else we get the first one
          camera = Camera.open(i);
          cameraId = i;
          break;
        }
      } catch (Exception e) {
        // Any open error, such as the camera being in use, reports onOpenFailed and returns false.
        e.printStackTrace();

        if (listener != null) {
          listener.onOpenFailed();
        }

        return false;
      }
    }

    if (camera == null) {
      if (listener != null) {
        listener.onOpenFailed();
      }

      return false;
    }

    // set parameters
    parameters = camera.getParameters();
    // supported preview size
    List<Size> sizes = parameters.getSupportedPreviewSizes();
    // Uses the parent size, so this must run after the parent is laid out.
    previewSize =
        CameraUtils.findOptimalSize(
            sizes, false, parentLayout.getWidth(), parentLayout.getHeight());
    // set size
    previewWidth = previewSize.width; // 设置预览宽度
    previewHeight = previewSize.height; // 设置预览高度

    Logger.debug("CameraSurface", "preview width: " + previewWidth);
    Logger.debug("CameraSurface", "preview height: " + previewHeight);

    // onPreviewFrame decodes frames as NV21, so these two must match.
    parameters.setPreviewFormat(ImageFormat.NV21);
    parameters.setPreviewSize(previewWidth, previewHeight);
    // supported picture size
    pictureSize =
        CameraUtils.findClosestAspectSize(parameters.getSupportedPictureSizes(), previewSize);
    parameters.setPictureSize(pictureSize.width, pictureSize.height);
    parameters.setPictureFormat(ImageFormat.JPEG);

    List<String> fmodes = parameters.getSupportedFocusModes();

    // Focus preference is continuous picture, then fixed, infinity and continuous video, else the
    // first supported mode.
    if (fmodes.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
      parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    } else if (fmodes.contains(Parameters.FOCUS_MODE_FIXED)) {
      parameters.setFocusMode(Parameters.FOCUS_MODE_FIXED);
    } else if (fmodes.contains(Parameters.FOCUS_MODE_INFINITY)) {
      parameters.setFocusMode(Parameters.FOCUS_MODE_INFINITY);
    } else if (fmodes.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
      parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
    } else {
      parameters.setFocusMode(fmodes.get(0));
    }

    List<Camera.Area> areas = new ArrayList<Camera.Area>();
    // Area coordinates span -1000..1000 on each axis, so this is the central 400/2000 (20%)
    // square, with weight 800 on a 1..1000 scale.
    areas.add(new Camera.Area(new Rect(-200, -200, 200, 200), 800));

    if (parameters.getMaxNumFocusAreas() > 0) {
      parameters.setFocusAreas(areas);
    }

    parameters.setPreviewFrameRate(30);

    camera.setParameters(parameters);

    return true;
  }

  /** Start preview. */
  public void startPreview() {
    if (camera != null) {
      try {
        // If setPreviewDisplay throws, previewing stays false and takePicture remains a no-op.
        displayOrientation = CameraUtils.getDisplayOrientation(context, cameraId);
        camera.setPreviewDisplay(surfaceHolder);
        camera.setDisplayOrientation(displayOrientation);
        camera.startPreview();
        previewing = true;
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /** Stop preview. */
  public void stopPreview() {
    if (camera != null) {
      camera.stopPreview();
      camera.setPreviewCallback(null);
      // Clearing previewing blocks takePicture until the next start.
      previewing = false;
    }
  }

  /** Release camera instance. */
  public void releaseCamera() {
    try {
      if (camera != null) {
        camera.release();
        // Nulling makes every camera != null guard skip until openCamera runs again.
        camera = null;
      }
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** Get the left margin of the surface. */
  public int getSurfaceLeft() {

    // Can be negative when the surface overflows the parent; 0 before the surface exists.
    return surfaceView != null ? ((FrameLayout.LayoutParams) surfaceView.getLayoutParams()).leftMargin
        : 0;
  }

  /** Get the top margin of the surface. */
  public int getSurfaceTop() {
    return surfaceView != null ? ((FrameLayout.LayoutParams) surfaceView.getLayoutParams()).topMargin
        : 0;
  }

  /** Get the width of the surface. */
  public int getSurfaceWidth() {
    // This is the laid-out width, so it is 0 until the first layout pass.
    return surfaceView != null ? surfaceView.getWidth() : 0;
  }

  /*
   * (non-Javadoc)
   *
   * @see android.hardware.Camera.PreviewCallback#onPreviewFrame(byte[],
   * android.hardware.Camera)
   */
  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    if (pictureCallback != null) {
      // The frame bytes carry no dimensions, so the size is read from the current parameters.
      Size size = this.camera.getParameters().getPreviewSize();
      try {
        YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The callback receives a quality-100 JPEG at preview resolution, not at pictureSize.
        image.compressToJpeg(new Rect(0, 0, size.width, size.height), 100, stream);

        pictureCallback.onPictureTaken(stream.toByteArray(), this.camera);

        stream.close();
      } catch (Exception ex) {
        Logger.error("Sys", "Error:" + ex.getMessage());
      }
      // Reset even when encoding fails, so a later takePicture is accepted.
      capturing = false;
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder
   * , int, int, int)
   */
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    // Restarts so the new surface and a freshly computed orientation take effect.
    if (camera != null) {
      stopPreview();
      startPreview();
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder
   * )
   */
  @Override
  public void surfaceCreated(SurfaceHolder holder) {}

  /*
   * (non-Javadoc)
   *
   * @see
   * android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder
   * )
   */
  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // After this the camera is null; startPreview does nothing until openCamera runs again.
    stopPreview();
    releaseCamera();
    surfaceHolder.removeCallback(this);
  }
}
