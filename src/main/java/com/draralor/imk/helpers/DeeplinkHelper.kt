/*
 * Stores one pending deep link string and the time it was saved as two keys in
 * PersistentDataDiskUtility. It counts that link as present only until an expiration window has
 * passed. saveDeeplinkInSharedPreferences writes both keys and removeDeeplinkInSharedPreferences
 * clears both. hasDeeplink reads them back and compares the saved time plus the duration taken
 * from ApaManager metadata against the current time. Static string helpers check or slice link
 * text, and match tests the wrapped Uri.
 */
package com.draralor.imk.helpers

import android.content.Context
import android.net.Uri
import com.alrarix.managers.ApaManager
import com.alrarix.models.DeeplinkConfig
import com.draralor.imk.disk.PersistentDataDiskUtility
import com.draralor.imk.lib.R
import com.draralor.imk.utils.Util

class DeeplinkHelper(var uri: Uri) {
    companion object {
        const val DEEPLINK_KEY = "deeplink_key"
        const val DEEPLINK_CREATION_TIME = "deeplink_creation_time"
        const val DEEPLINK_VALIDATE_TOKEN = "validateregister/token"
        const val DEEPLINK_RECOVERY = "recoveryLogin/token/"

        @JvmStatic
        fun getDataAfter(deeplink: String, text: String): String {
            if (Util.isEmpty(deeplink) || Util.isEmpty(text)) return ""
            val index = deeplink.indexOf(text)
            if (index < 0) return ""
            return deeplink.substring(index + text.length)
        }

        @JvmStatic
        fun removeDeeplinkInSharedPreferences(context: Context?) {
            val preferences = PersistentDataDiskUtility.getInstance()
            // The context must not be null; a null context throws before either key is removed.
            preferences.removeValueDataStorage(context!!, DEEPLINK_KEY)
            preferences.removeValueDataStorage(context, DEEPLINK_CREATION_TIME)
        }

        @JvmStatic
        fun isValidDeeplink(context: Context, deepLink: String?): Boolean {
            val schema = context.getString(R.string.imu_schema_cm)
            val prodHost = context.getString(R.string.imu_host_prod)
            val betaHost = context.getString(R.string.imu_host_beta)
            // A link passes if it starts with the schema or contains either host anywhere in the
            // string, so a host inside a query also matches.
            return deepLink != null && deepLink.isNotEmpty() && (deepLink.startsWith(schema) || deepLink.contains(
                prodHost
            ) || deepLink.contains(betaHost))
        }

        @JvmStatic
        fun getDeeplinkFromSharedPreferences(context: Context): Uri? {
            val preferences = PersistentDataDiskUtility.getInstance()
            val deepLinkString: String? = preferences.getValueDataStorage(context, DEEPLINK_KEY, null)
            var uri: Uri? = null
            // A stored empty string counts as no deep link, so hasDeeplink returns false for it.
            if (Util.isNotEmpty(deepLinkString)) {
                uri = Uri.parse(deepLinkString)
            }
            return uri
        }

        private fun getDeeplinkCreationTime(context: Context): Long {
            val preferences = PersistentDataDiskUtility.getInstance()
            // Returns -1 when no time was saved, which puts expiry at duration minus 1 ms after
            // the epoch, so the link is effectively always expired.
            return preferences.getLongValueDataStorage(context, DEEPLINK_CREATION_TIME, -1L)
        }

        @Synchronized
        @JvmStatic
        fun hasDeeplink(ctx: Context): Boolean {
            val hasDeeplinkInSharedPreferences = getDeeplinkFromSharedPreferences(ctx) != null
            val isSavedDeepLinkExpired: Boolean =
                isSavedDeepLinkExpired(ctx, System.currentTimeMillis())
            // The link must be present and unexpired; both values are read inside the
            // companion-level lock.
            return hasDeeplinkInSharedPreferences && !isSavedDeepLinkExpired
        }

        @JvmStatic
        fun saveDeeplinkInSharedPreferences(
            context: Context?,
            deeplink: String?,
            currentTimeMillis: Long
        ) {
            // A null or empty link is stored as "", which getDeeplinkFromSharedPreferences later
            // reads back as absent.
            val keyDeepLink = if (Util.isEmpty(deeplink)) "" else deeplink!!
            val preferences = PersistentDataDiskUtility.getInstance()
            preferences.setValueDataStorage(context!!, DEEPLINK_KEY, keyDeepLink)
            preferences.setValueDataStorage(context, DEEPLINK_CREATION_TIME, currentTimeMillis)
        }

        @JvmStatic
        fun isSavedDeepLinkExpired(context: Context, currentTimeMillis: Long): Boolean {
            val creationTime = getDeeplinkCreationTime(context)
            // With expirationTime 300 and a save at 1,000,000 ms, the link expires after 1,300,000
            // ms; exactly 1,300,000 still counts as valid.
            return currentTimeMillis > creationTime + deepLinkDuration
        }

        const val DEEPLINK_RECENTLY_LISTENED: String = "recentlyListened"
        const val DEEPLINK_AUTH = "deeplink/auth"
        private val deepLinkDuration: Long
            get() {
                val metadata = ApaManager.getInstance().metadata
                // The duration is read again on each access, so changes to the metadata apply to
                // links that are already saved. expirationTime is multiplied by 1000 to give
                // milliseconds.
                val deeplinkConfig = metadata.deeplinkConfig ?: DeeplinkConfig()
                return deeplinkConfig.expirationTime * 1000L
            }
    }

    fun match(type: String?): Boolean {
        // This is a plain substring test on the whole Uri text; a null type throws.
        return uri.toString().contains(type!!)
    }
}
