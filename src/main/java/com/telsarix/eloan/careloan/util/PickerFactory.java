/*
 * Builds the option pickers used by forms. Each is styled the same way by configurePicker and
 * returned as a PickerData pairing the picker with its option list, so a selection index from the
 * listener can be mapped back to a value. Options come from string array resources or from lists
 * generated here. createAddressPicker instead returns an AddressPickerView whose province list is
 * filled later, once AddressLoader delivers it. Every builder hides the soft keyboard first and
 * casts the context to Activity, so callers must pass an Activity.
 */
package com.telsarix.eloan.careloan.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.ArrayRes;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseActivity;
import com.telsarix.eloan.careloan.network.response.AddressResponse;
import com.telsarix.eloan.careloan.widget.AddressPickerView;
import com.telsarix.eloan.frame.pop.InputMethodUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PickerFactory {

    public static PickerData<String> createSexPicker(Context context, OnOptionsSelectListener optionsSelectListener) {
        final OptionsPickerView sexPicker = configurePicker(context, new OptionsPickerView.Builder(context, optionsSelectListener)).build();
        // Arrays.asList returns a fixed-size list backed by the resource array, so items cannot
        // grow or shrink.
        List<String> sexOptions = Arrays.asList(context.getResources().getStringArray(R.array.sex));
        sexPicker.setPicker(sexOptions);
        PickerData<String> pickerData = new PickerData<>();
        pickerData.picker = sexPicker;
        // items is the same list passed to setPicker, so indexes in the select listener line up
        // with it.
        pickerData.items = sexOptions;
        return pickerData;
    }

    public static PickerData<Integer> createAgePicker(Context context, OnOptionsSelectListener optionsSelectListener) {
        final OptionsPickerView agePicker = configurePicker(context, new OptionsPickerView.Builder(context, optionsSelectListener)).build();
        List<Integer> ageOptions = new ArrayList<>();
        // Ages run from 22 through 60 inclusive, 39 entries. Index 0 is age 22, so a selected
        // index i maps to age 22 + i.
        for (int i = 22; i < 61; i++) {
            ageOptions.add(i);
        }
        agePicker.setPicker(ageOptions);
        PickerData<Integer> pickerData = new PickerData<>();
        pickerData.picker = agePicker;
        pickerData.items = ageOptions;
        return pickerData;
    }

    public static PickerData<String> createMarriageStatePicker(Context context, OnOptionsSelectListener optionsSelectListener) {
        final OptionsPickerView marryStatePicker = configurePicker(context, new OptionsPickerView.Builder(context, optionsSelectListener)).build();
        //婚姻状态
        List<String> marryOptions = Arrays.asList(context.getResources().getStringArray(R.array.marry_state));
        marryStatePicker.setPicker(marryOptions);
        PickerData<String> pickerData = new PickerData<>();
        pickerData.picker = marryStatePicker;
        pickerData.items = marryOptions;
        return pickerData;
    }

    /**
     * Generic form of the resource-backed pickers in this class, taking any string array resource
     * id.
     */
    public static PickerData<String> createArrayPicker(Context context, OnOptionsSelectListener optionsSelectListener, @ArrayRes int arrayRes) {
        final OptionsPickerView picker = configurePicker(context, new OptionsPickerView.Builder(context, optionsSelectListener)).build();
        List<String> options = Arrays.asList(context.getResources().getStringArray(arrayRes));
        picker.setPicker(options);
        PickerData<String> pickerData = new PickerData<>();
        pickerData.picker = picker;
        pickerData.items = options;
        return pickerData;
    }

    public static PickerData<String> createCarAgePicker(Context context, OnOptionsSelectListener optionsSelectListener) {
        final OptionsPickerView picker = configurePicker(context, new OptionsPickerView.Builder(context, optionsSelectListener)).build();
        List<String> options = Arrays.asList(context.getResources().getStringArray(R.array.car_age));
        picker.setPicker(options);
        PickerData<String> pickerData = new PickerData<>();
        pickerData.picker = picker;
        pickerData.items = options;
        return pickerData;
    }

    public static PickerData<String> createLoanAmountPicker(Context context, OnOptionsSelectListener optionsSelectListener) {
        final OptionsPickerView picker = configurePicker(context, new OptionsPickerView.Builder(context, optionsSelectListener)).build();
        // The built list has 96 entries: "6万元以下" at index 0, the values 6 through 99 at indexes 1
        // to 94, and "100万元以上" at index 95. An index i from 1 to 94 stands for i + 5.
        List<String> options = new ArrayList<>();
        options.add("6万元以下");
        for (int i = 6; i < 100; i++) {
            options.add(i + "万元");
        }
        options.add("100万元以上");
        picker.setPicker(options);
        PickerData<String> pickerData = new PickerData<>();
        pickerData.picker = picker;
        pickerData.items = options;
        return pickerData;
    }

    public static PickerData<String> createMileagePicker(Context context, OnOptionsSelectListener optionsSelectListener) {
        final OptionsPickerView picker = configurePicker(context, new OptionsPickerView.Builder(context, optionsSelectListener)).build();
        // The built list has 14 entries: "不足一万公里" at index 0, the values 1 through 12 at indexes 1
        // to 12, and "12万公里以上" at index 13. An index i from 1 to 12 stands for i.
        List<String> options = new ArrayList<>();
        options.add("不足一万公里");
        for (int i = 1; i < 13; i++) {
            options.add(i + "万公里");
        }
        options.add("12万公里以上");
        picker.setPicker(options);
        PickerData<String> pickerData = new PickerData<>();
        pickerData.picker = picker;
        pickerData.items = options;
        return pickerData;
    }

    public static PickerData<String> createLoanStatePicker(Context context, OnOptionsSelectListener optionsSelectListener) {
        final OptionsPickerView picker = configurePicker(context, new OptionsPickerView.Builder(context, optionsSelectListener)).build();
        List<String> options = Arrays.asList(context.getResources().getStringArray(R.array.loan_state));
        picker.setPicker(options);
        PickerData<String> pickerData = new PickerData<>();
        pickerData.picker = picker;
        pickerData.items = options;
        return pickerData;
    }

    public static PickerData<String> createWorkTypePicker(Context context, OnOptionsSelectListener optionsSelectListener) {
        final OptionsPickerView picker = configurePicker(context, new OptionsPickerView.Builder(context, optionsSelectListener)).build();
        List<String> options = Arrays.asList(context.getResources().getStringArray(R.array.work_type));
        picker.setPicker(options);
        PickerData<String> pickerData = new PickerData<>();
        pickerData.picker = picker;
        pickerData.items = options;
        return pickerData;
    }

    public static PickerData<String> createSalaryMonthPicker(Context context, OnOptionsSelectListener optionsSelectListener) {
        final OptionsPickerView picker = configurePicker(context, new OptionsPickerView.Builder(context, optionsSelectListener)).build();
        List<String> options = Arrays.asList(context.getResources().getStringArray(R.array.salary_month));
        picker.setPicker(options);
        PickerData<String> pickerData = new PickerData<>();
        pickerData.picker = picker;
        pickerData.items = options;
        return pickerData;
    }

    /**
     * The two createListPicker overloads do the same thing and differ only in parameter order.
     * items refers to the caller's list itself, so later changes to that list show up in items.
     */
    public static PickerData<String> createListPicker(Context context, List<String> options, OnOptionsSelectListener optionsSelectListener) {
        final OptionsPickerView picker = configurePicker(context, new OptionsPickerView.Builder(context, optionsSelectListener)).build();
        picker.setPicker(options);
        PickerData<String> pickerData = new PickerData<>();
        pickerData.picker = picker;
        pickerData.items = options;
        return pickerData;
    }

    public static PickerData<String> createListPicker(Context context, OnOptionsSelectListener optionsSelectListener, List<String> options) {
        final OptionsPickerView picker = configurePicker(context, new OptionsPickerView.Builder(context, optionsSelectListener)).build();
        picker.setPicker(options);
        PickerData<String> pickerData = new PickerData<>();
        pickerData.picker = picker;
        pickerData.items = options;
        return pickerData;
    }

    /**
     * Requires context to be a BaseActivity, because the load callback casts it to show and
     * dismiss a progress dialog. The picker is returned immediately with no options. They are set
     * when loadProvinces reports, and nothing is set if it reports null.
     */
    public static AddressPickerView createAddressPicker(final Context context, final AddressPickerView.OnOptionsSelectListener optionsSelectListener, final PickerCloseListener pickerCloseListener) {
        InputMethodUtils.hideSoftInput(context, ((Activity) context).getWindow().getDecorView().findFocus());
        final AddressPickerView picker = new AddressPickerView.Builder(context, optionsSelectListener)
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(16)
                .setSubmitColor(context.getResources().getColor(R.color.guide_blue))
                .setCancelColor(context.getResources().getColor(R.color.guide_blue))
                .setContentTextSize(15)
                .build();
        AddressLoader.loadProvinces(new AddressLoader.AddressCallback() {
            @Override
            public void onGetData(AddressResponse data) {
                if (data != null) {
                    picker.setPicker(data.getData());
                    ((BaseActivity) context).showProgressDialog("");
                    // Keeps the progress dialog up for 1000 ms, then dismisses it and calls
                    // onClose. new Handler() binds to the looper of the thread delivering the
                    // callback; a cache hit arrives on the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseActivity) context).dismissProgressDialog();
                            pickerCloseListener.onClose();
                        }
                    }, 1000L);
                }
            }
        });

        return picker;
    }

    /**
     * Shared styling for every OptionsPickerView here. It hides the soft keyboard for the focused
     * view of the activity window, then sets button texts, sizes and colors. The builder is
     * returned unbuilt, so callers call build themselves.
     */
    public static OptionsPickerView.Builder configurePicker(Context context, OptionsPickerView.Builder builder) {
        InputMethodUtils.hideSoftInput(context, ((Activity) context).getWindow().getDecorView().findFocus());
        return builder.setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(16)
                .setSubmitColor(context.getResources().getColor(R.color.guide_blue))
                .setCancelColor(context.getResources().getColor(R.color.guide_blue))
                .setContentTextSize(15);
    }

    /**
     * Called after createAddressPicker's delayed progress dialog has been dismissed.
     */
    public interface PickerCloseListener {
        void onClose();
    }
}
