/*
 * Horizontal, vertically centred row that puts a status TextView with a right arrow after the
 * children declared in its XML. The TextView is built in the constructor but only added in
 * onFinishInflate, which places it last. setArrowText changes its text.
 */
package com.telsarix.eloan.careloan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsarix.eloan.careloan.R;

/**
 * 借款列表条目的标题行：布局里的子控件在左，右端是状态文字和箭头
 */
public class BorrowLinearLayout extends LinearLayout {
    /**
     * Created once per row and reused; only its text changes afterwards.
     */
    private TextView arrowText;

    public BorrowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        arrowText = new TextView(context);
        arrowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        arrowText.setTextColor(getResources().getColor(R.color.tip_black));
        // The arrow is a right-side compound drawable of the same TextView, so the text and the
        // arrow move together.
        arrowText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0);
        // The gap between the text and the arrow is half of dp10.
        arrowText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dp10) / 2);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added only after inflation so it lands after the XML children, at the right end of the
        // row.
        addView(arrowText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置箭头左边的状态文字
     */
    public void setArrowText(String text) {
        arrowText.setText(text);
    }
}
