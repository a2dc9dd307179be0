/*
 * Keeps general user and app settings under string keys, read and written through the inherited
 * getValueDataStorage and setValueDataStorage helpers with a default for each missing value. The
 * singleton is built lazily. The call that creates it also runs a migration that copies the
 * app_diskfile_name file, then the langPreferences file, into the user_preferences file. A flag
 * kept in that target file guards the migration. The nested Builder gathers several key-value
 * pairs and hands them to the singleton in one call, so a write through it can also trigger that
 * first migration.
 */
package com.draralor.imk.disk;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.helpers.ConfigNetwork;
import com.draralor.imk.helpers.ConfigNetworkHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;

import java.util.HashMap;

/**
 * Utility class to persist general preferences on device.
 */
public class DiskUtility extends AbstractsDisk {

    // Variables for keys of alls user profile.
    public static final String KEY_PROFILE_NET_USER_TYPE = "netUserType";
    public static final String KEY_PROFILE_USER_ID = "profile_user_id";
    public static final String KEY_PROFILE_NAME = "profile_name";
    public static final String KEY_PROFILE_SEC_NAME = "profile_secName";
    public static final String KEY_PROFILE_HASHED_ID = "profile_hashedId";
    public static final String KEY_PROFILE_BORN_DATE = "profile_borndate";
    public static final String KEY_PROFILE_SEX = "profile_sex";
    public static final String KEY_PROFILE_EMAIL = "profile_email";
    public static final String KEY_PROFILE_PASSWORD = "profile_password";
    public static final String KEY_PROFILE_ONBOARDING_SPLASH = "profile_onboarding_splash";
    public static final String KEY_PROFILE_ARTIST_TOP = "profile_artist_top";
    public static final String KEY_PROFILE_FACEBOOK_ID = "profile_facebook_id";
    public static final String KEY_PROFILE_SOCIAL_ID = "profile_social_id";
    public static final String KEY_PROFILE_IS_PUBLIC = "profile_isPublicBoolean";
    public static final String KEY_PHONE_NUMBER = "phoneNumber";

    /**
     *  Key for saving the current login method.
     */
    public static final String KEY_LOGIN_METHOD = "loginMethodSelected";
    public static final String KEY_LOGIN_METHOD_STRING = "loginMethodSelectedString";

    public static final String KEY_OFFLINE = "offline";

    /**
     * Key value for saving data related to current offline user.
     */
    public static final String KEY_OFFLINE_USER = "offline_user";

    public static final String KEY_SETUP_PLAY = "key_setup_play";

    public static final String KEY_SHOW_BACKGROUND_RESTRICTED_DIALOG = "KEY_SHOW_BACKGROUND_RESTRICTED_DIALOG";

    public static final String KEY_OPEN_WELCOME = "openWelcome";

    public static final String KEY_STARTING_APP = "isStartingApp";

    public static final String FILTER_FREE_USER = "filterFreeUser";
    public static final String FILTER_PAID_USER= "filterPaidUser";
    public static final String KEY_AUDIO_QUALITY = "highQuality";
    public static final String TOGGLE_CANCIONES = "toggleChecked";

    public static final String KEY_AUDIO_CROSSFADE = "crossFade";
    public static final String KEY_AUDIO_AUTOPLAY = "autoplay";

    public static final String NET_USER_LOGGED = "isNetUserLogged";
    public static final String PLAY_FROM_PHONOGRAM_ID = "playFromPosition";

    public static final String SALESFORCE_TOKEN_SENT = "salesforceTokenSent";

    public static final String FIREBASE_TOKEN_SENT = "firebaseTokenSent";
    //for notifications
    public static final String FIREBASE_TOKEN ="firebaseToken";

    public static final String LANDING = "landingDefaultURL";

    public static final String UPSELL_FROM_DEEPLINK = "upsellFromDeeplink";
    public static final String TICKER_AT_LOGIN = "atLoginTicker";

    private static final String INCOMPLETE_DATA = "AT_INCOMPLETE_DATA";
    public static final String MONTHLY_PLAN_PRICE = "MONTHLY_PLAN_PRICE";

    public static final String PAGER_POSITION = "PagerPosition";

    public static final String LAST_GAME_LEVEL = "gameLevel";

    private static final String LAST_UPGRADE_VERSION = "lastUpgradeVersion";

    /**
     * Kept in user_preferences, the migration target, so clearing the two source files does not
     * clear it; it is read and written straight through getSharedPreferences rather than the
     * inherited helpers.
     */
    private static final String HAS_PREVIOUS_MIGRATED = "has_migrated_values";

    public static final String KEY_NOT_SEE_AGAIN = "notSeeAgain";
    private static final String IS_PROMO = "isPromo";
    private static final String IS_LOGIN_PROMO = "isLoginPromo";

    public static final String KEY_STORE_ISO_COUNTRY_CODE = "store_iso_country_code";
    public static final String KEY_STORE_ISO_COUNTRY_LANG = "store_iso_country_lang";
    private static final String KEY_STORE_LANGUAGE = "language_from_store";
    public static final String CORRUPTED_MP3_DOWNLOADS = "corruptedMp3Downloads";

    public static final String CM_END_POINT_KEY = "CM_END_POINT_KEY";

    /**
     * Singleton variable.
     */
    private static DiskUtility instance;

    /**
     * Singleton builder method.
     *
     * @return DiskUtility Singleton instance.
     */
    public static DiskUtility getInstance() {
        // Migration runs only on the call that creates the instance, and
        // MyApplication.getAppContext must already return a context at that point.
        if (instance == null) {
            instance = new DiskUtility();
            migrateValues(MyApplication.getAppContext());
        }
        return instance;
    }

    /**
     * Reads the flag from the user_preferences file; false when it has never been written, which
     * sends migrateValues into the copy.
     */
    private static boolean hasPreviousMigrated() {
        return getEncryptSharedPreferencesSecure(MyApplication.getAppContext()).getBoolean(HAS_PREVIOUS_MIGRATED, false);
    }

    /**
     * Copies the old app_diskfile_name file, then the "langPreferences" file, into the
     * user_preferences file. Each source is cleared after it is copied; the network settings,
     * which ConfigNetworkDiskUtility still keeps in app_diskfile_name, are written back to it.
     */
    private static void migrateValues(Context context) {
        if (!hasPreviousMigrated()) {
            MigrateSPUtility spUtility = new MigrateSPUtility();
            spUtility.setOldSP(getOriginalSharedPreferences(context));
            spUtility.setNewSP(context.getString(R.string.user_preferences));
            // The network settings are read before the copy and delete because delete clears
            // app_diskfile_name, which ConfigNetworkDiskUtility still reads; set then puts them
            // back into that file.
            ConfigNetwork configNetwork = ConfigNetworkHelper.get(context);
            spUtility.execute();
            spUtility.delete();
            ConfigNetworkHelper.set(context, configNetwork);
            // Only the source is swapped; the target name set above is kept for the second copy.
            spUtility.setOldSP(MyApplication.getAppContext().getSharedPreferences("langPreferences", Context.MODE_PRIVATE));
            spUtility.execute();
            spUtility.delete();
        }
        // Written on every call, migrated or not, and straight to the target file with apply, so
        // the flag survives the clears above.
        setValueStatic(getEncryptSharedPreferencesSecure(MyApplication.getAppContext()), HAS_PREVIOUS_MIGRATED, true);
    }

    /**
     * Static counterpart of the inherited setter, usable without an instance; apply commits the
     * change to disk asynchronously.
     */
    private static void setValueStatic(SharedPreferences preferences, String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
    
    /**
     * Returns -1 when no level has been saved.
     */
    public int getLastGameLevel(Context context) {
        return getValueDataStorage(context, LAST_GAME_LEVEL, -1);
    }

    /**
     * The app version whose update the user last declined; 0 when none was.
     */
    public float lastUpgradeVersion(Context context) {
        return getValueDataStorage(context, LAST_UPGRADE_VERSION, 0f);
    }

    /**
     * Overwrites the previous version; lastUpgradeVersion reads it back.
     */
    public void saveUpgrade(Context context, float version) {
        setValueDataStorage(context, LAST_UPGRADE_VERSION, version);
    }

    /**
     * False until saveClosedTicketAtLogin runs; nothing in this class sets it back to false.
     */
    public boolean isClosedTicketAtLogin (Context context){
        return getValueDataStorage(context, TICKER_AT_LOGIN, false);
    }

    public void saveClosedTicketAtLogin (Context context) {
        setValueDataStorage(context,TICKER_AT_LOGIN,true);
    }

    public void saveLastGameLevel(Context context, int level) {
        setValueDataStorage(context, LAST_GAME_LEVEL, level);
    }

    public void setIncompleteDataAT(Context context, boolean isSuccess) {
        setValueDataStorage(context, INCOMPLETE_DATA, isSuccess);
    }

    public void setLanguage(String language) {
        // Null or empty input is ignored, so it never replaces a stored language with nothing.
        if (language != null && !language.isEmpty()) {
            setValueDataStorage(MyApplication.getAppContext(), KEY_STORE_LANGUAGE, language);
        }
    }

    public void setPromo(Context context, boolean promo) {
        setValueDataStorage(context, IS_PROMO, promo);
    }

    /**
     * False until setPromo stores a value.
     */
    public boolean isPromo(Context context) {
        return getValueDataStorage(context, IS_PROMO, false);
    }

    /**
     * Set at login when the user's plan is a promotion; the main screen reads it once to open the
     * promotions first.
     */
    public void setLoginPromo(Context context, boolean loginPromo) {
        setValueDataStorage(context, IS_LOGIN_PROMO, loginPromo);
    }

    /**
     * False when never set.
     */
    public boolean isLoginPromo(Context context) {
        return getValueDataStorage(context, IS_LOGIN_PROMO, false);
    }

    /**
     * Opens the user_preferences file in private mode, the same name getPreferencesName returns.
     */
    private static SharedPreferences getEncryptSharedPreferencesSecure(Context context) {
        return context.getSharedPreferences(context.getString(R.string.user_preferences), Context.MODE_PRIVATE);
    }

    /**
     * Opens the older app_diskfile_name file, the first source for the migration.
     */
    private static SharedPreferences getOriginalSharedPreferences(Context context) {
        return context.getSharedPreferences(context.getString(R.string.app_diskfile_name), Context.MODE_PRIVATE);
    }

    /**
     * Falls back to the store country code when setLanguage has never stored a value.
     */
    public String getLanguage() {
        return getValueDataStorage(MyApplication.getAppContext(),
                KEY_STORE_LANGUAGE, Store.getCountryCode(MyApplication.getAppContext()));
    }

    /**
     * Names the same user_preferences file that the migration fills and the flag lives in.
     */
    @Override
    public String getPreferencesName(@NonNull Context context) {
        return context.getString(R.string.user_preferences);
    }

    /**
     * Collects pending changes in a map and writes them together when apply is called; nothing is
     * stored before apply.
     */
    public static class Builder {

        private final HashMap<String, Object> map;
        /**
         * Holds the application context rather than the one passed in, so a Builder kept around
         * does not keep an Activity alive.
         */
        private final Context appContext;

        public Builder(@NonNull Context context) {
            if (context == null) {
                throw new RuntimeException("A context is nedded to do some shit that this class have to do");
            }
            map = new HashMap<>();
            this.appContext = context.getApplicationContext();
        }

        /**
         * A null key is logged and dropped rather than added; a later put with the same key
         * replaces the earlier value, since the map keeps one value per key.
         */
        private Builder putValue(@NonNull final String key, Object value) {
            if (key == null) {
                GeneralLog.e("Null key value");
                return this;
            }
            map.put(key, value);
            return this;
        }

        /**
         * An empty Builder writes nothing; otherwise the whole map goes to the singleton in one
         * call, which runs the first migration if the singleton does not yet exist.
         */
        public void apply() {
            if (this.map != null && !map.isEmpty()) {
                DiskUtility.getInstance().setValueDataStorage(this.appContext, this.map);
            }
        }

        public Builder putBoolean(@NonNull final String key, Boolean value) {
            return putValue(key, value);
        }

        public Builder putFloat(@NonNull final String key, Float value) {
            return putValue(key, value);
        }

        /**
         * The int is boxed to Integer on its way into the map.
         */
        public Builder putInt(@NonNull final String key, int value) {
            return putValue(key, value);
        }

        public Builder putLong(@NonNull final String key, Long value) {
            return putValue(key, value);
        }

        public Builder putString(@NonNull final String key, String value) {
            return putValue(key, value);
        }

        /**
         * Marks removal by storing null under the key; what a null value does is left to
         * setValueDataStorage.
         */
        public Builder remove(@NonNull final String key) {
            return putValue(key, null);
        }

    }
}
