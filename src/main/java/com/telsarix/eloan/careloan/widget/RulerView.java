/*
 * Draws a horizontal scale of ticks from min to max around a fixed centre indicator and lets the
 * user drag it. offset, in pixels, is the single scroll state: onDraw shifts every tick by it,
 * ACTION_MOVE changes it, and setNumber derives it from the selected tick. On release, the offset
 * is rounded to the nearest tick, which becomes number. The listener then receives the tick index
 * relative to min and the amount from valueOf.
 */
package com.telsarix.eloan.careloan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.telsarix.eloan.careloan.R;

/**
 * 横向刻度尺：刻度从 min 到 max，每个刻度一格，每 interval 格一个长刻度并标出金额。
 * 刻度 n 代表的金额为 n * textOffset / interval（如 interval 10、textOffset 5000 时，刻度 20 为 10000）。
 * 拖动后停在最近的刻度，并回调 onRulerSelected(刻度序号, 金额)。
 */
public class RulerView extends View {
    private int min = 0;
    private int max = 100;
    private int interval = 10;
    /**
     * Selected tick. setNumber always clamps it to [min, max].
     */
    private int number;
    /**
     * Amount shown for every interval ticks. valueOf scales it by tick / interval.
     */
    private int textOffset = 1;
    private AllRulerCallback ruleListener;

    private final float tickSpacing;
    private final float shortTick;
    private final float longTick;
    /**
     * Distance, in pixels, from the min tick to the tick under the indicator. It is kept within
     * 0..(max - min) * tickSpacing.
     */
    private float offset;
    private float lastX;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickSpacing = dp(10);
        shortTick = dp(10);
        longTick = dp(20);
        tickPaint.setColor(getResources().getColor(R.color.tip_black));
        tickPaint.setStrokeWidth(dp(1));
        textPaint.setColor(getResources().getColor(R.color.tip_black));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        indicatorPaint.setColor(getResources().getColor(R.color.orange));
        indicatorPaint.setStrokeWidth(dp(2));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setMin(int min) {
        this.min = min;
        // Re-clamps the current tick and recomputes offset against the new bound. setMax does the
        // same.
        setNumber(number);
    }

    public void setMax(int max) {
        this.max = max;
        setNumber(number);
    }

    public void setInterval(int interval) {
        // Zero or negative values become 1, because valueOf divides by interval and onDraw takes a
        // modulo by it.
        this.interval = interval > 0 ? interval : 1;
        invalidate();
    }

    /**
     * 当前刻度，超出范围时取边界
     */
    public void setNumber(int number) {
        // Example: min 0, max 100, setNumber(150) stores 100 and sets offset to 100 * tickSpacing.
        this.number = Math.max(min, Math.min(number, max));
        offset = (this.number - min) * tickSpacing;
        invalidate();
    }

    public void setTextOffset(int textOffset) {
        this.textOffset = textOffset;
        invalidate();
    }

    public void setRuleListener(AllRulerCallback ruleListener) {
        this.ruleListener = ruleListener;
    }

    private int valueOf(int tick) {
        // The product is computed in long, so a large tick × textOffset cannot overflow int before
        // the division. Example: tick 20, textOffset 5000, interval 10 gives 100000 / 10 = 10000.
        return (int) ((long) tick * textOffset / interval);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for the long tick plus two text lines for the labels and padding. The width always
        // takes whatever the parent offers.
        int height = (int) (longTick + textPaint.getTextSize() * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float top = getPaddingTop();
        canvas.drawLine(0, top, getWidth(), top, tickPaint);
        for (int tick = min; tick <= max; tick++) {
            // At offset 0 the min tick sits on the centre indicator, and each later tick lies
            // tickSpacing further right.
            float x = centerX + (tick - min) * tickSpacing - offset;
            // Ticks more than one long-tick span off either edge are skipped. This keeps drawing
            // cheap for large ranges while still covering labels that stick into view.
            if (x < -tickSpacing * interval || x > getWidth() + tickSpacing * interval) {
                continue;
            }
            // Long ticks are counted from min, not from 0. With min 5 and interval 10, the long
            // ticks are 5, 15, 25.
            boolean isLong = (tick - min) % interval == 0;
            canvas.drawLine(x, top, x, top + (isLong ? longTick : shortTick), tickPaint);
            if (isLong) {
                canvas.drawText(String.valueOf(valueOf(tick)), x, top + longTick + textPaint.getTextSize() * 1.3f, textPaint);
            }
        }
        canvas.drawLine(centerX, top, centerX, top + longTick * 1.2f, indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Stops a scrolling parent from taking over the horizontal drag once it starts
                // here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A rightward finger move reduces offset, so the scale moves with the finger and
                // lower ticks come under the indicator.
                offset -= event.getX() - lastX;
                lastX = event.getX();
                offset = Math.max(0, Math.min(offset, (max - min) * tickSpacing));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearest tick. Example: offset 127 px and tickSpacing 30 px give
                // round(4.23) = 4, so number is min + 4.
                setNumber(min + Math.round(offset / tickSpacing));
                if (ruleListener != null) {
                    // The first argument is relative to min. The amount uses the absolute tick,
                    // matching the label drawn under it.
                    ruleListener.onRulerSelected(number - min, valueOf(number));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
