/*
 * Shows msg in a short toast in the given context.
 */
package com.telsarix.eloan.frame.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * desc: 短时提示
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
