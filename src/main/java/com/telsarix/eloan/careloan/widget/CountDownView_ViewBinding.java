/*
 * Loads two colors, two pixel sizes, one drawable and four strings into the matching fields of a
 * CountDownView. All three constructors end in the Context one, which reads every value from that
 * context's resources.
 */
package com.telsarix.eloan.careloan.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.telsarix.eloan.careloan.R;

public class CountDownView_ViewBinding implements Unbinder {

    @UiThread
    public CountDownView_ViewBinding(CountDownView target) {
        this(target, target.getContext());
    }

    @UiThread
    @Deprecated
    public CountDownView_ViewBinding(CountDownView target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public CountDownView_ViewBinding(CountDownView target, Context context) {
        // ContextCompat resolves the color and drawable for this context; getDimensionPixelSize
        // turns each dimension into a whole pixel count.
        Resources res = context.getResources();
        target.codeColor = ContextCompat.getColor(context, R.color.orange);
        target.reCodeColor = ContextCompat.getColor(context, R.color.hint_black);
        target.dp15 = res.getDimensionPixelSize(R.dimen.subTextSize);
        target.dp10 = res.getDimensionPixelSize(R.dimen.dp10);
        target.leftDrawable = ContextCompat.getDrawable(context, R.drawable.verification);
        target.verificationStr = res.getString(R.string.get_code);
        target.countDownStr = res.getString(R.string.get_code_count_down);
        target.reVerificationStr = res.getString(R.string.re_get_code);
        target.hintCode = res.getString(R.string.hint_code);
    }

    /**
     * The body is empty, so unbinding leaves the assigned values in the target.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
