package com.telsarix.eloan.careloan.widget.banner;

import android.content.Context;
import android.widget.ImageView;

/**
 * Banner 的图片加载和点击回调
 */
public interface BannerListener {
    /**
     * 把 path 表示的图片显示到 imageView
     */
    void displayImage(Context context, Object path, ImageView imageView);

    /**
     * 点击第 position 张图，从 1 开始
     */
    void OnBannerClick(int position);
}
