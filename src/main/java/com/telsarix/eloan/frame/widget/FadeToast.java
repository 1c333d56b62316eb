/*
 * In-activity toasts that fade in, stay for a time, fade out, and then show the next waiting
 * toast. A static showing flag and a static stack are shared by all instances. enqueue pushes the
 * toast and calls showNext only when nothing is showing. Each toast's fade-out end removes its
 * view and calls showNext again, which chains until the stack is empty. The context must be an
 * Activity, because show casts it.
 */
package com.telsarix.eloan.frame.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsarix.eloan.frame.R;

import java.util.Stack;

/**
 * desc: 自定义Toast
 */
public class FadeToast {

    /**
     * Set true on entering showNext and false only when the stack is found empty, so toasts
     * enqueued meanwhile wait their turn.
     */
    public static boolean showing = false;
    public static Stack<FadeToast> queue = new Stack<>();

    /**
     * Milliseconds, used for both the fade-in and the fade-out.
     */
    private final int fadeDuration = 600;
    private int displayDuration = 2000;

    public String message;
    public Context context;
    private Handler handler = new Handler();

    /**
     * A result of 1 stays 2500 ms, and any other value stays 1500 ms.
     */
    public static FadeToast create(Context context, String msg, int result) {
        FadeToast fadeToast = new FadeToast();
        fadeToast.context = context;
        fadeToast.message = msg;
        if (result == 1) {//成功
            fadeToast.displayDuration = 2500;
        } else {//不成功
            fadeToast.displayDuration = 1500;
        }
        return fadeToast;
    }

    public static void showNext() {
        showing = true;
        if (!queue.empty()) {
            // Stack order: with A showing and then B and C enqueued, C is shown before B.
            FadeToast t = queue.pop();
            t.show();
        } else {
            showing = false;
        }
    }

    /**
     * The toast layout is added on top of the activity's content frame and is removed again in
     * onAnimationEnd.
     */
    public void show() {
        //加入顶层视图
        final ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        final View toastView = ((Activity) context).getLayoutInflater().inflate(R.layout.toast_layout, null);
        content.addView(toastView);
        final LinearLayout mbContainer = (LinearLayout) toastView.findViewById(R.id.mbContainer);
        // Kept hidden until the fade-in starts below.
        mbContainer.setVisibility(View.GONE);
        TextView mbMessage = (TextView) toastView.findViewById(R.id.mbMessage);
        mbMessage.setText(message);
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        final AlphaAnimation bb = new AlphaAnimation(1.0f, 0.0f);
        bb.setDuration(fadeDuration);
        bb.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mbContainer.setVisibility(View.GONE);
                content.removeView(toastView);
                FadeToast.showNext();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mbContainer.setVisibility(View.VISIBLE);
        aa.setDuration(fadeDuration);
        mbContainer.startAnimation(aa);
        // The delay counts from the start of the fade-in, so the 600 ms fade-in falls inside
        // displayDuration; the fade-out adds another 600 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mbContainer.startAnimation(bb);
            }
        }, displayDuration);
    }

    public void enqueue() {
        FadeToast.queue.push(this);
        if (!FadeToast.showing) {
            FadeToast.showNext();
        }
    }

}
