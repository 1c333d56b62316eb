/*
 * A horizontal, vertically centred row whose content comes from a subclass layout. The constructor
 * runs in a fixed order: inflate, initViews, applyAttributes, then it builds the divider paint
 * from dividerColor.
 */
package com.telsarix.eloan.frame.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.telsarix.eloan.frame.R;

/***
 * desc: 一个label与一个值的行；子类给出布局（getLayoutRes）、取得子 View（initViews）并处理属性（applyAttributes）
 */
public abstract class LabelTextRow extends LinearLayout {
    protected int dividerColor;
    protected Paint dividerPaint;

    public LabelTextRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // LinearLayout skips its own drawing by default; this lets a subclass draw dividers in
        // onDraw.
        setWillNotDraw(false);
        dividerColor = getResources().getColor(R.color.line_color);
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        // These run inside the superclass constructor, before subclass field initializers, so
        // values they assign to initialized fields are overwritten afterwards.
        initViews();
        applyAttributes(attrs);
        // Created after applyAttributes so a dividerColor set there is used; dividerPaint is still
        // null while those hooks run.
        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
    }

    protected abstract int getLayoutRes();

    protected abstract void initViews();

    protected abstract void applyAttributes(AttributeSet attrs);

    public abstract void setText(CharSequence txt);

    public abstract CharSequence getText();

    public abstract void setLabel(String label);

    public abstract String getLabel();

    public abstract void setDividerIndent(int dividerIndent);

    public abstract void setDrawBottomDivider(boolean bottomDivider);

    public abstract void setDrawTopDivider(boolean topDivider);
}
