/*
 * Implements the storage contract by forwarding each call to PersistentDataDiskUtility, always
 * passing the injected Context first and any parameter unchanged. It keeps no state of its own and
 * caches nothing, so every read goes to the utility. Return values and exceptions pass straight
 * through, since no call is wrapped or converted.
 */
package com.fenrofen.domain.usecase.persistentdata

import android.content.Context

import com.draralor.imk.disk.PersistentDataDiskUtility

import javax.inject.Inject

/**
 * Both dependencies come from the injection graph, which must therefore provide a Context; that
 * one reference is held for this object's lifetime and handed to every utility call.
 */
class PersistentDataDiskUseCaseImpl @Inject constructor(
    private val persistentDataDiskUtility: PersistentDataDiskUtility,
    private val context: Context
) : PersistentDataDiskUseCase {
    /**
     * Overrides without a declared type take the utility's return type, which must still satisfy
     * the interface, here Boolean.
     */
    override fun hasShowStreamingTooltip(userID: String) =
        persistentDataDiskUtility.hasShowStreamingTooltip(context, userID)

    override fun hasShowTutorialDialog(userID: String) =
        persistentDataDiskUtility.hasShowTutorialDialog(context, userID)

    override fun hasShowTypeAccountDialog(userID: String) =
        persistentDataDiskUtility.hasShowTypeAccountDialog(context, userID)

    /**
     * The interface declares these save and set methods as returning Unit, so each matching
     * utility method must also return Unit for these expression-bodied overrides to compile.
     */
    override fun saveLastUpdateRadiosFilter(lastUpdate: String) =
        persistentDataDiskUtility.saveLastUpdateRadiosFilter(context, lastUpdate)

    override fun saveUserIDStreamingTooltip(userID: String) =
        persistentDataDiskUtility.saveUserIDStreamingTooltip(context, userID)

    override fun saveUserIDTutorialDialog(userID: String) =
        persistentDataDiskUtility.saveUserIDTutorialDialog(context, userID)

    override fun saveUserIDTypeAccountDialog(userID: String) =
        persistentDataDiskUtility.saveUserIDTypeAccountDialog(context, userID)

    override fun setSecurityLevel(level: String) =
        persistentDataDiskUtility.setSecurityLevel(context, level)

    /**
     * Calls the utility overload that takes only the context, not the per-user one above, so the
     * two reads are separate calls.
     */
    override fun hasShowTutorialDialog() = persistentDataDiskUtility.hasShowTutorialDialog(context)

    /**
     * Getters declare their return type, so a change in the utility's type shows up here as a
     * compile error instead of silently changing the interface.
     */
    override fun getLastTimestampBluetoothPermissionRequested(): Long =
        persistentDataDiskUtility.getLastTimestampBluetoothPermissionRequested(context)

    override fun getLastTimestampLocationPermissionRequested(): Long =
        persistentDataDiskUtility.getLastTimestampLocationPermissionRequested(context)

    override fun getLastUpdateRadiosFilter(): String =
        persistentDataDiskUtility.getLastUpdateRadiosFilter(context)

    /**
     * Read-only here: no method in this class writes the preferences name.
     */
    override fun getPreferencesName(): String = persistentDataDiskUtility.getPreferencesName(context)

    override fun getSecurityLevel(): String = persistentDataDiskUtility.getSecurityLevel(context)

    override fun getUserAcceptAddressPermission(): Boolean =
        persistentDataDiskUtility.getUserAcceptAddressPermission(context)

    override fun getUserAcceptBluetoothPermission(): Boolean =
        persistentDataDiskUtility.getUserAcceptBluetoothPermission(context)

    override fun getUserAcceptDataPermission(): Boolean =
        persistentDataDiskUtility.getUserAcceptDataPermission(context)

    override fun getUserAcceptLocationPermission(): Boolean =
        persistentDataDiskUtility.getUserAcceptLocationPermission(context)

    override fun getUserAcceptTelmexPermission(): Boolean =
        persistentDataDiskUtility.getUserAcceptTelmexPermission(context)

    override fun getUserDenyBluetoothPermission(): Boolean =
        persistentDataDiskUtility.getUserDenyBluetoothPermission(context)

    override fun getUserDenyLocationPermission(): Boolean =
        persistentDataDiskUtility.getUserDenyLocationPermission(context)

    override fun hasShowRegisterDialog(): Boolean =
        persistentDataDiskUtility.hasShowRegisterDialog(context)

    /**
     * Same pass-through as the rest: the answer is read fresh from the utility on each call, so a
     * prior setNotFirstRun call is seen only as far as the utility stores it.
     */
    override fun isFirstRun(): Boolean = persistentDataDiskUtility.isFirstRun(context)

    override fun lastUpgradeVersion(): Int = persistentDataDiskUtility.lastUpgradeVersion(context)

    override fun needMigrateLV3(): Boolean = persistentDataDiskUtility.needMigrateLV3(context)

    override fun removeShowRegisterDialog() =
        persistentDataDiskUtility.removeShowRegisterDialog(context)

    /**
     * No time is passed, so the utility decides which value the matching getLastTimestamp getter
     * later returns.
     */
    override fun saveLastBluetoothPermissionRequest() =
        persistentDataDiskUtility.saveLastBluetoothPermissionRequest(context)

    override fun saveLastLocationPermissionRequest() =
        persistentDataDiskUtility.saveLastLocationPermissionRequest(context)

    override fun saveShowRegisterDialog() = persistentDataDiskUtility.saveShowRegisterDialog(context)

    /**
     * The version number is forwarded unchanged; this class neither checks it nor compares it with
     * lastUpgradeVersion.
     */
    override fun saveUpgrade(lastVersionAPA: Int) =
        persistentDataDiskUtility.saveUpgrade(context, lastVersionAPA)

    override fun saveUserAcceptAddressPermission() =
        persistentDataDiskUtility.saveUserAcceptAddressPermission(context)

    override fun saveUserAcceptBluetoothPermission() =
        persistentDataDiskUtility.saveUserAcceptBluetoothPermission(context)

    override fun saveUserAcceptDataPermission() =
        persistentDataDiskUtility.saveUserAcceptDataPermission(context)

    override fun saveUserAcceptLocationPermission() =
        persistentDataDiskUtility.saveUserAcceptLocationPermission(context)

    override fun saveUserAcceptTelmexPermission() =
        persistentDataDiskUtility.saveUserAcceptTelmexPermission(context)

    override fun saveUserDenyBluetoothPermission() =
        persistentDataDiskUtility.saveUserDenyBluetoothPermission(context)

    override fun saveUserDenyLocationPermission() =
        persistentDataDiskUtility.saveUserDenyLocationPermission(context)

    /**
     * The Boolean is forwarded as given, so both true and false reach the utility.
     */
    override fun setForceLV3(forceLV3: Boolean) =
        persistentDataDiskUtility.setForceLV3(context, forceLV3)

    override fun setMigrationLV3(enable: Boolean) =
        persistentDataDiskUtility.setMigrationLV3(context, enable)

    override fun setNotFirstRun() = persistentDataDiskUtility.setNotFirstRun(context)

    override fun useLV3(): Boolean = persistentDataDiskUtility.useLV3(context)
}
