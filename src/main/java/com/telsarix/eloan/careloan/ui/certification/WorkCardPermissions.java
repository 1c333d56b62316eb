/*
 * Routes WorkCardActivity's camera and gallery choices through runtime permissions. The camera
 * path needs camera plus storage read and write, and the gallery path needs storage only. Each
 * request method calls the activity at once when all its permissions are held, and otherwise asks
 * the system with its own code. onWorkCardPermissionsResult uses that code to choose the list and
 * callbacks: a grant runs the action, an explainable refusal goes to the rationale callback, and
 * any other refusal goes to the denied callback.
 */
package com.telsarix.eloan.careloan.ui.certification;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class WorkCardPermissions {
    /**
     * Codes 12 and 13 differ from each other and from the other codes in these helpers, so each
     * result reaches only its own branch.
     */
    private static final int REQUEST_CAMERA = 12;

    private static final String[] cameraStoragePermissionList = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_STORAGE = 13;

    private static final String[] storagePermissionList = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    static void requestCameraPermissions(WorkCardActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, cameraStoragePermissionList)) {
            target.takePhoto();
        } else {
            ActivityCompat.requestPermissions(target, cameraStoragePermissionList, REQUEST_CAMERA);
        }
    }

    static void requestStoragePermissions(WorkCardActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, storagePermissionList)) {
            target.onStorageGranted();
        } else {
            ActivityCompat.requestPermissions(target, storagePermissionList, REQUEST_STORAGE);
        }
    }

    static void onWorkCardPermissionsResult(WorkCardActivity target, int requestCode,
                                            int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // Every grant result must be granted; a partial grant counts as a refusal.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takePhoto();
                } else {
                    if (PermissionUtils.shouldShowRequestPermissionRationale(target, cameraStoragePermissionList)) {
                        target.showCameraRationale();
                    } else {
                        target.onCameraDenied();
                    }
                }
                break;
            case REQUEST_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onStorageGranted();
                } else {
                    if (PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissionList)) {
                        target.showStorageRationale();
                    } else {
                        target.onStorageDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
