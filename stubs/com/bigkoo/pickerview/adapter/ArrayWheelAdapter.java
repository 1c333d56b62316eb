// Stand-in for the pickerview library's ArrayWheelAdapter (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.adapter;

import java.util.List;

/**
 * Rows taken from a list; each row shows the item's toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return items.get(index);
        }
        return "";
    }

    @Override
    public int indexOf(Object o) {
        return items == null ? -1 : items.indexOf(o);
    }
}
