/*
 * Gates the face-detection step of FaceValidateActivity behind the camera, coarse location and
 * storage-write permissions. The activity calls requestFaceValidatePermissions first. If any
 * permission is missing, the system dialog answers through the activity, which must forward the
 * result to onFaceValidatePermissionsResult.
 */
package com.telsarix.eloan.careloan.ui.certification;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class FaceValidatePermissions {
  private static final String[] faceValidatePermissionList = new String[]{"android.permission.CAMERA", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE"};

  static void requestFaceValidatePermissions(FaceValidateActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, faceValidatePermissionList)) {
      target.openFaceDetect();
    } else {
      ActivityCompat.requestPermissions(target, faceValidatePermissionList, 3);
    }
  }

  static void onFaceValidatePermissionsResult(FaceValidateActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      // Request code 3 ties this result to the request made above.
      case 3:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.openFaceDetect();
      } else {
        // A refusal the system still lets the app explain finishes validation; a lasting refusal
        // goes back instead.
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, faceValidatePermissionList)) {
          target.onValidateFinished();
        } else {
          target.goBack();
        }
      }
      break;
      default:
      break;
    }
  }
}
