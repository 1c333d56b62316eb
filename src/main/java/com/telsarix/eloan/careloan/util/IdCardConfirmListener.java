/*
 * Callback that hands a listener the source view plus three strings: a name, an address and an ID
 * number.
 */
package com.telsarix.eloan.careloan.util;

import android.view.View;

public interface IdCardConfirmListener {
    void onConfirm(View view, String name, String address, String idNumber);
}
