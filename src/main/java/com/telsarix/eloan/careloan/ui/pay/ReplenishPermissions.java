/*
 * Checks the runtime permissions needed to take or pick photos for ReplenishActivity. If all are
 * held, the granted callback runs at once; otherwise the system is asked, and
 * handlePermissionResult maps the answer back to a granted, denied or rationale callback on the
 * same activity.
 */
package com.telsarix.eloan.careloan.ui.pay;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Runtime permission checks for taking (request code 8) or picking (request code 9) photos.
 */
final class ReplenishPermissions {

    /**
     * Requesting the camera also asks for both storage permissions, so onCameraGranted runs only
     * once all three are held.
     */
    private static final String[] cameraPermissions = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    static void requestCamera(ReplenishActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
            target.onCameraGranted();
        } else {
            ActivityCompat.requestPermissions(target, cameraPermissions, 8);
        }
    }

    static void requestStorage(ReplenishActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
            target.onStorageGranted();
        } else {
            ActivityCompat.requestPermissions(target, storagePermissions, 9);
        }
    }

    /**
     * Full grant calls the granted callback. When the system says no rationale is needed,
     * typically because the user chose not to be asked again, the denied callback runs; otherwise
     * the rationale callback runs.
     */
    static void handlePermissionResult(ReplenishActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 8:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCameraGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
                    target.onCameraDenied();
                } else {
                    target.showCameraRationale();
                }
                break;
            case 9:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onStorageGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
                    target.onStorageDenied();
                } else {
                    target.showStorageRationale();
                }
                break;
            // Other request codes are ignored here, so results from other requests pass through
            // untouched.
            default:
                break;
        }
    }
}
