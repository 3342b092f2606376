// A stand-in for the MagicalCamera library's permission helper, which no registry serves here. It
// holds just the members that the app calls, written from those calls.
package com.frosquivel.magicalcamera.Functionallities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests the camera and storage permissions that are not yet granted.
 */
public class PermissionGranted {
    private static final int REQUEST_PERMISSIONS = 1;

    private Activity activity;

    public PermissionGranted(Activity activity) {
        this.activity = activity;
    }

    public void checkAllMagicalCameraPermission() {
        request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void checkCameraPermission() {
        request(Manifest.permission.CAMERA);
    }

    public void checkReadExternalPermission() {
        request(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void checkWriteExternalPermission() {
        request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void request(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }
}
