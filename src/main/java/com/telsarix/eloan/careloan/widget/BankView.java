/*
 * Draws a card number as count equal columns of up to count characters each, with vertical lines
 * between the columns. The height comes from the paint's font metrics plus padding, and each
 * column's width is recomputed whenever the size changes.
 */
package com.telsarix.eloan.careloan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.telsarix.eloan.careloan.R;

public class BankView extends View {
    private Paint mPaint;
    private int perWidth;
    /**
     * Serves as both the column count and the characters per column, so four columns of four show
     * the first 16 characters; anything after that is not drawn.
     */
    private int count = 4;
    private Paint.FontMetrics fm;
    private String bankNo;

    public BankView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(getResources().getColor(R.color.text_edit_black));
        mPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.subTextSize));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.STROKE);
        fm = mPaint.getFontMetrics();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is the text span from ascent to bottom, plus top and bottom padding, plus 10 px,
        // taken exactly.
        setMeasuredDimension(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) (fm.bottom - fm.ascent + getPaddingTop() + getPaddingBottom() + 10), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a width of 400 with 20 px padding on each side gives columns of (400 - 40)
        // / 4 = 90.
        perWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(bankNo)) {
            for (int i = 0; i < count; i++) {
                // end is clamped to the string length, and the start uses min, so short numbers
                // give empty slices. For "123456": column 0 draws "1234", column 1 draws "56", and
                // column 2 draws from min(8, 6) = 6 to 6, which is "".
                int end = ((i + 1) * count > bankNo.length()) ? bankNo.length() : (i + 1) * count;
                canvas.drawText(bankNo.substring(Math.min(i * count, end), end),
                        getPaddingLeft() + perWidth * (2 * i + 1) / 2,
                        getHeight() / 2 + ((fm.bottom - fm.top) / 2f - fm.bottom), mPaint);
                // The loop stops before drawing a line after the last column, so only count - 1
                // separators appear.
                if (i == count - 1) {
                    break;
                }
                canvas.drawLine(getPaddingLeft() + perWidth * (i + 1)
                        , getPaddingTop(), getPaddingLeft() + perWidth * (i + 1), getHeight() - getPaddingBottom(), mPaint);
            }
        }
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
        // Forces a redraw, so the new number appears without a layout pass.
        invalidate();
    }
}
