// Stand-in for the pickerview library's OnItemSelectedListener (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.listener;

/**
 * Called when a wheel comes to rest on a row.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
