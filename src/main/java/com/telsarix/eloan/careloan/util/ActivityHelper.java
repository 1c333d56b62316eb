package com.telsarix.eloan.careloan.util;

import android.app.Activity;

/**
 * Stand-in: the intro pages start this right after asking for the contacts/accounts permissions.
 * What it did there cannot be told from its callers, so it reads and sends nothing.
 */
public class ActivityHelper {

    public ActivityHelper(Activity activity) {
    }

    public void start() {
    }
}
