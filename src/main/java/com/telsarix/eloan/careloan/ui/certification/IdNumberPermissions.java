/*
 * Gates IDNumberActivity's camera behind the camera permission. The request method opens the
 * camera at once when the permission is held, and otherwise asks the system with code 4. The
 * result method, fed by the activity, opens the camera on a grant and calls the activity's
 * requestPermission on a refusal.
 */
package com.telsarix.eloan.careloan.ui.certification;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class IdNumberPermissions {
  private static final String[] idNumberPermissionList = new String[]{"android.permission.CAMERA"};

  static void requestIdNumberPermissions(IDNumberActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, idNumberPermissionList)) {
      target.openCamera();
    } else {
      ActivityCompat.requestPermissions(target, idNumberPermissionList, 4);
    }
  }

  static void onIdNumberPermissionsResult(IDNumberActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case 4:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.openCamera();
      } else {
        target.requestPermission();
      }
      break;
      default:
      break;
    }
  }
}
