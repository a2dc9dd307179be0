/*
 * Saves notification text strings in the private SharedPreferences file "notification_texts" and
 * reads them back. Each setter writes its group of keys in one editor and saves it with apply().
 * Each getter reads one key and falls back to an empty string when that key was never written or
 * was cleared.
 */
package com.alrarix.playermanager.utils

import android.content.Context
import android.content.SharedPreferences

class TextPreferences(context: Context) {

    companion object {
        const val KEY_LOW_STORAGE = "low_storage"
        const val KEY_NO_NETWORK = "no_network"
        const val KEY_DOWNLOAD_COMPLETE = "download_complete"
        const val KEY_TRACK_TITLE = "track_title"
        const val KEY_PODCAST_TITLE = "podcast_title"
        const val KEY_TRACK_SINGLE_REMAINING = "track_singleRemaining"
        const val KEY_PODCAST_SINGLE_REMAINING = "podcast_singleRemaining"
        const val KEY_TRACK_MULTIPLE_REMAINING = "trackmultipleRemaining"
        const val KEY_PODCAST_MULTIPLE_REMAINING = "podcast_multipleRemaining"
    }

    /**
     * The file name is fixed, so every TextPreferences instance reads and writes the same keys.
     */
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("notification_texts", Context.MODE_PRIVATE)

    fun setDefaultTexts(
        lowStorage: String, noNetwork: String, downloadCompleted: String,
    ) {
        // All three puts share one edit, so they become visible together. apply() updates memory
        // at once and writes to disk in the background.
        sharedPreferences.edit().apply {
            putString(KEY_LOW_STORAGE, lowStorage)
            putString(KEY_NO_NETWORK, noNetwork)
            putString(KEY_DOWNLOAD_COMPLETE, downloadCompleted)
            apply()
        }
    }

    /**
     * Calling this again overwrites the earlier podcast values, and the track keys are left
     * untouched.
     */
    fun setPodcast(
        title: String,
        singleRemaining: String,
        multipleRemaining: String
    ) {
        sharedPreferences.edit().apply {
            putString(KEY_PODCAST_TITLE, title)
            putString(KEY_PODCAST_SINGLE_REMAINING, singleRemaining)
            putString(KEY_PODCAST_MULTIPLE_REMAINING, multipleRemaining)
            apply()
        }
    }

    /**
     * The track counterpart of setPodcast, writing only the track keys.
     */
    fun setTrack(
        title: String,
        singleRemaining: String,
        multipleRemaining: String
    ) {
        sharedPreferences.edit().apply {
            putString(KEY_TRACK_TITLE, title)
            putString(KEY_TRACK_SINGLE_REMAINING, singleRemaining)
            putString(KEY_TRACK_MULTIPLE_REMAINING, multipleRemaining)
            apply()
        }
    }

    /**
     * A missing key yields the non-null default "" rather than null, as in every getter below.
     */
    fun getMsgLowStorage(): String {
        return sharedPreferences.getString(KEY_LOW_STORAGE, "")!!
    }

    fun getMsgNoNetwork(): String {
        return sharedPreferences.getString(KEY_NO_NETWORK, "")!!
    }

    fun getMsgDownloadCompleted(): String {
        return sharedPreferences.getString(KEY_DOWNLOAD_COMPLETE, "")!!
    }

    fun getTrackTitle(): String {
        return sharedPreferences.getString(KEY_TRACK_TITLE, "")!!
    }

    fun getPodcastTitle(): String {
        return sharedPreferences.getString(KEY_PODCAST_TITLE, "")!!
    }

    fun getTrackSingleRemaining(): String {
        return sharedPreferences.getString(KEY_TRACK_SINGLE_REMAINING, "")!!
    }

    fun getPodcastSingleRemaining(): String {
        return sharedPreferences.getString(KEY_PODCAST_SINGLE_REMAINING, "")!!
    }

    fun getTrackMultipleRemaining(): String {
        return sharedPreferences.getString(KEY_TRACK_MULTIPLE_REMAINING, "")!!
    }

    fun getPodcastMultipleRemaining(): String {
        return sharedPreferences.getString(KEY_PODCAST_MULTIPLE_REMAINING, "")!!
    }

    /**
     * Removes every key, including the default texts, so all getters return "" until the setters
     * run again.
     */
    fun clearPreferences() {
        sharedPreferences.edit().clear().apply()
    }
}
