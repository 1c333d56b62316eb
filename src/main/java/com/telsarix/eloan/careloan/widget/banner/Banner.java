/*
 * An image carousel made of a ViewPager inside a FrameLayout. setImages only copies the paths.
 * start installs a new adapter that reads them and begins a self-reposting task that advances one
 * page every 3 seconds. The task stops reposting once fewer than two images exist or started is
 * false. It is removed when the view leaves the window and posted again on reattach, but only if
 * start has run.
 */
package com.telsarix.eloan.careloan.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：setImages 给出图片，start 后每 3 秒翻到下一张，最后一张之后回到第一张。
 * 图片由 BannerListener.displayImage 加载，点击回调的位置从 1 开始。
 */
public class Banner extends FrameLayout {
    private static final long DELAY_MILLIS = 3000;

    private final ViewPager viewPager;
    private final List<String> images = new ArrayList<>();
    private BannerListener bannerListener;
    /**
     * Set by start. It lets onAttachedToWindow know whether the loop should resume.
     */
    private boolean started;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (started && count > 1) {
                // The page wraps after the last one. Example: with 3 images and current page 2, (2
                // + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                postDelayed(this, DELAY_MILLIS);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void setImages(List<String> imageList) {
        images.clear();
        if (imageList != null) {
            images.addAll(imageList);
        }
    }

    /**
     * 所有设置完成后调用：显示图片并开始轮播
     */
    public void start() {
        // A new adapter is set on each start, so images changed by setImages appear only after
        // start is called again.
        viewPager.setAdapter(new ImageAdapter());
        started = true;
        // Clears any pending run first, so repeated start calls never leave two loops running.
        removeCallbacks(loopTask);
        postDelayed(loopTask, DELAY_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending run so the carousel does not keep posting while off screen.
        removeCallbacks(loopTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            removeCallbacks(loopTask);
            postDelayed(loopTask, DELAY_MILLIS);
        }
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (bannerListener != null) {
                // The path is passed as given. Without a listener, the page stays an empty
                // ImageView.
                bannerListener.displayImage(getContext(), images.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerListener != null) {
                        // Pages are 0-based inside the adapter, but the click callback reports
                        // them from 1.
                        bannerListener.OnBannerClick(position + 1);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the ImageView itself as the page key, which is why
            // isViewFromObject compares by identity and this removes the key directly.
            container.removeView((View) object);
        }
    }
}
