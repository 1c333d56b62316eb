/*
 * Shows a brand introduction screen. A BigView displays an image read from the app's assets, under
 * a restyled toolbar with a back arrow, a white title and a divider made transparent.
 */
package com.telsarix.eloan.careloan.ui.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseTitleActivity;
import com.telsarix.eloan.careloan.util.ActivityHelper2;
import com.telsarix.eloan.careloan.widget.BigView;

import java.io.IOException;

public class PinPaiActivity extends BaseTitleActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and read by initView.
     */
    @BindView(R.id.iv_brand_big)
    BigView ivBrandBig;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pin_pai;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        try {
            // getAssets().open throws IOException if the asset is missing. The error is only
            // printed, and the screen still opens.
            ivBrandBig.setImage(getAssets().open("bg_brand_intro.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        setTitleWithBack(getString(R.string.about_pinpai));
        toolbar.setNavigationIcon(R.drawable.ic_title_arrow);
        Drawable drawable = getResources().getDrawable(R.drawable.bg_brand_intro_titlebar);
        toolbar.setBackground(drawable);

        // Makes the toolbar divider invisible without removing it from the layout.
        int color = getResources().getColor(android.R.color.transparent);

        // The title TextView lives inside the toolbar, so it is looked up there.
        TextView titleView = (TextView) toolbar.findViewById(R.id.title_content);
        titleView.setTextColor(getResources().getColor(R.color.white));

        View line = findViewById(R.id.tool_bar_divide);
        line.setBackgroundColor(color);
    }

    @Override
    protected void initStatusBar() {
        ActivityHelper2.setStatusBar(activity);
    }
}
