/*
 * Guards the two photo sources of WeiBaoUploadActivity: the camera path needs camera plus storage
 * read and write, and the album path needs storage only. Each request method calls straight into
 * the activity when all its permissions are held, and otherwise asks the system with its own
 * request code. onWeiBaoUploadPermissionsResult uses that code to pick the list and the activity
 * callbacks, so the activity must forward its permission results here.
 */
package com.telsarix.eloan.careloan.ui.certification;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class WeiBaoUploadPermissions {
  /**
   * Codes 10 and 11 must differ so the result can tell the camera request from the album request.
   */
  private static final int REQUEST_CAMERA = 10;

  private static final String[] cameraStoragePermissionList = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_STORAGE = 11;

  private static final String[] storagePermissionList = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  static void requestCameraPermissions(WeiBaoUploadActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, cameraStoragePermissionList)) {
      target.onCameraClicked();
    } else {
      ActivityCompat.requestPermissions(target, cameraStoragePermissionList, REQUEST_CAMERA);
    }
  }

  static void requestStoragePermissions(WeiBaoUploadActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, storagePermissionList)) {
      target.onAlbumClicked();
    } else {
      ActivityCompat.requestPermissions(target, storagePermissionList, REQUEST_STORAGE);
    }
  }

  static void onWeiBaoUploadPermissionsResult(WeiBaoUploadActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onCameraClicked();
      } else {
        // On refusal, a case the system still lets the app explain goes to the denied callback;
        // any other refusal calls the activity's openCameraWithPermission.
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, cameraStoragePermissionList)) {
          target.onCameraPermissionDenied();
        } else {
          target.openCameraWithPermission();
        }
      }
      break;
      case REQUEST_STORAGE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onAlbumClicked();
      } else {
        // Mirrors the camera branch for the album, checking only the storage list.
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissionList)) {
          target.onAlbumPermissionDenied();
        } else {
          target.openAlbumWithPermission();
        }
      }
      break;
      default:
      break;
    }
  }
}
