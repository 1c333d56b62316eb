/*
 * Gates PersonalCenterActivity's camera and gallery actions behind runtime permissions. Each
 * WithPermissionCheck method runs its action directly when every listed permission is already
 * held, otherwise it requests them under its own code. onRequestPermissionsResult is fed from the
 * activity, matches that code, and either runs the action, calls a rationale method or reports a
 * denial.
 */
package com.telsarix.eloan.careloan.ui.owner;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PersonalCenterPermissions {
  /**
   * Codes 6 and 7 tell the two requests apart in onRequestPermissionsResult; results with any
   * other code fall to default and are ignored.
   */
  private static final int REQUEST_TAKE_PHOTO = 6;

  /**
   * The camera action also needs both storage permissions, so a grant of the camera alone does not
   * pass the check.
   */
  private static final String[] PERMISSION_TAKE_PHOTO = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_ON_ALBUM_ALLOWED = 7;

  private static final String[] PERMISSION_ON_ALBUM_ALLOWED = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  static void takePhotoWithPermissionCheck(PersonalCenterActivity target) {
    if (PermissionUtils.hasSelfPermissions((Context) target, PERMISSION_TAKE_PHOTO)) {
      target.takePhoto();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_TAKE_PHOTO, REQUEST_TAKE_PHOTO);
    }
  }

  static void onAlbumAllowedWithPermissionCheck(PersonalCenterActivity target) {
    if (PermissionUtils.hasSelfPermissions((Context) target, PERMISSION_ON_ALBUM_ALLOWED)) {
      target.onAlbumAllowed();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ON_ALBUM_ALLOWED, REQUEST_ON_ALBUM_ALLOWED);
    }
  }

  static void onRequestPermissionsResult(PersonalCenterActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TAKE_PHOTO:
      // verifyPermissions requires every entry in grantResults to be granted.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.takePhoto();
      } else {
        // When the system would not show a rationale, for example after the user chose not to be
        // asked again, the denial handler runs and opens settings. Otherwise the rationale method
        // runs.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKE_PHOTO)) {
          target.onCameraPermissionDenied();
        } else {
          target.showCameraRationale();
        }
      }
      break;
      case REQUEST_ON_ALBUM_ALLOWED:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onAlbumAllowed();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ON_ALBUM_ALLOWED)) {
          target.onStoragePermissionDenied();
        } else {
          target.showStorageRationale();
        }
      }
      break;
      default:
      break;
    }
  }
}
