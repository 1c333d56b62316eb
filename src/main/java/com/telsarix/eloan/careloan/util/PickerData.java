/*
 * Pairs a built options picker with the list it displays.
 */
package com.telsarix.eloan.careloan.util;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.List;

public class PickerData<T> {
    public OptionsPickerView picker;
    public List<T> items;
}
