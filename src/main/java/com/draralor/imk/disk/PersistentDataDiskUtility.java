/*
 * Keeps flags, timestamps and id lists in the persistent_preferences store through the inherited
 * get and set helpers, pairing a getter and a setter for each key with a default for missing
 * values. Permission accept and deny flags are only ever written as true here. Several dialogs are
 * tracked per user by appending user ids to a comma-joined string and testing it with contains.
 */
package com.draralor.imk.disk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.draralor.imk.lib.R;

public class PersistentDataDiskUtility extends AbstractsDisk {

    private static PersistentDataDiskUtility instance;

    private static final String KEY_FIRST_RUN = "firstRun";

    private static final String KEY_SUCCESS_REGISTER = "sucessRegister";

    public static String KEY_SHOW_ROOTED_DEVICE_DIALOG = "KEY_SHOW_ROOTED_DEVICE_DIALOG";

    private static final String KEY_SECURITY_LEVEL = "KEY_SECURITY_LEVEL";

    private static final String KEY_FORCE_LV3 = "KEY_FORCE_LV3";

    private static final String KEY_NEED_MIGRATE_LV3 = "KEY_MIGRATE_LICENSES_LV3";

    private static final String KEY_USERS_ID = "usersID";

    private static final String KEY_USERS_ID_TUTORIAL = "usersIDTutorial";

    private static final String KEY_USERS_ID_STREAMING_TOOLTIPL = "usersIDStreamingTooltip";

    private static final String KEY_UPDATE_ALERT = "KEY_UPDATE_ALERT";

    private static final String USER_ACCEPT_BLUETOOTH_PERMISSION = "USER_BLUETOOTH_PERMISSION";

    private static final String USER_DENY_BLUETOOTH_PERMISSION = "USER_DENY_BLUETOOTH_PERMISSION";

    private static final String USER_ACCEPT_LOCATION_PERMISSION = "USER_LOCATION_PERMISSION";

    private static final String USER_DENY_LOCATION_PERMISSION = "USER_DENY_LOCATION_PERMISSION";

    private static final String USER_ACCEPT_DATA = "USER_DATA_PERMISSION";

    private static final String USER_ACCEPT_ADDRESS_PERMISSION = "USER_ADDRESS_PERMISSION";

    private static final String USER_ACCEPT_TELMEX_PERMISSION = "USER_TELMEX_PERMISSION";

    public static final String KEY_UPDATE_RADIOS_FILTER = "UPDATE_RADIOS_FILTER";

    private static final String BLUETOOTH_PERMISSION_TIMESTAMP = "BLUETOOTH_PERMISSION_TIMESTAMP";

    private static final String LOCATION_PERMISSION_TIMESTAMP = "LOCATION_PERMISSION_TIMESTAMP";

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private PersistentDataDiskUtility () {
    }

    /**
     * Synchronized, so two threads calling together get the same instance.
     */
    public static synchronized PersistentDataDiskUtility getInstance() {
        if (null == instance) {
            instance = new PersistentDataDiskUtility();
        }
        return instance;
    }

    /**
     * Returns -1 when no request time was saved; saved values come from System.currentTimeMillis.
     */
    public long getLastTimestampBluetoothPermissionRequested(Context context) {
        return getValueDataStorage(context, BLUETOOTH_PERMISSION_TIMESTAMP, -1L);
    }

    public long getLastTimestampLocationPermissionRequested(Context context) {
        return getValueDataStorage(context, LOCATION_PERMISSION_TIMESTAMP, -1L);
    }

    public String getLastUpdateRadiosFilter (Context context) {
        // Reads the key twice through the two-argument getter and returns the empty string
        // whenever it yields null.
        return getValueDataStorage(context, KEY_UPDATE_RADIOS_FILTER) != null ?
                getValueDataStorage(context, KEY_UPDATE_RADIOS_FILTER) : "";
    }

    /**
     * Returns L3 whenever setForceLV3 stored true, ignoring KEY_SECURITY_LEVEL; otherwise the
     * stored level, or unknown when none was set.
     */
    public String getSecurityLevel(Context context) { if (useLV3(context)) return "L3"; return getValueDataStorage(context, KEY_SECURITY_LEVEL, "unknown");}

    public boolean getUserAcceptAddressPermission(Context context) {return getValueDataStorage(context, USER_ACCEPT_ADDRESS_PERMISSION, false);}

    public boolean getUserAcceptBluetoothPermission(Context context) {return getValueDataStorage(context, USER_ACCEPT_BLUETOOTH_PERMISSION, false);}

    public boolean getUserAcceptDataPermission(Context context) {
        return getValueDataStorage(context, USER_ACCEPT_DATA, false);
    }

    public boolean getUserAcceptLocationPermission(Context context) {return getValueDataStorage(context, USER_ACCEPT_LOCATION_PERMISSION, false);}

    public boolean getUserAcceptTelmexPermission(Context context) {return getValueDataStorage(context, USER_ACCEPT_TELMEX_PERMISSION, false);}

    public boolean getUserDenyBluetoothPermission(Context context) {
        return getValueDataStorage(context, USER_DENY_BLUETOOTH_PERMISSION, false);
    }

    public boolean getUserDenyLocationPermission(Context context) {return getValueDataStorage(context, USER_DENY_LOCATION_PERMISSION, false);}

    /**
     * True once saveShowRegisterDialog has run, until removeShowRegisterDialog deletes the key.
     */
    public boolean hasShowRegisterDialog(Context pContext) {
        return getValueDataStorage(pContext, KEY_SUCCESS_REGISTER, false);
    }

    /**
     * Returns true when no list is stored or the id is not in the comma-joined list, so true means
     * the tooltip has not been recorded for this user; a null idUser becomes the text null through
     * String.valueOf.
     */
    public boolean hasShowStreamingTooltip(Context pContext, String idUser) {
        String res = getValueDataStorage(pContext, KEY_USERS_ID_STREAMING_TOOLTIPL, null);
        if (res != null) {
            return !res.contains(String.valueOf(idUser));
        }
        return true;
    }

    /**
     * Same test as the streaming tooltip check, against the tutorial list written by
     * saveUserIDTutorialDialog.
     */
    public boolean hasShowTutorialDialog(Context pContext, String idUser) {
        String res = getValueDataStorage(pContext, KEY_USERS_ID_TUTORIAL, null);
        if (res != null) {
            GeneralLog.d("TEST", "userID:" + res, new Object[0]);
            return !res.contains(String.valueOf(idUser));
        }
        return true;
    }

    /**
     * Uses the saved profile user id instead of a parameter; if none is saved the default is the
     * empty string, which contains matches in any list, so the method returns false whenever a
     * list exists.
     */
    public boolean hasShowTutorialDialog (Context pContext) {
        String initUserID = getValueDataStorage(pContext, KEY_USERS_ID_TUTORIAL, null);
        // Read through this class's inherited getter, not through DiskUtility.
        String currentUserID = getValueDataStorage(pContext,DiskUtility.KEY_PROFILE_USER_ID,"");
        if (initUserID != null) {
            GeneralLog.d("TEST", "userID:" + initUserID, new Object[0]);
            return !initUserID.contains(currentUserID);
        }
        return true;
    }

    /**
     * Checks the list kept by saveUserIDTypeAccountDialog; true means the id is absent.
     */
    public boolean hasShowTypeAccountDialog(Context pContext, String idUser) {
        String id = getValueDataStorage(pContext, KEY_USERS_ID, null);
        if (id != null) {
            GeneralLog.d("TEST", "userID:" + id, new Object[0]);
            return !id.contains(String.valueOf(idUser));
        }
        return true;
    }

    /**
     * True until setNotFirstRun stores false.
     */
    public boolean isFirstRun(Context context){
        return getValueDataStorage(context,KEY_FIRST_RUN,true);
    }

    /**
     * Returns 1539 when no version code has been saved; saveUpgrade overwrites it.
     */
    public int lastUpgradeVersion(Context pContext) {
        return getValueDataStorage(pContext, KEY_UPDATE_ALERT, 1539);
    }

    /**
     * Defaults to true, so migration is reported as needed until setMigrationLV3 stores false.
     */
    public boolean needMigrateLV3 (Context context) {return getValueDataStorage(context, KEY_NEED_MIGRATE_LV3, true);}

    public void removeShowRegisterDialog(Context pContext) {
        removeValueDataStorage(pContext, KEY_SUCCESS_REGISTER);
    }

    /**
     * Stamps the current wall-clock time in milliseconds through the private overload.
     */
    public void saveLastBluetoothPermissionRequest(Context context) {saveLastBluetoothPermissionRequest(context, System.currentTimeMillis());}

    public void saveLastLocationPermissionRequest(Context context) {saveLastLocationPermissionRequest(context, System.currentTimeMillis());}

    public void saveLastUpdateRadiosFilter(Context context, String updateRadiosFilter) {
        setValueDataStorage(context, KEY_UPDATE_RADIOS_FILTER, updateRadiosFilter);
    }

    public void saveShowRegisterDialog(Context pContext) {
        setValueDataStorage(pContext, KEY_SUCCESS_REGISTER, true);
    }

    public void saveUpgrade(Context pContext, int versionCode) {
        setValueDataStorage(pContext, KEY_UPDATE_ALERT, versionCode);
    }

    /**
     * Accept and deny flags are separate keys, so setting one never clears the other.
     */
    public void saveUserAcceptAddressPermission(Context pContext) {setValueDataStorage(pContext, USER_ACCEPT_ADDRESS_PERMISSION, true);}

    public void saveUserAcceptBluetoothPermission(Context pContext) {setValueDataStorage(pContext, USER_ACCEPT_BLUETOOTH_PERMISSION, true);}

    public void saveUserAcceptDataPermission(Context pContext) {
        setValueDataStorage(pContext, USER_ACCEPT_DATA, true);
    }

    public void saveUserAcceptLocationPermission(Context pContext) {setValueDataStorage(pContext, USER_ACCEPT_LOCATION_PERMISSION, true);}

    public void saveUserAcceptTelmexPermission(Context pContext) {setValueDataStorage(pContext, USER_ACCEPT_TELMEX_PERMISSION, true);}

    public void saveUserDenyBluetoothPermission(Context pContext) {setValueDataStorage(pContext, USER_DENY_BLUETOOTH_PERMISSION, true);}

    public void saveUserDenyLocationPermission(Context pContext) {setValueDataStorage(pContext, USER_DENY_LOCATION_PERMISSION, true);}

    /**
     * Appends the id after a comma; for example, stored 12 and new 34 give 12,34. An id already
     * present is appended again, since nothing checks first.
     */
    public void saveUserIDStreamingTooltip(Context pContext, String idUser) {
        // Uses the two-argument getter; null here means no list has been saved yet.
        String id = getValueDataStorage(pContext, KEY_USERS_ID_STREAMING_TOOLTIPL);
        if (id == null) {
            setValueDataStorage(pContext, KEY_USERS_ID_STREAMING_TOOLTIPL, idUser);
        } else {
            setValueDataStorage(pContext, KEY_USERS_ID_STREAMING_TOOLTIPL, id + "," + idUser);
        }
    }

    /**
     * Builds the tutorial list the same way, logging the id or the joined list first.
     */
    public void saveUserIDTutorialDialog(Context pContext, String idUser) {
        String id = getValueDataStorage(pContext, KEY_USERS_ID_TUTORIAL);
        if (id == null) {
            GeneralLog.d("TEST", "userID:" + idUser, new Object[0]);
            setValueDataStorage(pContext, KEY_USERS_ID_TUTORIAL, idUser);
        } else {
            GeneralLog.d("TEST", "userID concat:" + id + "," + idUser, new Object[0]);
            setValueDataStorage(pContext, KEY_USERS_ID_TUTORIAL, id + "," + idUser);
        }
    }

    /**
     * Builds the account-type list the same way as the tutorial list.
     */
    public void saveUserIDTypeAccountDialog(Context pContext, String idUser) {
        String id = getValueDataStorage(pContext, KEY_USERS_ID);
        if (id == null) {
            GeneralLog.d("TEST", "userID:" + idUser, new Object[0]);
            setValueDataStorage(pContext, KEY_USERS_ID, idUser);
        } else {
            GeneralLog.d("TEST", "userID concat:" + id + "," + idUser, new Object[0]);
            setValueDataStorage(pContext, KEY_USERS_ID, id + "," + idUser);
        }
    }

    /**
     * Once true, getSecurityLevel reports L3 regardless of the stored level.
     */
    public void setForceLV3 (Context context, boolean isLV3) {setValueDataStorage(context, KEY_FORCE_LV3, isLV3);}

    public void setMigrationLV3 (Context context, boolean needMigration) {setValueDataStorage(context, KEY_NEED_MIGRATE_LV3, needMigration);}

    public void setNotFirstRun(Context context) {
        setValueDataStorage(context,KEY_FIRST_RUN,false);
    }

    /**
     * Ignored by getSecurityLevel while the force flag is true.
     */
    public void setSecurityLevel(Context context, String securityLevel) { setValueDataStorage(context, KEY_SECURITY_LEVEL, securityLevel);}

    /**
     * False when never set.
     */
    public boolean useLV3 (Context context) { return getValueDataStorage(context, KEY_FORCE_LV3, false);}

    private void saveLastBluetoothPermissionRequest(Context context, long timestamp) {setValueDataStorage(context, BLUETOOTH_PERMISSION_TIMESTAMP, timestamp);}

    private void saveLastLocationPermissionRequest(Context context, long timestamp) {setValueDataStorage(context, LOCATION_PERMISSION_TIMESTAMP, timestamp);}

    /**
     * Names the persistent_preferences resource as the store for all keys above.
     */
    @Override
    public String getPreferencesName(@NonNull Context context) {
        return context.getString(R.string.persistent_preferences);
    }
}
