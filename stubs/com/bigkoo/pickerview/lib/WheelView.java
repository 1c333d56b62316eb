// Stand-in for the pickerview library's WheelView (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.listener.OnItemScrollListener;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

/**
 * A vertical wheel: the adapter's rows are drawn around the current row, which sits between two
 * divider lines. Dragging moves the rows; on release the wheel rests on the nearest row and
 * reports it to the OnItemSelectedListener.
 */
public class WheelView extends View {

    public enum DividerType {
        FILL, WRAP
    }

    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter adapter;
    private int currentItem;
    private float dragOffset;
    private float lastY;
    private boolean scrolling;

    private String label;
    private boolean centerLabel = true;
    private boolean cyclic;
    private boolean isOptions;
    private int textXOffset;
    private float lineSpacingMultiplier = 1.6F;
    private DividerType dividerType = DividerType.FILL;

    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnItemSelectedListener onItemSelectedListener;
    private OnItemScrollListener onItemScrollListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintOuter.setColor(0xFFA8A8A8);
        paintCenter.setColor(0xFF2A2A2A);
        paintDivider.setColor(0xFFD5D5D5);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        dragOffset = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = clamp(currentItem);
        dragOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOnItemScrollListener(OnItemScrollListener listener) {
        this.onItemScrollListener = listener;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void isCenterLabel(Boolean isCenterLabel) {
        this.centerLabel = isCenterLabel;
        invalidate();
    }

    public void setTextColorOut(int color) {
        paintOuter.setColor(color);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        paintCenter.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        paintDivider.setColor(color);
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType == null ? DividerType.FILL : dividerType;
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            this.lineSpacingMultiplier = multiplier;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Size in sp.
     */
    public void setTextSize(float size) {
        if (size > 0) {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
            paintOuter.setTextSize(px);
            paintCenter.setTextSize(px);
            requestLayout();
            invalidate();
        }
    }

    public void setTextXOffset(int textXOffset) {
        this.textXOffset = textXOffset;
        invalidate();
    }

    public void setIsOptions(boolean options) {
        this.isOptions = options;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setTypeface(Typeface font) {
        paintOuter.setTypeface(font);
        paintCenter.setTypeface(font);
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int clamp(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    private float itemHeight() {
        return paintCenter.getTextSize() * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (paintCenter.getTextSize() * 6);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private String textAt(int index) {
        Object item = adapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f + textXOffset;
        float top = centerY - itemHeight / 2;
        float bottom = centerY + itemHeight / 2;
        float left = 0;
        float right = getWidth();
        if (dividerType == DividerType.WRAP) {
            left = getWidth() / 4f;
            right = getWidth() * 3 / 4f;
        }
        canvas.drawLine(left, top, right, top, paintDivider);
        canvas.drawLine(left, bottom, right, bottom, paintDivider);

        int count = count();
        if (count == 0) {
            return;
        }
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = clamp(index);
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Rows are drawn flat at equal spacing, while the library's wheel draws them on a
            // curved drum that shrinks rows toward its edges.
            float rowCenter = centerY + i * itemHeight + dragOffset;
            boolean center = rowCenter > top && rowCenter < bottom;
            Paint paint = center ? paintCenter : paintOuter;
            String text = textAt(index);
            if (label != null && (center || !centerLabel)) {
                text = text + label;
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text, x, rowCenter - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return super.onTouchEvent(event);
        }
        float itemHeight = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                scrolling = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                if (!scrolling && dy != 0) {
                    scrolling = true;
                    if (onItemScrollListener != null) {
                        onItemScrollListener.onItemScroll();
                    }
                }
                dragOffset += dy;
                // Moving down shows earlier rows, moving up later ones.
                while (dragOffset > itemHeight / 2 && (cyclic || currentItem > 0)) {
                    currentItem = clamp(currentItem - 1);
                    dragOffset -= itemHeight;
                }
                while (dragOffset < -itemHeight / 2 && (cyclic || currentItem < count() - 1)) {
                    currentItem = clamp(currentItem + 1);
                    dragOffset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps straight to the current row, with no fling or settling animation,
                // and a tap without a drag selects nothing. The library's WheelView keeps
                // scrolling with the fling's speed, eases onto the nearest row, and scrolls to a
                // row that is tapped.
                dragOffset = 0;
                invalidate();
                if (scrolling && onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
                scrolling = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
