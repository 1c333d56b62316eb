// Stand-in for the pickerview library's WheelAdapter (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.adapter;

/**
 * Supplies the rows of a {@link com.bigkoo.pickerview.lib.WheelView}.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
