/*
 * Checks and requests Android runtime permissions for one activity. Checks use the application
 * context and requests go through the activity, so results arrive in that activity's
 * onRequestPermissionsResult under the given request code. Two preset arrays group the permissions
 * asked for.
 */
package com.telsarix.eloan.careloan.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {

    private static final String TAG = PermissionHelper.class.getSimpleName();

    private Context appContext;
    private Activity activity;

    /**
     * Nine permissions requested together; the two storage permissions are also available alone in
     * STORAGE_PERMISSIONS.
     */
    public static final String[] ALL_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public PermissionHelper(Activity activity, Context context) {
        // Only the application context is kept for permission checks.
        this.appContext = context.getApplicationContext();
        this.activity = activity;
    }

    /**
     * Returns true at the first denied permission and stops there; an empty argument list gives
     * false.
     */
    public boolean isAnyPermissionDenied(String... permissions) {
        boolean result = false;
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * True only when checkSelfPermission returns PERMISSION_DENIED; a granted permission gives
     * false.
     */
    public boolean isPermissionDenied(String permission) {
        int grantResult = ContextCompat.checkSelfPermission(appContext, permission);
        return (PackageManager.PERMISSION_DENIED == grantResult);
    }

    public void requestPermissions(String[] permissions, int requestCode, String permission) {
        // Both branches make the same request, so the rationale answer for permission does not
        // change what is asked, and no rationale is shown here.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
