package com.telsarix.eloan.careloan.util;

import android.view.View;

public interface IdCardConfirmListener {
    void onAction(View view, String name, String idno, String date);
}
