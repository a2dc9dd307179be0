package com.alrarix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.disk.AbstractsDisk;
import com.draralor.imk.events.BubbleEvent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes user values through the AbstractsDisk helpers.
 */
@Instrumented
public class UserDataPersistentUtility extends AbstractsDisk {

    private final static String LATEST_ACTIVITY_TIMESTAMP = "LATEST_ACTIVITY_TMSTMP";
    private final static String LINKFIRE_TOKEN = "LINKFIRE_TOKEN";
    private final static String LINKFIRE_EXPIRATION = "LINKFIRE_EXPIRATION";
    private final static String RECENTLY_TIMESTAMP = "RECENTLY_TIMESTAMP";
    private final static String PODCAST_SPEED = "PODCAST_SPEED";
    private final static String BUBBLE_NOTIFICATIONS = "BUBBLE_NOTIFICATIONS";
    private final static String BUBBLE_PERMISSION = "BUBBLE_PERMISSION";
    private final static String DOWNLOAD_ERRORS = "DOWNLOAD_ERRORS";
    private final static String RECOMMENDATIONS_PREFERENCES = "RECOMMENDATIONS";
    private final static String RECOMMENDATIONS_SEED_VALUE = "RECOMMENDATIONS_SEED_VALUE";
    private final static String RECOMMENDATIONS_SEED_DATE = "RECOMMENDATIONS_SEED_DATE";
    private final static String RECOMMENDATIONS_SEED_TYPE = "RECOMMENDATIONS_SEED_TYPE";

    private final Context context;

    /**
     * Methods that use the context field pass null to storage with this constructor. Only the
     * methods taking a Context argument get a real one.
     */
    public UserDataPersistentUtility() {
        this.context = null;
    }

    public UserDataPersistentUtility(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * Retrieves a boolean with the key "BUBBLE_PERMISSION".
     *
     * @return true if the bubble permission was already requested, false otherwise
     */
    public boolean getBubblePermissionRequested() {
        // Stays false until saveBubblePermissionRequested writes true. No method here resets it.
        return getValueDataStorage(context, BUBBLE_PERMISSION, false);
    }

    /**
     * Retrieves a bubble notifications object from the jsonString in the preferences
     *
     * @param context, the current context of this call
     * @return an arrayList of bubble notifications
     */
    public ArrayList<BubbleEvent> getBubbleNotifications(final Context context) {
        // Uses the Context argument, not the field, so it works with either constructor.
        SharedPreferences preferences = getSharedPreference(context);
        final String bubbleNotificationsString = preferences.getString(BUBBLE_NOTIFICATIONS, "");
        // The anonymous TypeToken subclass keeps the List<BubbleEvent> type argument at runtime
        // for Gson.
        final Type type = new TypeToken<List<BubbleEvent>>() {
        }.getType();
        // When nothing is stored the default "" is parsed, and Gson returns null for empty input.
        // Callers must handle null rather than an empty list.
        return (ArrayList<BubbleEvent>) GsonInstrumentation.fromJson(new Gson(), bubbleNotificationsString, type);
    }

    /**
     * Removes the bubble notifications from preferences
     *
     * @param context
     */
    public void removeBubbleNotifications(final Context context) {
        removeValueDataStorage(context, BUBBLE_NOTIFICATIONS);
    }

    /**
     * Retrieves a boolean with the key "DOWNLOAD_ERRORS".
     *
     * @return the boolean, false when no value is stored
     */
    public boolean getDownloadErrorsRemoved() {
        return getValueDataStorage(context, DOWNLOAD_ERRORS, false);
    }

    /**
     * Retrieves a timestamp with the key "LATEST_ACTIVITY_TMSTMP".
     *
     * @return the respective timestamp or -1 when no values is stored
     */
    public long getLatestActivityTimestamp() {
        // -1 marks "never saved" so that it is not confused with a real epoch timestamp.
        return getValueDataStorage(context, LATEST_ACTIVITY_TIMESTAMP, -1L);
    }

    /**
     * Retrieves an string with the key "LINKFIRE_EXPIRATION".
     *
     * @return the current linkfire expiration or null if not present
     */
    public String getLinkfireExpiration() {
        return getValueDataStorage(context, LINKFIRE_EXPIRATION);
    }

    /**
     * Retrieves an string with the key "LINKFIRE_TOKEN".
     *
     * @return the current linkfire token or null if not present
     */
    public String getLinkfireToken() {
        return getValueDataStorage(context, LINKFIRE_TOKEN);
    }

    /**
     * Retrieves a float value with the key "PODCAST_SPEED".
     *
     * @return the podcast speed, 1 when no value is stored
     */
    public float getPodcastSpeed() {
        // 1 is the default speed when none has been saved.
        return getValueDataStorage(context, PODCAST_SPEED, 1f);
    }

    @Override
    public String getPreferencesName(@NonNull Context context) {
        // Returns the same preferences name whatever the context is.
        return RECOMMENDATIONS_PREFERENCES;
    }

    public long getRecentlyTimestamp() {
        // Unlike the latest-activity timestamp, "not saved" reads as 0 here.
        return getValueDataStorage(context, RECENTLY_TIMESTAMP, 0L);
    }

    public String getSavedDate() {
        return getValueDataStorage(context, RECOMMENDATIONS_SEED_DATE);
    }

    public Integer getSavedPlaylistId() {
        // The literal key "home_playlist" must match removePlaylistId. -1 means no playlist is
        // saved.
        return getValueDataStorage(context, "home_playlist", -1);
    }

    public String getSavedSeed() {
        return getValueDataStorage(context, RECOMMENDATIONS_SEED_VALUE);
    }

    public boolean isGenreSeed() {
        return getBooleanValueDataStorage(context, RECOMMENDATIONS_SEED_TYPE);
    }

    public void removePlaylistId() {
        removeValueDataStorage(context, "home_playlist");
    }

    public void removeRecentlyTimestamp() {
        removeValueDataStorage(context, RECENTLY_TIMESTAMP);
    }

    /**
     * Saves a boolean in the persistent storage with the key: "BUBBLE_PERMISSION"
     */
    public void saveBubblePermissionRequested() {
        setValueDataStorage(context, BUBBLE_PERMISSION, true);
    }

    /**
     * Saves the bubble notifications array in persistent storage
     *
     * @param context, the context to use
     * @param events   the list of BubbleEvent to be stored
     */
    public void saveBubbleNotifications(final Context context, final List<BubbleEvent> events) {
        // getBubbleNotifications reads this key back as a JSON list of BubbleEvent, so the stored
        // form must stay compatible.
        setValueDataStorage(context, BUBBLE_NOTIFICATIONS, events);
    }

    /**
     * Saves a true value in the persistent storage with the key: "DOWNLOAD_ERRORS"
     */
    public void saveDownloadErrorsRemoved() {
        setValueDataStorage(context, DOWNLOAD_ERRORS, true);
    }

    /**
     * Saves a timestamp in the persistent storage with the key: "LATEST_ACTIVITY_TMSTMP"
     *
     * @param timestamp
     */
    public void saveLatestActivityTimestamp(long timestamp) {
        setValueDataStorage(context, LATEST_ACTIVITY_TIMESTAMP, timestamp);
    }

    /**
     * Saves a token and an expiration in the persistent storage with the key: "LINKFIRE_TOKEN" and "LINKFIRE_EXPIRATION"
     *
     * @param linkfireToken,      the token to be stored
     * @param linkfireExpiration, the expiration to be stored
     */
    public void saveLinkfireInfo(String linkfireToken, String linkfireExpiration) {
        // The token and its expiration are written as a pair, but the getters read them
        // independently.
        setValueDataStorage(context, LINKFIRE_TOKEN, linkfireToken);
        setValueDataStorage(context, LINKFIRE_EXPIRATION, linkfireExpiration);
    }

    public void savedPodcastSpeed(final float speed) {
        // Read back by getPodcastSpeed, which defaults to 1 when this was never called.
        setValueDataStorage(context, PODCAST_SPEED, speed);
    }

    /**
     * Saves a timestamp in the persistent storage with the key: "LATEST_ACTIVITY_TMSTMP"
     */
    public void saveLatestActivityTimestamp() {
        // Wall-clock milliseconds, so the value moves if the device clock is changed.
        final long value = System.currentTimeMillis();
        saveLatestActivityTimestamp(value);
    }

    public void saveRecentlyTimestamp(long timestamp) {
        setValueDataStorage(context, RECENTLY_TIMESTAMP, timestamp);
    }

    public void saveSeedInPreferences(final String seed, final String date, final boolean seedType) {
        // The seed value, date and type are written together and removed together by
        // removeSeedInPreferences. The type is read by isGenreSeed.
        setValueDataStorage(context, RECOMMENDATIONS_SEED_VALUE, seed);
        setValueDataStorage(context, RECOMMENDATIONS_SEED_DATE, date);
        setValueDataStorage(context, RECOMMENDATIONS_SEED_TYPE, seedType);
    }


    public void removeSeedInPreferences() {
        removeValueDataStorage(context, RECOMMENDATIONS_SEED_VALUE);
        removeValueDataStorage(context, RECOMMENDATIONS_SEED_DATE);
        removeValueDataStorage(context, RECOMMENDATIONS_SEED_TYPE);
    }
}
