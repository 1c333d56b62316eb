/*
 * Hides the soft keyboard of the window that holds the given view, doing nothing when there is no
 * view or no input method service.
 */
package com.telsarix.eloan.frame.pop;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * desc: 软键盘
 */
public class InputMethodUtils {

    /**
     * 收起 view 所在窗口的软键盘；view 为 null（没有焦点）时不做处理
     */
    public static void hideSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
