package com.telsarix.eloan.careloan.ui.certification;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pingan.ocft.ocrlib.OCRActivity;
import com.telsarix.eloan.careloan.AppTest;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * What the identity tests add to AppTest: the device's cameras (a back and a front one) with the
 * pictures and preview frames a person points them at, and cards whose fields are printed on them
 * as a QR code.
 */
@Config(shadows = {IdentityScreens.DeviceCamera.class, IdentityScreens.DeviceJpeg.class})
public abstract class IdentityScreens extends AppTest {
    @Before
    public void device() {
        OCRActivity.isRunning = false; // a new process has no OCR screen open
        DeviceCamera.previewing = null;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = facing == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    /** The camera: takePicture hands over the photo a person takes; preview frames go to the callback set last. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        static byte[] photo;
        static DeviceCamera previewing;
        @RealObject
        Camera camera;

        @Implementation
        protected void setPreviewCallback(Camera.PreviewCallback cb) {
            super.setPreviewCallback(cb);
            previewing = this;
        }

        @Implementation
        protected void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
            super.setOneShotPreviewCallback(cb);
            previewing = this;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(photo, camera);
        }
    }

    /** The device's JPEG encoder for NV21 preview frames. */
    @Implements(YuvImage.class)
    public static class DeviceJpeg {
        @RealObject
        YuvImage yuv;

        @Implementation
        protected boolean compressToJpeg(Rect r, int quality, OutputStream out) throws Exception {
            byte[] d = yuv.getYuvData();
            int w = yuv.getWidth();
            BufferedImage img = new BufferedImage(r.width(), r.height(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < r.height(); y++) {
                for (int x = 0; x < r.width(); x++) {
                    int at = w * yuv.getHeight() + (r.top + y) / 2 * w + ((r.left + x) & ~1);
                    float l = d[(r.top + y) * w + r.left + x] & 0xff;
                    float v = (d[at] & 0xff) - 128;
                    float u = (d[at + 1] & 0xff) - 128;
                    img.setRGB(x, y, rgb(l + 1.402f * v) << 16 | rgb(l - 0.344f * u - 0.714f * v) << 8 | rgb(l + 1.772f * u));
                }
            }
            return ImageIO.write(img, "jpg", out);
        }

        private static int rgb(float c) {
            return Math.max(0, Math.min(255, Math.round(c)));
        }
    }

    /** A person points the camera at a card (fields null: a card with nothing printed on it): the next photo it takes. */
    protected static void aim(String fields) throws Exception {
        DeviceCamera.photo = cardPhoto(fields);
    }

    /** A JPEG photo (portrait, 480 x 720) of a card in the middle with its fields printed on it as a QR code. */
    public static byte[] cardPhoto(String fields) throws Exception {
        BitMatrix code = code(fields, 200);
        BufferedImage img = new BufferedImage(480, 720, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 720; y++) {
            for (int x = 0; x < 480; x++) {
                img.setRGB(x, y, dark(code, x - 140, y - 260) ? 0x101010 : 0xf4f4f0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** The camera's next preview frame (NV21) while it looks at a card. */
    protected static void frame(String fields) throws Exception {
        Camera.Size size = DeviceCamera.previewing.camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        BitMatrix code = code(fields, h / 2);
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            nv21[i] = (byte) (i >= w * h ? 128 : dark(code, i % w - (w - h / 2) / 2, i / w - h / 4) ? 16 : 235);
        }
        deliver(nv21);
    }

    /** The camera hands a preview frame to the callback set last, while it is previewing. */
    protected static void deliver(byte[] nv21) {
        if (DeviceCamera.previewing.isPreviewing()) {
            DeviceCamera.previewing.invokePreviewCallback(nv21);
        }
    }

    /** The fields printed as a size x size QR code (UTF-8, a one-module margin), or null. */
    private static BitMatrix code(String fields, int size) throws Exception {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        return fields == null ? null : new QRCodeWriter().encode(fields, BarcodeFormat.QR_CODE, size, size, hints);
    }

    private static boolean dark(BitMatrix code, int x, int y) {
        return code != null && x >= 0 && y >= 0 && x < code.getWidth() && y < code.getHeight() && code.get(x, y);
    }

    /** The surface of a camera preview is laid out and comes up at its size, as the device's compositor does. */
    protected static void surfaceUp(SurfaceView v) {
        v.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(v).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBX_8888, v.getWidth(), v.getHeight());
    }
}
