/*
 * A LinearLayoutCompat that takes every touch event itself, so its children never receive touches.
 */
package com.telsarix.eloan.careloan.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InterceptLinear extends LinearLayoutCompat {
    public InterceptLinear(Context context) {
        super(context);
    }

    public InterceptLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLinear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting sends all events to this layout's onTouchEvent.
        return true;
    }
}
