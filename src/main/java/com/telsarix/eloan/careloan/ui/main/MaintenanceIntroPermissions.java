/*
 * Gates MaintenanceIntroActivity's apply flow on three contacts and accounts permissions,
 * requested together in one dialog. The activity starts with checkAndRequest and must pass its
 * permission result to onRequestResult.
 */
package com.telsarix.eloan.careloan.ui.main;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MaintenanceIntroPermissions {
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS,
    };

    /**
     * Results carrying any other request code hit the default branch and are dropped.
     */
    private static final int REQUEST_CODE = 5;

    static void checkAndRequest(MaintenanceIntroActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.startApply();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }
    }

    static void onRequestResult(MaintenanceIntroActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // verifyPermissions needs every entry granted, so refusing any one of the three
                // counts as a denial.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startApply();
                } else {
                    // When none of the three needs a rationale, startPermissionCheck runs.
                    // Otherwise onIntroLoaded runs.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                        target.startPermissionCheck();
                    } else {
                        target.onIntroLoaded();
                    }
                }
                break;
            default:
                break;
        }
    }
}
