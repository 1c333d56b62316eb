/*
 * A RelativeLayout holding loading, error, empty and top-slot views that it finds by id in
 * onFinishInflate. Those views must be declared as its XML children before setTopView or
 * performClick run. setTopView swaps a caller's view into the top slot and hides the other three
 * states. performClick ignores clicks while the loading view is visible.
 */
package com.telsarix.eloan.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telsarix.eloan.frame.R;

/***
 * desc: 加载状态框，有加载中，空数据，接口错误
 * 为子页面添加动态加载反馈提示框
 */
public class LoadStatusBox extends RelativeLayout {
    private View loadProgressView, loadErrorBox;
    private LinearLayout emptyView, topLayout;
    /**
     * Every constructor overwrites these defaults in initDefaults.
     */
    private String emptyText = "";
    private int emptyIcon = -1;
    private Context context;

    public LoadStatusBox(Context context) {
        super(context);
        this.context = context;
        initDefaults();
    }

    public LoadStatusBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDefaults();
    }

    public LoadStatusBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initDefaults();
    }

    private void initDefaults() {
        emptyText = "暂时没有记录哦～";
        emptyIcon = R.drawable.ic_load_empty;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadProgressView = findViewById(R.id.loadProgress);
        loadErrorBox = findViewById(R.id.loadErrorBox);
        emptyView = (LinearLayout) findViewById(R.id.emptyView);
        topLayout = (LinearLayout) findViewById(R.id.lly_top);
    }

    /***
     *
     * @param view 顶部展示子View
     */
    public void setTopView(View view){
        // A null view is ignored and all visibilities stay as they were.
        if(view != null){
            // Clears any earlier top view, so the slot holds only one child.
            topLayout.removeAllViews();
            topLayout.addView(view,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            setVisibility(VISIBLE);
            loadProgressView.setVisibility(GONE);
            loadErrorBox.setVisibility(GONE);
            emptyView.setVisibility(GONE);
            topLayout.setVisibility(VISIBLE);
        }
    }

    /***
     * 在加载中禁止加载事件
     */
    @Override
    public boolean performClick() {
        // Returning true reports the click as handled without running the click listener.
        if (loadProgressView.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return super.performClick();
        }
    }
}
