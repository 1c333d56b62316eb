/*
 * Shows an image with an optional delete icon in its top-right corner and reports touches on that
 * corner. onSizeChanged places the icon rectangle, onDraw paints the icon when the flag is set,
 * and onTouchEvent tests each press against the same rectangle.
 */
package com.telsarix.eloan.careloan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.telsarix.eloan.careloan.R;

public class DeleteImageView extends AppCompatImageView {

    private final Bitmap bitmap;
    private final Rect mRect;
    private boolean isShowDelete;
    private onDeleteListener mListener;

    public DeleteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_delete)).getBitmap();
        mRect = new Rect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Right edge inset 10 px; for a 200 px wide view and a 40×40 icon, left 150, right 190,
        // top 10, bottom 50.
        mRect.right = getWidth() - 10;
        mRect.left = mRect.right - bitmap.getWidth();
        mRect.top = 10;
        mRect.bottom = mRect.top + bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super, so the icon sits on top of the image.
        if (isShowDelete)
            canvas.drawBitmap(bitmap, mRect.left, mRect.top, new Paint());

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The test uses only mRect and the listener, not isShowDelete; a press inside the
                // corner is consumed, and any other press falls through to default.
                if (mRect.contains((int) event.getX(), (int) event.getY()) && mListener != null) {
                    mListener.onDelete();
                    result = true;
                    break;
                }
            default:
                result = super.onTouchEvent(event);
                break;
        }
        return result;
    }

    public void setImageBitmap(Bitmap bitmap, boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        setImageBitmap(bitmap);
        // Redraws so the new flag shows at once; setIsShowDelete alone takes effect at the next
        // redraw.
        invalidate();
    }

    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
    }

    public void setOnDeleteListener(onDeleteListener mListener) {
        this.mListener = mListener;
    }

    public interface onDeleteListener {
        void onDelete();
    }
}
