/*
 * Callback that reports a ruler selection as a position and a value.
 */
package com.telsarix.eloan.careloan.widget;

// 定义滑动选择接口类
public interface AllRulerCallback {
    public void onRulerSelected(int position, int value);

}
