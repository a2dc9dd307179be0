/*
 * Holds a process-wide map from string keys to string values. Every typed add stores its value as
 * text, and the typed getters convert it back to Boolean or Int, falling back to a default. Each
 * add, get and delete logs the key and its value.
 */
package com.alrarix.utils

import com.alrarix.common.utils.GeneralLog

/**
 * Cache Class for values used when can not be reached by the out side.
 */
object MemCacheHelper {

    var ourInstance: MemCacheHelper? = null

    val TAG: String = MemCacheHelper::class.java.simpleName

    var map: HashMap<String, String> = HashMap()

    @JvmStatic
    val instance: MemCacheHelper
        get() {
            // On first access ourInstance is set to this object, so instance always returns the
            // object itself.
            ourInstance = ourInstance ?: this

            return ourInstance!!
        }

    fun addMemCache(id: String, data: String) {
        map.put(id, data)
        GeneralLog.i(TAG, "addMemCache: $id = $data")
    }

    fun deleteFromCache(id: String) {
        GeneralLog.i(TAG, "deletedeleteFromCacheFromCache: " + id + " = " + map.get(id))
        map.remove(id)
    }

    fun getMemCache(id: String): String? {
        GeneralLog.i(TAG, "getMemCache: " + id + " = " + map.get(id))
        return map.get(id)
    }

    fun addMemCache(id: String, data: Int) {
        map.put(id, data.toString())
        GeneralLog.i(TAG, "addMemCache: $id = $data")
    }

    fun getMemCache(id: String, defaultValue: Boolean): Boolean {
        GeneralLog.i(TAG, "getMemCache: " + id + " = " + map.get(id))
        // Only stored text equal to "true", ignoring case, gives true, and any other stored text
        // gives false. The default is used only when the key is absent.
        return if (map.containsKey(id)) {
            "true".equals(map.get(id), true)
        } else defaultValue
    }

    fun addMemCache(id: String, data: Boolean) {
        map.put(id, data.toString())
        GeneralLog.i(TAG, "addMemCache: $id = $data")
    }

    fun getMemCache(id: String, defaultValue: Int): Int {
        GeneralLog.i(TAG, "getMemCache:  " + id + " = " + map.get(id))
        var value = defaultValue
        if (map.containsKey(id)) {
            if (map.get(id) != null && map.get(id) != "") {
                // Empty or non-numeric text such as "12a" keeps defaultValue, because the parse
                // error is caught.
                try {
                    value = Integer.parseInt(map.get(id)!!)
                } catch (e: Exception) {
                }
            }
        }
        return value
    }
}
