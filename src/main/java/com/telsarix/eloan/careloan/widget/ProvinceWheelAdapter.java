/*
 * Feeds province names from a list of address records to a picker wheel, by index.
 */
package com.telsarix.eloan.careloan.widget;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.telsarix.eloan.careloan.bean.AddressInfo;

import java.util.List;

public class ProvinceWheelAdapter implements WheelAdapter {

    public static final int DEFAULT_LENGTH = 4;

    protected List<AddressInfo> items;

    private int length;

    public ProvinceWheelAdapter(List<AddressInfo> items, int length) {
        this.items = items;
        this.length = length;
    }

    public ProvinceWheelAdapter(List<AddressInfo> items) {
        this(items, DEFAULT_LENGTH);
    }

    /**
     * Out-of-range indexes and null entries show as an empty string rather than failing.
     */
    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index) == null ? "" : items.get(index).getProvince();
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    /**
     * Returns the index of the first record whose province equals the string exactly. A miss or a
     * non-string argument returns 0, the same as a match on the first item.
     */
    @Override
    public int indexOf(Object o) {
        if (o instanceof String) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getProvince().equals(o)) {
                    return i;
                }
            }
            return 0;
        }
        return 0;
    }
}
