/*
 * Bottom-sheet dialog for choosing a province, city and district on three linked wheels. Builder
 * collects the button texts, sizes and colours plus the listener. build() inflates the layout,
 * styles the two buttons, creates the AddressWheelOptions and wraps everything in a Dialog.
 * setPicker supplies the province list shown on the wheels. Submit reads the current wheel
 * selection, hands it to the listener and closes the dialog; cancel only closes it.
 */
package com.telsarix.eloan.careloan.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.bean.AddressInfo;

import java.util.List;

/**
 * 省市区三级联动的底部选择框，滚轮部分由 AddressWheelOptions 负责。
 * 确定时回调选中的 "省 市 区" 文字和区县 id。
 */
public class AddressPickerView {

    public interface OnOptionsSelectListener {
        /**
         * text is the wheels' selected address string, code is the wheels' id for the selection,
         * and v is the submit button.
         */
        void onOptionsSelect(String text, String code, View v);
    }

    private final Dialog dialog;
    private final AddressWheelOptions wheelOptions;

    private AddressPickerView(final Builder builder) {
        // Inflated without a parent; the window layout set below decides the sheet's width and
        // height.
        View view = LayoutInflater.from(builder.context).inflate(R.layout.widget_address_picker, null);
        TextView submit = (TextView) view.findViewById(R.id.btn_submit);
        TextView cancel = (TextView) view.findViewById(R.id.btn_cancel);
        submit.setText(builder.submitText);
        cancel.setText(builder.cancelText);
        // setTextSize(float) uses scaled pixels, so subCalSize is an sp value for both buttons.
        submit.setTextSize(builder.subCalSize);
        cancel.setTextSize(builder.subCalSize);
        submit.setTextColor(builder.submitColor);
        cancel.setTextColor(builder.cancelColor);

        wheelOptions = new AddressWheelOptions(view, true);
        // Wheel text size comes from the builder, 18 by default.
        wheelOptions.setTextContentSize(builder.contentTextSize);

        dialog = new Dialog(builder.context);
        // requestWindowFeature has to run before setContentView, otherwise Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background, bottom gravity and full width make the dialog sit
            // as a sheet along the bottom edge.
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
                // A null listener is allowed; submit then only closes the dialog.
                if (builder.listener != null) {
                    builder.listener.onOptionsSelect(wheelOptions.getSelectedAddress(), wheelOptions.getId(), v);
                }
                dialog.dismiss();
            }
        });
    }

    public void setPicker(List<AddressInfo> provinces) {
        // Passes the province list straight to the wheels; call it before show() so they have
        // rows.
        wheelOptions.setPicker(provinces);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Only the context and listener are required; every other setting has a default below.
     */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText = "确定";
        private String cancelText = "取消";
        /**
         * Text size of both buttons, in sp.
         */
        private int subCalSize = 17;
        /**
         * Colours are ARGB ints, so the alpha byte must be included; 0xFF057DFF is fully opaque.
         */
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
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

        public AddressPickerView build() {
            return new AddressPickerView(this);
        }
    }
}
