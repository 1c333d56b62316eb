/*
 * Displays one long image at the view's width. setImage reads the whole stream into memory,
 * decodes it with power-of-two downsampling in RGB_565, and requests a new layout. onMeasure
 * derives the height from the bitmap's aspect ratio, and onDraw stretches the bitmap over the
 * view's bounds. An unreadable stream or undecodable data leaves no bitmap, which measures to
 * height 0.
 */
package com.telsarix.eloan.careloan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 长图控件：图片按控件宽度等比缩放，控件高度随图片，放在 ScrollView 中滚动查看
 */
public class BigView extends View {
    /** 解码后的最大边长，超出时按2的倍数缩小采样 */
    private static final int MAX_SIDE = 4096;

    /**
     * Null until an image decodes; a null bitmap draws nothing and measures zero high.
     */
    private Bitmap bitmap;
    private final Rect dst = new Rect();
    /**
     * Bitmap filtering smooths the image when it is scaled to the view's width.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BigView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 读入图片并关闭流；读不出图片时不显示
     */
    public void setImage(InputStream inputStream) {
        // The whole image is buffered in memory because it is decoded twice, once for its size and
        // once for its pixels.
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            data = null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        // The previous image is dropped first, so a failed read clears the view instead of keeping
        // the old picture.
        bitmap = null;
        if (data != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Bounds-only pass; for data that is not an image, outWidth and outHeight stay -1, the
            // loop stops at sample 1, and the real decode returns null.
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            // Halves the decode size until the longer side fits 4096; e.g. 1080x9000 gives 9000/2
            // = 4500, then 9000/4 = 2250, so sample 4 and about 270x2250.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // RGB_565 takes 2 bytes per pixel instead of 4 and has no alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        // requestLayout is needed because the height depends on the new bitmap; invalidate alone
        // would redraw at the old size.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width, e.g. inside a horizontal scroll, the bitmap's own width is
        // used.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED && bitmap != null) {
            width = bitmap.getWidth();
        }
        int height = 0;
        if (bitmap != null && bitmap.getWidth() > 0) {
            // Long arithmetic keeps the product from overflowing int; e.g. width 1080 with a
            // 270x2250 bitmap gives 1080*2250/270 = 9000.
            height = (int) ((long) width * bitmap.getHeight() / bitmap.getWidth());
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            // The bitmap fills the whole view; it keeps its proportions as long as the parent
            // accepts the height from onMeasure.
            dst.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, null, dst, paint);
        }
    }
}
