/*
 * A LinearLayout that, when childClickable is false, takes every touch before its children see it.
 * The flag comes from XML or setChildClickable.
 */
package com.telsarix.eloan.careloan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.telsarix.eloan.careloan.R;

/**
 * 可控制子view是否可点击的LinearLayout
 */
public class EnableChildClickLinearLayout extends LinearLayout {
    private boolean childClickable = true;

    public EnableChildClickLinearLayout(Context context) {
        this(context,null);
    }

    public EnableChildClickLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EnableChildClickLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        TypedArray array = getContext().obtainStyledAttributes(attrs,R.styleable.EnableChildClickLinearLayout);
        // Index 0 of the EnableChildClickLinearLayout styleable; children stay clickable when the
        // attribute is absent.
        childClickable = array.getBoolean(0,true);
        array.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes the events to this layout's own onTouchEvent, and a child already
        // handling a gesture receives a cancel.
        return !childClickable;
    }

    /**
     * 设置孩子是否可以点击
     * @param childClickable 是否可点击
     */
    public void setChildClickable(boolean childClickable) {
        this.childClickable = childClickable;
    }
}
