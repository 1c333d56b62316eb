/*
 * A FrameLayout that adds nothing to its parent and only declares the two callback types used with
 * it. Adapter is meant to fill each item view from its model, and Delegate is meant to receive
 * item clicks.
 */
package com.telsarix.eloan.frame.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * desc: 轮播图容器；Adapter 填充每一项，Delegate 接收点击
 */
public class LoopBannerView extends FrameLayout {

    public LoopBannerView(Context context) {
        super(context);
    }

    public LoopBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface Adapter {
        /**
         * Receives the banner, the item view, its model object and its position.
         */
        void fillBannerItem(LoopBannerView banner, View itemView, Object model, int position);
    }

    public interface Delegate {
        void onBannerItemClick(LoopBannerView banner, View itemView, Object model, int position);
    }
}
