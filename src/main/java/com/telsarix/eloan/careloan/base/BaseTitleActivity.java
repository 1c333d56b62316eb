/*
 * Activity base that builds the screen from getLayoutId() and adds a shared toolbar layout in one
 * of two ways, chosen by titleMode. In the translucent mode the toolbar is inflated into the
 * window content frame on top of the page. A Space inserted at the top of the page is then resized
 * to the toolbar's height, so page content starts below it. In the other mode the toolbar is
 * simply prepended as the first child of the page root. setTitle and setTitleWithBack then write
 * into the toolbar's title text view.
 */
package com.telsarix.eloan.careloan.base;

import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.frame.activity.ActivityStack;

public abstract class BaseTitleActivity extends BaseActivity {
    private static final int SYSTEM_WIND_VIEW = 0x00000020;
    private static final int TRANSLUCENT_STATUS_BAR = 0x00000040;
    protected Toolbar toolbar;
    protected View statusBarFix;
    /**
     * Starts in the translucent mode; nothing in this class assigns it afterwards.
     */
    private int titleMode = TRANSLUCENT_STATUS_BAR;


    @Override
    protected void setContentLayout() {
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), null);
        if (titleMode == TRANSLUCENT_STATUS_BAR) {

            ViewGroup parent = findContentGroup(contentView);
            final Space space = new Space(context);
            parent.addView(space, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ActivityStack.getStatusBarHeight(getApplicationContext())
            ));
            setContentView(contentView);
            View title = LayoutInflater.from(context).inflate(
                    R.layout.zero_layout_toolbar, (ViewGroup) findViewById(android.R.id.content));
            toolbar = (Toolbar) title.findViewById(R.id.tool_bar);
            statusBarFix = title.findViewById(R.id.status_bar_fix);
            //将垫片的高度设置为ToolBar的高度
            toolbar.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = space.getLayoutParams();
                    layoutParams.height = toolbar.getHeight();
                    space.setLayoutParams(layoutParams);
                }
            });
        } else if (titleMode == SYSTEM_WIND_VIEW) {
            View toolbarView = LayoutInflater.from(context).inflate(R.layout.zero_layout_toolbar, null);
            toolbar = (Toolbar) toolbarView.findViewById(R.id.tool_bar);

            contentView.addView(toolbarView, 0);
            setContentView(contentView);
        }
    }

    private ViewGroup findContentGroup(ViewGroup v) {
        // Only a ScrollView is unwrapped, via its single child; any other group is returned as is.
        // This matters because the spacer must go into the scroll content, as a ScrollView accepts
        // just one child.
        if (v instanceof LinearLayoutCompat || v instanceof LinearLayout) {
            return v;
        } else if (v instanceof ScrollView) {
            return findContentGroup((ViewGroup) v.getChildAt(0));
        } else {
            return v;
        }
    }

    public void setTitleWithBack(String s) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.zero_left_arrow);
            if (toolbar.getNavigationIcon() != null) {
                toolbar.getNavigationIcon().setAlpha(0xFF);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.onBackPressed();
                }
            });
            TextView textView = (TextView) toolbar.findViewById(R.id.title_content);
            textView.setText(s);
        }
    }

    public void setTitle(String s) {
        if (toolbar != null) {
            TextView textView = (TextView) toolbar.findViewById(R.id.title_content);
            textView.setText(s);
        }
    }


}
