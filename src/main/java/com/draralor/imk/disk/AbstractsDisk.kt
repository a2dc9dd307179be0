/*
 * Wraps Android SharedPreferences in a typed read and write layer, and each subclass picks the
 * backing file through getPreferencesName. Strings and string sets go through encryptValue on
 * write and decryptValue on read. Int, Long, Float and Boolean values are stored as plain
 * preference values. Every write commits with apply. Most getters catch read exceptions, log them
 * through GeneralLog and return the caller's default. The single-value setters remove the key for
 * an empty string or set instead of writing it.
 */
package com.draralor.imk.disk

import android.content.Context
import android.content.SharedPreferences
import com.alrarix.common.utils.GeneralLog
import com.newrelic.com.google.gson.Gson
import com.draralor.imk.utils.Encrypt

abstract class AbstractsDisk {
    abstract fun getPreferencesName(context: Context): String
    /**
     * Clears only the keys in this subclass's preferences file and leaves other disks untouched.
     */
    open fun clearDisk(context: Context) {
        getEditor(context).clear().apply()
    }

    fun contains(context: Context, key: String): Boolean {
        return getSharedPreference(context).contains(key)
    }

    fun getBooleanValueDataStorage(context: Context, key: String): Boolean {
        return getValueDataStorage(context, key, false)
    }

    /**
     * Each call opens a fresh editor, so separate setter calls commit separately; the map setter
     * reuses one editor for a whole batch.
     */
    fun getEditor(context: Context): SharedPreferences.Editor {
        return getSharedPreference(context).edit()
    }

    /**
     * Builds a HashSet of ciphertexts and leaves out any value for which encryptValue returns
     * null, so an input of {"", "x"} yields a one-element set.
     */
    fun getEncryptedSetString(originalValue: Set<String>): Set<String> {
        val set: MutableSet<String> =
            HashSet()
        for (value in originalValue) {
            val item = encryptValue(value)
            if (item != null) {
                set.add(item)
            }
        }
        return set
    }

    /**
     * Unlike the Long overload of getValueDataStorage, this does not catch a stored value of
     * another type, so the ClassCastException from SharedPreferences reaches the caller.
     */
    fun getLongValueDataStorage(context: Context, key: String?, defaultVal: Long): Long {
        return getSharedPreference(context).getLong(key, defaultVal)
    }

    /**
     * Both the file lookup and the name lookup go through the application context, so every caller
     * context resolves to the same file.
     */
    open fun getSharedPreference(context: Context): SharedPreferences {
        return context.applicationContext.getSharedPreferences(getPreferencesName(context.applicationContext), Context.MODE_PRIVATE)
    }

    /**
     * Returns defaultVal when the key is missing or the read throws, for example when the key
     * holds a String.
     */
    fun getValueDataStorage(
        context: Context,
        key: String,
        defaultVal: Boolean,
    ): Boolean {
        var toReturn = defaultVal
        try {
            toReturn = getSharedPreference(
                context
            ).getBoolean(key, defaultVal)
        } catch (e: Exception) {
            GeneralLog.e("the key requested is not a boolean")
        }
        return toReturn
    }

    /**
     * A missing or empty stored set returns defaultVal. A non-empty set whose every entry fails to
     * decrypt returns an empty set instead of the default.
     */
    fun getValueDataStorageSet(
        context: Context,
        key: String,
        defaultVal: Set<String>,
    ): Set<String> {
        var toReturn = defaultVal

        val set = getSharedPreference(
            context
        ).getStringSet(key, null)
        if (set != null && set.isNotEmpty()) {
            // Stored entries are encrypted; drop the ones that can't be decrypted
            val toReturnDecrypted: MutableSet<String> = HashSet()
            for (currentValue in set) {
                val value = decryptValue(currentValue)
                if (value != null) {
                    toReturnDecrypted.add(value)
                }
            }
            toReturn = toReturnDecrypted
        }
        return toReturn
    }

    /**
     * A null or empty key is ignored rather than passed to the editor.
     */
    open fun removeValueDataStorage(context: Context, key: String?) {
        if (key == null || key.isEmpty()) return
        getEditor(context).remove(key).apply()
    }

    fun setValueDataStorage(context: Context, key: String, value: Boolean) {
        getEditor(
            context
        ).putBoolean(key, value).apply()
    }

    fun setValueDataStorage(context: Context, key: String, value: Long) {
        getEditor(
            context
        ).putLong(key, value).apply()
    }

    fun getValueDataStorage(context: Context, key: String, defaultVal: Long): Long {
        var toReturn = defaultVal
        try {
            toReturn = getSharedPreference(
                context
            ).getLong(key, defaultVal)
        } catch (e: Exception) {
            GeneralLog.e("the key requested is not a long")
        }
        return toReturn
    }

    /**
     * A null or empty value deletes the key, so a later read returns the caller's default rather
     * than an empty string.
     */
    fun setValueDataStorage(context: Context, key: String, value: String?) {
        if (value == null || value.isEmpty()) {
            removeValueDataStorage(context, key)
            return
        }
        getEditor(context).putString(key, encryptValue(value)).apply()
    }

    fun getValueDataStorage(context: Context, key: String): String? {
        return getValueDataStorage(context, key, null)
    }

    /**
     * The first raw read only checks for presence, and a missing or empty entry keeps defaultVal.
     * Otherwise the stored text is read again and decrypted. That result is returned even when
     * decryptValue gives null, which then replaces the default.
     */
    fun getValueDataStorage(context: Context, key: String, defaultVal: String?): String? {
        var toReturn = defaultVal
        try {
            val value = getSharedPreference(context).getString(key, null)
            if (value != null && !value.isEmpty()) {
                toReturn = decryptValue(
                    getSharedPreference(
                        context
                    ).getString(key, defaultVal)
                )
            }
        } catch (e: Exception) {
            GeneralLog.e("the key requested is not a String")
        }
        return toReturn
    }

    fun setValueDataStorage(context: Context, key: String, value: Int) {
        getEditor(
            context
        ).putInt(key, value).apply()
    }

    fun setValueDataStorage(context: Context, key: String, value: Float) {
        getEditor(
            context
        ).putFloat(key, value).apply()
    }

    /**
     * Removing the key on empty matches getValueDataStorageSet, which treats an empty stored set
     * the same as a missing one.
     */
    fun setValueDataStorage(context: Context, key: String, value: Set<String>) {
        if (value.isEmpty()) {
            getEditor(
                context
            ).remove(key).apply()
        } else {
            getEditor(
                context
            ).putStringSet(key, getEncryptedSetString(value)).apply()
        }
    }

    fun getValueDataStorage(context: Context, key: String, defaultVal: Float): Float {
        // The parameter is shadowed by a local variable, so one variable carries both the default
        // and the value that was read.
        var defaultVal = defaultVal
        try {
            defaultVal = getSharedPreference(
                context
            ).getFloat(key, defaultVal)
        } catch (e: Exception) {
            GeneralLog.e("the key requested is not a float")
        }
        return defaultVal
    }

    /**
     * Writes all entries through one editor with a single apply. Strings are encrypted, and sets
     * have each element encrypted. Values of other types, such as Float or null, are skipped. An
     * empty String encrypts to null, and putting null removes that key.
     */
    fun setValueDataStorage(context: Context, map: HashMap<String, Any>) {
        if (map.isEmpty()) {
            return
        }
        val editor = getEditor(context)
        val keySet = map.keys
        for (key in keySet) {
            val objectValue = map[key]
            if (objectValue is String) {
                editor.putString(key, encryptValue(objectValue))
            } else if (objectValue is Int) {
                editor.putInt(key, objectValue as Int)
            } else if (objectValue is Long) {
                editor.putLong(key, objectValue as Long)
            } else if (objectValue is Boolean) {
                editor.putBoolean(key, objectValue as Boolean)
            } else if (objectValue is Set<*>) {
                @Suppress("UNCHECKED_CAST")
                editor.putStringSet(key, getEncryptedSetString(objectValue as Set<String>))
            }
        }
        editor.apply()
    }

    fun getValueDataStorage(context: Context, key: String, defaultVal: Int): Int {
        var result = defaultVal
        try {
            result = getSharedPreference(
                context
            ).getInt(key, defaultVal)
        } catch (e: Exception) {
            GeneralLog.e("the key requested is not a int")
        }
        return result
    }

    /**
     * Stores the list as plain Gson JSON without passing it through encryptValue; Gson writes a
     * null list as the text "null".
     */
    fun <T> setValueDataStorage(context: Context, key: String?, list: List<T>?) {
        val gson = Gson()
        val json = gson.toJson(list)
        getEditor(context).putString(key, json).apply()
    }

    fun decryptValue(value: String?): String? {
        return Encrypt.decryptMessage(value)
    }

    /**
     * Returns null for null or empty input without calling Encrypt, and the set and map writers
     * rely on this to drop or remove such values.
     */
    fun encryptValue(value: String?): String? {
        return if (value != null && !value.isEmpty()) {
            Encrypt.encryptMessage(value)
        } else null
    }
}
