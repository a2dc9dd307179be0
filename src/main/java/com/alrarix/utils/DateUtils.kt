/*
 * Parses strings in the pattern yyyy-MM-dd HH:mm:ss, formats them for display as day, capitalised
 * month name and year, and compares dates by calendar day. Each call builds new SimpleDateFormat
 * instances, which use the default locale and time zone.
 */
package com.alrarix.utils

import android.annotation.SuppressLint
import com.alrarix.common.utils.GeneralLog
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    @JvmStatic
    @SuppressLint("SimpleDateFormat")
    fun getDate(dtExpiration: String?) : Date? {
        // Null or empty input gives null without parsing; a parse failure is logged at debug level
        // and also gives null.
        return if (dtExpiration.isNullOrEmpty() ) null
        else {
            val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            try {
                format.parse(dtExpiration)
            } catch (e: Exception) {
                GeneralLog.d(TAG, "getDate $dtExpiration", e)
                null
            }
        }
    }

    @JvmStatic
    @SuppressLint("SimpleDateFormat")
    fun getSimpleDate(expirationDate: String?): String? {
        // Starts as the input, so a string neither pattern can parse is returned unchanged.
        var date = expirationDate
        // The month name's first letter is uppercased, e.g. a month name "marzo" becomes "Marzo".
        try {
            val sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val dateParse = sdf1.parse(expirationDate)

            //dd MMMM yyyy
            val dateFormat = SimpleDateFormat("dd")
            val dateFormat1 = SimpleDateFormat("MMMM")
            val dateFormat2 = SimpleDateFormat("yyyy")
            if (dateParse != null) {
                return  "" + dateFormat.format(dateParse) + " " +
                        StringBuilder().append(dateFormat1.format(dateParse).substring(0, 1).uppercase(Locale.ROOT)).append(dateFormat1.format(dateParse).substring(1)).toString() +
                        " " + dateFormat2.format(dateParse)
            }
            return date
        } catch (e: Exception) {

        }

        // Reached only when the date-time parse throws, so a date-only string is tried here; a
        // null input throws in both parses and returns null.
        try {
            val sdf1 = SimpleDateFormat("yyyy-MM-dd")
            val dateParse = sdf1.parse(expirationDate)

            //dd MMMM yyyy
            val dateFormat = SimpleDateFormat("dd")
            val dateFormat1 = SimpleDateFormat("MMMM")
            val dateFormat2 = SimpleDateFormat("yyyy")
            if (dateParse != null) {
                date =  "" + dateFormat.format(dateParse) + " " +
                        (dateFormat1.format(dateParse).substring(0, 1).uppercase(Locale.ROOT)) +
                        (dateFormat1.format(dateParse).substring(1)) +
                        " " + dateFormat2.format(dateParse)
            }
        } catch (e: Exception) {

        }
        return date
    }

    @JvmStatic
    fun isSameDay(date1: Date, date2: Date): Boolean {
        // Both dates are set in default-zone calendars, so the day boundary is local midnight on
        // the device.
        val  calendar1 = Calendar.getInstance().also{ it.time = date1 }
        val  calendar2 = Calendar.getInstance().also{ it.time = date2 }
        return isSameDay(calendar1, calendar2)
    }

    @JvmStatic
    fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        // Fields are read in each calendar's own time zone; comparing era keeps years of different
        // eras from matching.
        return (cal1[Calendar.ERA] == cal2[Calendar.ERA]
                && cal1[Calendar.YEAR] == cal2[Calendar.YEAR]
                && cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR])
    }

    private fun convertDate(date: String): Int {
        var dd = 0
        try {
            dd = date.toInt()
        } catch (e: Exception) {
        }
        return dd
    }

    /**
     * Canonical class name, used as the log tag in getDate.
     */
    private val TAG = "${DateUtils::class.java.canonicalName}"
}
