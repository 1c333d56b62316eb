/*
 * Builds ValueAnimators that move a view's top padding between 0 and minus a given height while
 * keeping the other three paddings. Each animator is returned unstarted, so the caller must start
 * it. animatePaddingInstant makes the same move as animatePaddingOut but over 1 ms.
 */
package com.telsarix.eloan.careloan.util;

import android.animation.ValueAnimator;
import android.view.View;

public class PaddingAnimator {

    public static ValueAnimator animatePaddingIn(final View view, int height) {
        // Top padding runs from -height up to 0 over one second, bringing the content down from
        // height pixels above its normal place.
        ValueAnimator anim = ValueAnimator.ofInt(-height, 0);
        anim.setDuration(1000);   //毫秒，动效的时长
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator animation){
                // Each frame reads the other paddings again, so changes made to them during the
                // animation are kept.
                view.setPadding(view.getPaddingLeft(), (Integer)animation.getAnimatedValue(), view.getPaddingRight(), view.getPaddingBottom());
            }
        });

        return anim;
    }


    public static ValueAnimator animatePaddingOut(final View view, int height) {

        ValueAnimator anim = ValueAnimator.ofInt(0, -height);
        anim.setDuration(1000);   //毫秒，动效的时长
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator animation){
                view.setPadding(view.getPaddingLeft(), (Integer)animation.getAnimatedValue(), view.getPaddingRight(), view.getPaddingBottom());
            }
        });

        return anim;
    }


    public static void offsetVertically(final View view, int height) {
        // Moves the view up by height pixels at once, with no animation and no new layout pass.
        view.offsetTopAndBottom(-height);
    }


    public static ValueAnimator animatePaddingInstant(final View view, int height) {
        ValueAnimator anim = ValueAnimator.ofInt(0, -height);
        anim.setDuration(1);   //毫秒，动效的时长
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator animation){
                view.setPadding(view.getPaddingLeft(), (Integer)animation.getAnimatedValue(), view.getPaddingRight(), view.getPaddingBottom());
            }
        });


        return anim;
    }


}
