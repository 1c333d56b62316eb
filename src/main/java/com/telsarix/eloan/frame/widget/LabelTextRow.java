package com.telsarix.eloan.frame.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsarix.eloan.frame.R;

/***
 * desc: 一个label与一个文本值的行；子类换布局（getLayoutRes）与属性处理（applyAttributes）
 */
public class LabelTextRow extends LinearLayout {
    protected int dividerColor;
    protected Paint dividerPaint;
    private TextView labelView;
    private TextView valueView;
    private int dividerIndent;
    private boolean bottomDivider, topDivider;

    public LabelTextRow(Context context) {
        this(context, null);
    }

    public LabelTextRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setWillNotDraw(false);
        dividerColor = getResources().getColor(R.color.line_color);
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        initViews();
        applyAttributes(attrs);
        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
    }

    protected int getLayoutRes() {
        return R.layout.base_label_text_row;
    }

    protected void initViews() {
        labelView = (TextView) findViewById(R.id.row_label);
        valueView = (TextView) findViewById(R.id.row_value);
    }

    protected void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LabelTextRow);
        CharSequence txt = a.getText(R.styleable.LabelTextRow_labelText);
        if (!TextUtils.isEmpty(txt)) {
            labelView.setText(txt);
        }
        valueView.setText(a.getText(R.styleable.LabelTextRow_labelValue));
        valueView.setHint(a.getText(R.styleable.LabelTextRow_labelHint));
        if (a.hasValue(R.styleable.LabelTextRow_labelTextColor)) {
            labelView.setTextColor(a.getColor(R.styleable.LabelTextRow_labelTextColor, 0));
        }
        if (a.hasValue(R.styleable.LabelTextRow_labelValueColor)) {
            valueView.setTextColor(a.getColor(R.styleable.LabelTextRow_labelValueColor, 0));
        }
        dividerIndent = a.getDimensionPixelSize(R.styleable.LabelTextRow_labelDividerIndent, 0);
        bottomDivider = a.getBoolean(R.styleable.LabelTextRow_labelBottomDivider, true);
        topDivider = a.getBoolean(R.styleable.LabelTextRow_labelTopDivider, false);
        dividerColor = a.getColor(R.styleable.LabelTextRow_labelDividerColor, dividerColor);
        a.recycle();
    }

    public void setText(CharSequence txt) {
        valueView.setText(txt);
    }

    public CharSequence getText() {
        return valueView.getText();
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public String getLabel() {
        return labelView.getText().toString();
    }

    public void setDividerIndent(int dividerIndent) {
        this.dividerIndent = dividerIndent;
        invalidate();
    }

    public void setDrawBottomDivider(boolean bottomDivider) {
        this.bottomDivider = bottomDivider;
        invalidate();
    }

    public void setDrawTopDivider(boolean topDivider) {
        this.topDivider = topDivider;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bottomDivider) {
            canvas.drawLine(dividerIndent, getHeight() - 1, getWidth(), getHeight() - 1, dividerPaint);
        }
        if (topDivider) {
            canvas.drawLine(0, 0, getWidth(), 0, dividerPaint);
        }
    }
}
