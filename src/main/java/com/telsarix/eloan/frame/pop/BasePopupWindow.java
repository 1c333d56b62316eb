/*
 * Shows a full-screen popup over the activity's decor view. A subclass supplies the content, an
 * optional view to animate in and out, and an optional view that closes the popup on click. The
 * constructor takes every piece from the subclass once. showPopupWindow plays the enter animation.
 * dismiss plays the exit animation and closes the window only after the animation's duration,
 * through a runnable posted on the popup view.
 */
package com.telsarix.eloan.frame.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * desc: 全屏弹窗基类。构造时取得 getPopupView()，显示时对 getAnimView() 播放进入动画，
 * 关闭时播放退出动画后关闭；点击 getClickToDismissView() 关闭。
 */
public abstract class BasePopupWindow {
    protected Activity mContext;
    protected PopupWindow mPopupWindow;
    protected View mPopupView;
    protected View mAnimView;
    private Animation showAnimation;
    private Animation exitAnimation;
    /**
     * Closes the window once the exit animation has had time to run; the isShowing check keeps a
     * late run harmless.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    };

    public BasePopupWindow(Activity context) {
        mContext = context;
        // These abstract getters run inside the superclass constructor, before any subclass field
        // initializers, so they must not rely on subclass fields.
        mPopupView = getPopupView();
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A fully transparent colour is set as the window background behind the content.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mAnimView = getAnimView();
        showAnimation = getShowAnimation();
        exitAnimation = getExitAnimation();
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public abstract View getPopupView();

    public abstract View getAnimView();

    protected abstract Animation getShowAnimation();

    protected abstract View getClickToDismissView();

    public Animation getExitAnimation() {
        return null;
    }

    protected Animation getTranslateAnimation(int fromY, int toY, int durationMs) {
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(durationMs);
        return animation;
    }

    public View findViewById(int id) {
        return mPopupView.findViewById(id);
    }

    public void showPopupWindow() {
        // Drops a close still pending from an earlier exit animation, which would otherwise shut
        // this newly shown popup.
        mPopupView.removeCallbacks(dismissRunnable);
        mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        if (mAnimView != null && showAnimation != null) {
            mAnimView.startAnimation(showAnimation);
        }
    }

    public void dismiss() {
        if (!mPopupWindow.isShowing()) {
            return;
        }
        if (mAnimView != null && exitAnimation != null) {
            mAnimView.startAnimation(exitAnimation);
            mPopupView.removeCallbacks(dismissRunnable);
            // Removing first keeps only one close pending. A second dismiss during the animation
            // restarts it and reschedules the close, e.g. 300 ms after the later call for a 300 ms
            // animation.
            mPopupView.postDelayed(dismissRunnable, exitAnimation.getDuration());
        } else {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }
}
