/*
 * Decides whether the bank-card camera may open. If the camera permission is already held it opens
 * at once; otherwise it asks the system, and the result handler either opens the camera or reports
 * the denial to the activity.
 */
package com.telsarix.eloan.careloan.ui.certification.bank;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class BindBankCameraPermissions {

    private static final String[] CAMERA_PERMISSIONS;

    static {
        CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};
    }

    static void requestCameraPermission(BindBankActivity bindBankRepayActivity) {
        if (PermissionUtils.hasSelfPermissions(bindBankRepayActivity, CAMERA_PERMISSIONS)) {
            bindBankRepayActivity.openBankCardCamera();
        } else {
            // Request code 0 must match the case checked in handleCameraPermissionResult, or a
            // grant is never acted on.
            ActivityCompat.requestPermissions(bindBankRepayActivity, CAMERA_PERMISSIONS, 0);
        }
    }

    static void handleCameraPermissionResult(BindBankActivity bindBankRepayActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    bindBankRepayActivity.openBankCardCamera();
                    return;
                } else {
                    bindBankRepayActivity.onCameraPermissionDenied();
                    return;
                }
            // Results for any other request code are ignored.
            default:
                return;
        }
    }
}
