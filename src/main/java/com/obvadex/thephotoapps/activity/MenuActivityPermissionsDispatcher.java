/*
 * Runtime-permission gate for taking a photo. takePhotoWithPermissionCheck calls
 * MenuActivity.takePhoto when storage and camera are both granted and otherwise requests both.
 * onRequestPermissionsResult, forwarded by the activity, runs takePhoto once every result is a
 * grant.
 */
package com.obvadex.thephotoapps.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MenuActivityPermissionsDispatcher {

    /**
     * Request code used both for the prompt and for the result check; it differs from the
     * activity's storage request code.
     */
    private final static int REQUEST_TAKEPHOTO = 0;

    private final static String[] PERMISSION_TAKEPHOTO = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"};

    private MenuActivityPermissionsDispatcher() {
    }

    static void takePhotoWithPermissionCheck(MenuActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
            target.takePhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
        }
    }

    static void onRequestPermissionsResult(MenuActivity target, int requestCode,
                                                 int[] grantResults) {
        switch (requestCode) {
            case REQUEST_TAKEPHOTO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takePhoto();
                }
                break;
        }
    }
}
