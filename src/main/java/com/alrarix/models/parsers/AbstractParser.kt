/*
 * Base for parsers that turn an input of type D into a result of type R, with string helpers that
 * subclasses call from parse. Each helper returns a fallback (0, 0.0, null, false or an empty
 * string) instead of throwing on bad input. The list helpers read the bracketed, comma-separated
 * form Gson writes for a string list, and getListIntegers builds on getListString.
 */
package com.alrarix.models.parsers

import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.Gson
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale

@StabilityInferred(parameters = 0)
abstract class AbstractParser<D, R> {

    abstract fun parse(poData: D): R

    /**
     * Returns 0 for an empty or non-integer string, so both "12a" and "" give 0.
     */
    fun getInt(value: String): Int {
        var result = 0

        if (!TextUtils.isEmpty(value)) {
            try {
                result = Integer.parseInt(value)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return result
    }

    /**
     * Returns null for null or empty input; otherwise it skips empty pieces and pieces that fail
     * to parse, so "[1,2,,x]" gives [1, 2].
     */
    fun getListIntegers(value: String?): List<Int>? {
        var result: MutableList<Int>? = null

        if (value != null && !TextUtils.isEmpty(value)) {
            result = ArrayList()

            val items = getListString(value)
            val itemCount = items!!.size

            for (indx in 0 until itemCount) {
                try {
                    if (items[indx].isNotEmpty()) {
                        result.add(items[indx].toInt())
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }

            }
        }

        return result
    }

    /**
     * Writes the list as a JSON array, the form getListString(String) reads.
     */
    fun getListString(listString: List<String>?): String = Gson().toJson(listString)

    fun getListString(value: String?): List<String>? {
        var result: MutableList<String>? = null

        if (value != null && !TextUtils.isEmpty(value)) {
            // Strips every quote and bracket, splits on commas and drops trailing empty pieces, so
            // ["a","b"] becomes [a, b]; spaces are kept.
            val split = value.replace("\"", "").replace("[", "").replace("]", "")
                .split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            result = ArrayList(Arrays.asList(*split))
        } else if (value != null && value.isNotEmpty()) {
            result = ArrayList()
            result.add(value)
        }

        return result
    }


    fun getDouble(value: String): Double {
        var result = 0.0

        if (!TextUtils.isEmpty(value)) {
            try {
                // A comma is taken as the decimal separator, so "3,5" parses to 3.5; unparsable
                // text gives 0.0.
                result = java.lang.Double.parseDouble(value.replace(",", "."))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return result
    }

    /**
     * Expects the yyyy-MM-dd HH:mm:ss pattern, read in the default locale and time zone; null,
     * empty or non-matching input yields null.
     */
    fun getDate(value: String?): Date? {
        var result: Date? = null
        if (!TextUtils.isEmpty(value)) {
            val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            try {
                result = format.parse(value!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return result
    }

    fun getBoolean(value: String?): Boolean {
        // Only "true" in any case or "1" count as true; null, empty and every other value give
        // false.
        return value != null && !TextUtils.isEmpty(value) && (value.equals("true", ignoreCase = true) || value.equals("1", ignoreCase = true))
    }

    companion object {
        val TAG: String = this::class.java.simpleName

        /**
         * Maps each key to the piece between its first and second =, then returns the value for id
         * or an empty string; in "a=1&a=2&b=", a maps to "2" and b is skipped.
         */
        fun getFromQueryString(queryStr: String?, id: String): String {
            var result = ""
            val values = HashMap<String, String>()

            if (queryStr != null && queryStr.isNotEmpty()) {
                val parameters = queryStr.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                var split: Array<String>

                for (i in parameters.indices) {
                    split = parameters[i].split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val key = if (split.isNotEmpty()) split[0] else ""
                    if (split.size > 1) {
                        values[key] = parameters[i].split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                    }
                }
            }

            if (values.containsKey(id)) {
                result = values[id]!!
            }

            return result
        }
    }
}
