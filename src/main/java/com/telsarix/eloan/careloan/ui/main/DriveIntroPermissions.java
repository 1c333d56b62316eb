/*
 * Gates DriveIntroActivity's apply flow on the GET_ACCOUNTS permission. The activity must forward
 * its permission result to onRequestResult. A grant proceeds through startApply. A denial picks
 * one of two activity callbacks.
 */
package com.telsarix.eloan.careloan.ui.main;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Starts the application when GET_ACCOUNTS is already held, otherwise requests it. The result
 * arrives back under REQUEST_CODE.
 */
final class DriveIntroPermissions {
    private static final String[] PERMISSIONS = {
            Manifest.permission.GET_ACCOUNTS
    };

    /**
     * Results for any other request code fall into the default branch, so they never trigger these
     * callbacks.
     */
    private static final int REQUEST_CODE = 2;

    static void checkAndRequest(DriveIntroActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.startApply();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }
    }

    static void onRequestResult(DriveIntroActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startApply();
                } else {
                    // A denial with no rationale to show, as after the user chose not to be asked
                    // again, leads to openFaceCheck. Otherwise it leads to onFaceDenied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                        target.openFaceCheck();
                    } else {
                        target.onFaceDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
