/*
 * Checks permission request results against PackageManager.PERMISSION_GRANTED and holds request
 * codes and listener interfaces for callers that handle grant, denial and permanent denial.
 */
package com.draralor.imk.utils

import android.content.pm.PackageManager
import kotlin.jvm.JvmStatic

object PermissionUtil {
    @JvmStatic
    fun verifyPermissions(grantResults: IntArray): Boolean {
        // An empty result array counts as not granted.
        if (grantResults.isEmpty()) {
            return false
        }
        for (result in grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun verifyPermission(permission: String, permissions: Array<String>, grantResults: IntArray): Boolean {
        // Empty or mismatched arrays give false; otherwise only an entry for the named permission
        // with a non-granted result fails, so for permissions [A, B] with results [granted,
        // denied], asking for A gives true, B gives false, and an absent C gives true.
        if (grantResults.isNotEmpty()
            && grantResults.size == permissions.size
        ) {
            for (index in permissions.indices) {
                val singlePermission = permissions[index]
                val permissionResult = grantResults[index]
                if (singlePermission == permission && permissionResult != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }
        return false
    }

    const val REQUEST_PERMISSIONS = 200

    const val REQUEST_COARSE_LOCATION = 203

    interface PermissionListener {
        val requestCode: Int

        val permission: String?
        fun onPermissionGranted()
        fun onPermissionDenied()

        fun onPermissionDeniedForever()
    }

    interface PermissionRequestedListener {
        fun onPermissionRequested()
    }
}
