/*
 * Routes WorkNoActivity's camera and gallery choices through runtime permissions. The camera path
 * asks for camera plus storage read and write, and the gallery path asks for storage only. Each
 * request method calls the activity at once when everything is held, and otherwise asks the system
 * with its own code. The result method picks the branch by that code and sends a grant, an
 * explainable refusal or a lasting refusal to the matching activity callback.
 */
package com.telsarix.eloan.careloan.ui.certification;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class WorkNoPermissions {
  /**
   * Codes 14 and 15 differ from each other and from the other codes in these helpers, so each
   * result lands in its own branch.
   */
  private static final int REQUEST_CAMERA = 14;

  private static final String[] cameraStoragePermissionList = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_STORAGE = 15;

  private static final String[] storagePermissionList = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  static void requestCameraPermissions(WorkNoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, cameraStoragePermissionList)) {
      target.takePhoto();
    } else {
      ActivityCompat.requestPermissions(target, cameraStoragePermissionList, REQUEST_CAMERA);
    }
  }

  static void requestStoragePermissions(WorkNoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, storagePermissionList)) {
      target.onStorageGranted();
    } else {
      ActivityCompat.requestPermissions(target, storagePermissionList, REQUEST_STORAGE);
    }
  }

  static void onWorkNoPermissionsResult(WorkNoActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.takePhoto();
      } else {
        // Checks the rationale against the same list that was requested, so the camera and storage
        // entries are all considered.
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
