/*
 * Shrinks each ViewPager page by its distance from the center position, and keeps the page's
 * parent on the first call.
 */
package com.telsarix.eloan.careloan.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * @description: View Pager滑动效果
 */

public class CustomPageTransformer implements ViewPager.PageTransformer {
    private ViewPager viewPager;
    private Context context;

    public CustomPageTransformer(Context context) {
        this.context = context;
    }

    @Override
    public void transformPage(View page, float position) {
        if (viewPager == null) {
            viewPager = (ViewPager) page.getParent();
        }
        // Scale is 1 minus the distance: position 0 gives full size, ±0.5 gives half, and ±1 gives
        // 0.
        page.setScaleY(1 - Math.abs(position));
        page.setScaleX(1 - Math.abs(position));
    }
}
