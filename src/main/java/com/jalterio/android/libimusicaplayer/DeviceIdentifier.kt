/*
 * Returns one ID per installation, looked up in this order: the cached sID, the preferences store,
 * then the installation file, which is created with a random UUID if it is absent. A value found
 * through the file is saved back to preferences for later runs.
 */
package com.jalterio.android.libimusicaplayer

import android.content.Context

import com.draralor.imk.disk.AbstractsDisk
import com.draralor.imk.disk.GenericDisk

import java.io.File

/**
 * Utility to get an ID that identifies the application
 * uniquely (for application lifetime)
 */
object DeviceIdentifier : AbstractDeviceIdentifier() {
    private const val INSTALLATION = "INSTALLATION"
    private const val CM_DEVICE_ID_KEY = "CM_DEVICE_ID_KEY"
    private var sID: String? = null

    /**
     * Locking on the object keeps two first calls from racing to create or read the file.
     */
    @JvmStatic
    @Synchronized
    fun getDeviceId(context: Context): String? {
        if (sID == null) {
            val disk: AbstractsDisk = GenericDisk(PREFERENCES_NAME)
            sID = disk.getValueDataStorage(context, CM_DEVICE_ID_KEY, null)
            if (sID == null) {
                val installation = File(context.filesDir, INSTALLATION)
                try {
                    // An existing file is kept, so its UUID survives when only the preferences
                    // entry is lost.
                    if (!installation.exists()) writeInstallationFile(installation)
                    sID = readInstallationFile(installation)
                } catch (e: java.lang.Exception) {
                    // A failed read leaves the ID unset
                }
                saveDeviceId(context, CM_DEVICE_ID_KEY, sID)
            }
        }
        return sID
    }

    /**
     * Gives a fresh UUID on each call, unrelated to the stored device ID.
     */
    @JvmStatic
    fun getUUID(): String = getRandomUUID()
}
