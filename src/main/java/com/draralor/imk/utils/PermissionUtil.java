/*
 * Interprets the result arrays from an Android permission request and defines request codes plus a
 * callback contract. verifyPermissions needs every result granted, while verifyPermission checks
 * only entries naming one permission, pairing the two arrays by index.
 */
package com.draralor.imk.utils;

import android.content.pm.PackageManager;

public abstract class PermissionUtil {

    // statics codes with permissions requested
    public static final int REQUEST_PERMISSIONS = 200;
    public static final int REQUEST_AUDIO_PERMISSION = 201;
    public static final int REQUEST_FINE_LOCATION = 202;
    public static final int REQUEST_COARSE_LOCATION = 203;

    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean verifyPermission(String permission, String[] permissions, int[] grantResults) {
        // Length mismatch returns false, because results are matched to names by position.
        if (grantResults.length < 1 || grantResults.length != permissions.length) {
            return false;
        }

        for (int index = 0; index < permissions.length; index++) {
            String permissionItem = permissions[index];
            int grantResult = grantResults[index];
            // Any denied duplicate entry fails the check, but a permission absent from the array
            // passes, e.g. checking audio against only location yields true.
            if (permissionItem.equals(permission) && grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pairs three outcome callbacks with the permission name and request code they answer.
     */
    public interface PermissionListener {

        void onPermissionGranted();

        void onPermissionDenied();

        void onPermissionDeniedForever();

        String getPermission();

        int getRequestCode();
    }

}
