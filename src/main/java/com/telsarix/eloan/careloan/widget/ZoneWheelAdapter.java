package com.telsarix.eloan.careloan.widget;

import com.telsarix.eloan.careloan.bean.AddressInfo;

import java.util.List;

/**
 * Rows of AddressWheelOptions' county wheel, shown by getCounty().
 */
public class ZoneWheelAdapter extends CityWheelAdapter {

    public ZoneWheelAdapter(List<AddressInfo> items) {
        super(items);
    }

    @Override
    protected String nameOf(AddressInfo item) {
        return item.getCounty();
    }
}
