/*
 * A LabelEditRow whose only difference is the layout resource it returns; all attribute handling
 * and drawing are inherited unchanged.
 */
package com.telsarix.eloan.frame.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.telsarix.eloan.frame.R;

public class LabelClearEditRow extends LabelEditRow {
    public LabelClearEditRow(Context context) {
        super(context);
    }

    public LabelClearEditRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.base_label_clear_edit_row;
    }

}
