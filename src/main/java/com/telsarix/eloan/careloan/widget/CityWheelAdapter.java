/*
 * WheelAdapter over a list of AddressInfo that shows one name per row, chosen by nameOf, so a
 * subclass can show another field by overriding it. A null list, an out-of-range index or a null
 * entry shows as empty text instead of throwing.
 */
package com.telsarix.eloan.careloan.widget;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.telsarix.eloan.careloan.bean.AddressInfo;

import java.util.List;

/**
 * Rows of AddressWheelOptions' city wheel, shown by getCity(); ZoneWheelAdapter shows another name.
 */
public class CityWheelAdapter implements WheelAdapter {

    /**
     * Protected so a subclass can read the same list; null counts as zero rows.
     */
    protected List<AddressInfo> items;

    public CityWheelAdapter(List<AddressInfo> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int index) {
        if (items != null && index >= 0 && index < items.size()) {
            // A null entry shows an empty row and never reaches nameOf.
            return items.get(index) == null ? "" : nameOf(items.get(index));
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int indexOf(Object o) {
        if (o instanceof String && items != null) {
            for (int i = 0; i < items.size(); i++) {
                // Matches by name with equals, so when names repeat the first matching row wins.
                if (o.equals(nameOf(items.get(i)))) {
                    return i;
                }
            }
        }
        // Unknown names and non-String arguments fall back to the first row rather than -1.
        return 0;
    }

    /**
     * The AddressInfo field a row shows; here it is the city name.
     */
    protected String nameOf(AddressInfo item) {
        return item.getCity();
    }
}
