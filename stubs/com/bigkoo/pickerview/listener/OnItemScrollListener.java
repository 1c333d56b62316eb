// Stand-in for the pickerview scroll hook (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.listener;

/**
 * Called when the user starts moving a wheel, before a row is selected.
 */
public interface OnItemScrollListener {
    void onItemScroll();
}
