/*
 * Shows four full-screen guide images in a ViewPager, with a row of dots marking the current page.
 * initView builds the page views once, and a PagerAdapter adds and removes those same views as
 * pages come and go. initDots builds the dots, and the page change listener set in initListeners
 * keeps only the dot for the current page enabled. The skip button stores hasBooted as false and
 * opens MainActivity.
 */
package com.telsarix.eloan.careloan.ui.main;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseActivity;
import com.telsarix.eloan.careloan.util.ActivityHelper2;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class GuideActivity extends BaseActivity {

    @BindView(R.id.rl_guide)
    RelativeLayout mRlGuide;

    @BindView(R.id.vp)
    ViewPager mViewPager;

    @BindView(R.id.ll_dot)
    LinearLayoutCompat mLlDot;

    @BindView(R.id.dot_layout)
    LinearLayout mDotLayout;

    @BindView(R.id.tv_skip)
    TextView tvSkip;

    /**
     * Filled once in initView; the adapter's count and its pages come from this list.
     */
    private List<View> mPageViews = new ArrayList<>();

    /**
     * The page loop and the dot loop both run to a fixed 4, so this array must keep at least four
     * entries, and adding an image means changing those counts too.
     */
    int[] mGuideImages = {
            R.drawable.guide1,
            R.drawable.guide2,
            R.drawable.guide3,
            R.drawable.guide4
    };

    @Override
    protected void initView() {

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mLlDot.getLayoutParams();
        // On a screen 1920 px high the dots start 403 px from the top, since 1920 × 0.21 = 403.2
        // and the int cast drops the fraction.
        marginLayoutParams.topMargin = (int) (BitmapUtils.getScreenHeight(context) * 0.21f);
        mLlDot.setLayoutParams(marginLayoutParams);


        LayoutInflater inflater = LayoutInflater.from(this);
        View view;
        for (int i = 0; i < 4; i++) {
            view = inflater.inflate(R.layout.item_guide_image, mViewPager, false);
            view.setBackgroundResource(mGuideImages[i]);
            mPageViews.add(view);
        }
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages reuse the same view objects, so a view must be removed here before
                // instantiateItem can add it again.
                container.removeView(mPageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mPageViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public int getCount() {
                return mPageViews.size();
            }
        };
        mViewPager.setAdapter(adapter);
        initDots();
        // With four pages the modulo leaves the index unchanged, so page 2 maps to dot 2. The
        // enabled flag is what marks the current dot.
        int currentItem = mViewPager.getCurrentItem() % 4;
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            mDotLayout.getChildAt(i).setEnabled(i == currentItem);
        }
    }

    @OnClick(R.id.tv_skip)
    public void onClick(View view) {

        AppPrefs.putBoolean("hasBooted", false);
        finish();//关闭引导页
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in its task before it is
        // shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initStatusBar() {
        ActivityHelper2.setStatusBar(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int currentItem = mViewPager.getCurrentItem() % 4;
                for (int i = 0; i < mDotLayout.getChildCount(); i++) {
                    mDotLayout.getChildAt(i).setEnabled(i == currentItem);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 动态添加引导页圆点，让用户知道应用有多少张引导页
     */
    private void initDots() {

        // Clearing first keeps repeated calls from stacking extra dots.
        mDotLayout.removeAllViews();

        for (int i = 0; i < 4; i++) {
            View dot = new View(this);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BitmapUtils.dpToPx(this, 10f),
                    BitmapUtils.dpToPx(this, 10f));
            // Every dot after the first gets an 8 dp gap on its left, so the four dots take 4 × 10
            // + 3 × 8 = 64 dp.
            if (i != 0) {
                layoutParams.leftMargin = BitmapUtils.dpToPx(this, 8f);
            }

            dot.setLayoutParams(layoutParams);
            dot.setBackgroundResource(R.drawable.selector_dot);
            mDotLayout.addView(dot);
        }
    }

}
