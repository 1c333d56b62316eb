/*
 * setStatusBar lets the activity's content extend under the status bar, which is made transparent
 * or translucent depending on the API level. The page's own layout then has to leave the status
 * bar height free.
 */
package com.telsarix.eloan.careloan.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：内容画到状态栏下面，页面自己的标题栏和 status_bar_fix 垫片留出状态栏高度
 */
public class ActivityHelper2 {

    public static void setStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // On Lollipop and later the translucent flag is cleared, content is laid out behind the
        // status bar, and the bar is painted fully transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
