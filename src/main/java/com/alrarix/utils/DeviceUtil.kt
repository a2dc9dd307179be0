package com.alrarix.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Device related utilities
 */
object DeviceUtil {

    private const val MANUFACTURER_HUAWEI = "HUAWEI" //Huawei brand for devices

    /**
     * Checks if overlays can be drawn on screen
     * @param context android context
     */
    @JvmStatic
    fun canDrawOverlays(context: Context): Boolean {
        // Settings.canDrawOverlays exists from API 23.
        return Settings.canDrawOverlays(context)
    }

    /**
     * Determine if bubble can be shown
     * @param context android context
     * @return true if can show bubble
     */
    @JvmStatic
    fun canShowBubble(context: Context): Boolean {
        // A bubble needs overlay permission and is never shown on low-RAM devices.
        return canDrawOverlays(context) && !isAndroidGo(context)
    }

    /**
     * Checks if Device has low ram, of not
     * @param context view context
     * @return flag
     */
    @JvmStatic
    fun isAndroidGo(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // isLowRamDevice is the flag reported by Android Go devices.
        return manager.isLowRamDevice
    }

    /**
     * Determines if the device is a huawei without Play services
     * @param context [Context]
     * @return true if the device is a huawei without Play services, else false
     */
    @JvmStatic
    fun isHuaweiWithouthPlayServices(context: Context):Boolean{
        val googleApiAvailability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        // The manufacturer match is exact and case-sensitive. Any availability result other than
        // SUCCESS, including update required, counts as lacking Play services.
        return (Build.MANUFACTURER.equals(MANUFACTURER_HUAWEI) && googleApiAvailability != ConnectionResult.SUCCESS)
    }

}
