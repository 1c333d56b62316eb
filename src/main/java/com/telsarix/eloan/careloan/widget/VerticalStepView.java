/*
 * Draws a vertical list of steps. Each row has a circle and a connector line on the left and the
 * step text on the right, and all sizes are scaled from the text size. A step counts as done when
 * its index is at most complectingPosition. Done steps get a filled circle and the completed
 * colour. reverse only changes which step each row shows, so the first row shows the last step.
 * The setters return this for chaining, and the ones that change text size or step count also
 * request a new layout, because height depends on both.
 */
package com.telsarix.eloan.careloan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向步骤条：每一步一行，左边是圆点和连线，右边是步骤文字。
 * 序号不大于 complectingPosition 的步骤算已完成，圆点实心，文字用完成色。
 */
public class VerticalStepView extends View {
    private List<String> texts = new ArrayList<>();
    /**
     * Highest step index counted as done. The default 0 marks the first step done, and -1 marks
     * none.
     */
    private int complectingPosition;
    /**
     * When true, row 0 shows the last step, so the order on screen runs from last to first.
     */
    private boolean reverse;
    private int completedLineColor = 0xFFCCCCCC;
    private int unCompletedLineColor = 0xFFCCCCCC;
    private int completedTextColor = 0xFFFF8E3A;
    private int unCompletedTextColor = 0xFF999999;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets the default 14sp through the same path as callers. rowHeight is then defined before
        // the first measure.
        setTextSize(14);
    }

    public VerticalStepView setStepsViewIndicatorComplectingPosition(int position) {
        this.complectingPosition = position;
        invalidate();
        return this;
    }

    public VerticalStepView reverseDraw(boolean reverse) {
        this.reverse = reverse;
        invalidate();
        return this;
    }

    /**
     * 字号，单位 sp
     */
    public VerticalStepView setTextSize(int textSize) {
        // Row height is derived from text size, so a new size changes the measured height and
        // needs a layout pass, not only a redraw.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        this.completedLineColor = color;
        invalidate();
        return this;
    }

    public VerticalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        this.unCompletedLineColor = color;
        invalidate();
        return this;
    }

    public VerticalStepView setStepViewComplectedTextColor(int color) {
        this.completedTextColor = color;
        invalidate();
        return this;
    }

    public VerticalStepView setStepViewUnComplectedTextColor(int color) {
        this.unCompletedTextColor = color;
        invalidate();
        return this;
    }

    public VerticalStepView setStepViewTexts(List<String> texts) {
        // Null becomes an empty list, so onMeasure and onDraw need no null checks. The given list
        // is stored, not copied.
        this.texts = texts == null ? new ArrayList<String>() : texts;
        requestLayout();
        invalidate();
        return this;
    }

    private float rowHeight() {
        // Example: a 42 px text size gives rows of 100.8 px.
        return textPaint.getTextSize() * 2.4f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One row per step plus vertical padding. An empty list measures to just the padding.
        int height = (int) (rowHeight() * texts.size()) + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width limit from the parent, the view falls back to its suggested minimum
            // instead of the spec's size.
            width = getSuggestedMinimumWidth();
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = texts.size();
        float rowHeight = rowHeight();
        float radius = textPaint.getTextSize() * 0.35f;
        float cx = getPaddingLeft() + textPaint.getTextSize() * 0.8f;
        float textX = cx + textPaint.getTextSize() * 1.2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Line width is a quarter of the circle radius, but never under 2 px.
        shapePaint.setStrokeWidth(Math.max(2f, radius / 4));
        for (int row = 0; row < count; row++) {
            // Example: with 4 steps and reverse on, row 0 shows step 3 and row 3 shows step 0.
            int step = reverse ? count - 1 - row : row;
            boolean done = step <= complectingPosition;
            float cy = getPaddingTop() + row * rowHeight + rowHeight / 2;
            if (row < count - 1) {
                int nextStep = reverse ? step - 1 : step + 1;
                // A connector is coloured done only if both of its ends are done. Example:
                // complectingPosition 1, forward: row 0 links steps 0 and 1, so it is done. Row 1
                // links steps 1 and 2, so it is not.
                boolean lineDone = done && nextStep <= complectingPosition;
                shapePaint.setStyle(Paint.Style.STROKE);
                shapePaint.setColor(lineDone ? completedLineColor : unCompletedLineColor);
                // Runs from the bottom edge of this circle to the top edge of the circle one row
                // below, so it never overlaps a circle.
                canvas.drawLine(cx, cy + radius, cx, cy + rowHeight - radius, shapePaint);
            }
            // Done circles are filled. Pending ones are only outlined with the current stroke
            // width.
            shapePaint.setStyle(done ? Paint.Style.FILL : Paint.Style.STROKE);
            shapePaint.setColor(done ? completedTextColor : unCompletedTextColor);
            canvas.drawCircle(cx, cy, radius, shapePaint);
            textPaint.setColor(done ? completedTextColor : unCompletedTextColor);
            String text = texts.get(step);
            // Moves the baseline by half of ascent + descent, which centres the text vertically on
            // the circle. A null entry is drawn as empty text.
            canvas.drawText(text == null ? "" : text, textX, cy - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
