/*
 * A dialog that can force its window to a fixed pixel width and height when it is created, and
 * that skips dismissal once its host activity is finishing.
 */
package com.telsarix.eloan.careloan.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.WindowManager;

public class APPMyCompatDialog extends AppCompatDialog {

    private int INIT_INVALID = -1;

    Context mContext;
    /**
     * Both start at -1, meaning "keep the layout's own size"; only the three-argument constructor
     * replaces them.
     */
    private int width = INIT_INVALID, height = INIT_INVALID;

    public APPMyCompatDialog(Context context) {
        super(context, 0);
        mContext = context;
    }

    public APPMyCompatDialog(Context context, int width, int height) {
        super(context, 0);
        mContext = context;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Only positive values override the window attributes, so 0 or a negative size leaves that
        // dimension as the dialog theme set it.
        if (width > 0) {
            attrs.width = width;
        }
        if (height > 0) {
            attrs.height = height;
        }
        getWindow().setAttributes(attrs);
    }

    @Override
    public void dismiss() {
        if (mContext != null) {
            // The cast requires the dialog to have been built with an Activity; any other Context
            // type makes dismiss throw ClassCastException.
            Activity activity = (Activity) mContext;
            if (activity != null) {
                // When the activity is finishing, super.dismiss() is not called at all.
                if (!activity.isFinishing()) {
                    super.dismiss();
                }
            }
        }

    }
}
