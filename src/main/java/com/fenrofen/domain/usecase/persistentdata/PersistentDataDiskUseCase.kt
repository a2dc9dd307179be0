/*
 * Declares the storage contract for saved app flags and values: per-user markers for prompts
 * already shown, accept and deny flags for several permissions with last-request timestamps,
 * first-run and upgrade markers, a security level, a last-update string for the radios filter, and
 * LV3 switches. Callers depend on this interface, not on the disk utility behind it, and most
 * reads here have a matching save or set method.
 */
package com.fenrofen.domain.usecase.persistentdata

interface PersistentDataDiskUseCase {
    fun hasShowStreamingTooltip(userID: String): Boolean

    fun hasShowTutorialDialog(userID: String) : Boolean

    /**
     * Overload without a user ID, so its answer does not vary by user, unlike the variant above.
     */
    fun hasShowTutorialDialog() : Boolean

    fun hasShowTypeAccountDialog(userID: String): Boolean

    fun saveLastUpdateRadiosFilter(lastUpdate: String)

    fun saveUserIDStreamingTooltip(userID: String)

    fun saveUserIDTutorialDialog(userID: String)

    fun saveUserIDTypeAccountDialog(userID: String)

    fun setSecurityLevel(level: String)

    fun getLastTimestampBluetoothPermissionRequested(): Long

    fun getLastTimestampLocationPermissionRequested(): Long

    fun getLastUpdateRadiosFilter(): String

    fun getPreferencesName(): String

    fun getSecurityLevel(): String

    fun getUserAcceptAddressPermission(): Boolean

    fun getUserAcceptBluetoothPermission(): Boolean

    fun getUserAcceptDataPermission(): Boolean

    fun getUserAcceptLocationPermission(): Boolean

    fun getUserAcceptTelmexPermission() : Boolean

    fun getUserDenyBluetoothPermission() : Boolean

    fun getUserDenyLocationPermission() : Boolean

    fun hasShowRegisterDialog(): Boolean

    fun isFirstRun(): Boolean

    fun lastUpgradeVersion(): Int

    fun needMigrateLV3(): Boolean

    fun removeShowRegisterDialog()

    /**
     * Takes no time argument, so the timestamp later returned by
     * getLastTimestampBluetoothPermissionRequested is chosen by the implementation.
     */
    fun saveLastBluetoothPermissionRequest()

    fun saveLastLocationPermissionRequest()

    fun saveShowRegisterDialog()

    fun saveUpgrade(lastVersionAPA: Int)

    fun saveUserAcceptAddressPermission()

    fun saveUserAcceptBluetoothPermission()

    fun saveUserAcceptDataPermission()

    fun saveUserAcceptLocationPermission()

    fun saveUserAcceptTelmexPermission()

    fun saveUserDenyBluetoothPermission()

    fun saveUserDenyLocationPermission()

    fun setForceLV3(forceLV3: Boolean)

    fun setMigrationLV3(enable: Boolean)

    fun setNotFirstRun()

    fun useLV3(): Boolean
}
