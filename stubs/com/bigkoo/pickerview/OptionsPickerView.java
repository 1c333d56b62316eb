// Stand-in for the pickerview library's OptionsPickerView (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.List;

/**
 * A bottom picker with one wheel and a cancel / submit bar. Submit hands the chosen row index to
 * the OnOptionsSelectListener (options2 and options3 are always 0 here) and closes the picker.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Dialog dialog;
    private final WheelView wheel;

    private OptionsPickerView(final Builder builder) {
        Context context = builder.context;
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = new TextView(context);
        cancel.setText(builder.cancelText);
        cancel.setTextColor(builder.cancelColor);
        cancel.setTextSize(builder.subCalSize);
        cancel.setPadding(pad, pad, pad, pad);
        View space = new View(context);
        TextView submit = new TextView(context);
        submit.setTag("submit");
        submit.setText(builder.submitText);
        submit.setTextColor(builder.submitColor);
        submit.setTextSize(builder.subCalSize);
        submit.setPadding(pad, pad, pad, pad);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        wheel = new WheelView(context);
        wheel.setTextSize(builder.contentTextSize);
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) {
                    // This stub has a single wheel, so the second and third indices are always 0.
                    // The library's picker can show up to three linked wheels and reports the
                    // selected row of each.
                    builder.listener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, v);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Takes one list only, whereas the library also has setPicker overloads with lists for a
     * second and third wheel.
     */
    public void setPicker(List optionsItems) {
        wheel.setAdapter(new ArrayWheelAdapter(optionsItems));
        wheel.setCurrentItem(0);
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText = "确定";
        private String cancelText = "取消";
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private int subCalSize = 17;
        private int contentTextSize = 18;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubCalSize(int subCalSize) {
            this.subCalSize = subCalSize;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
