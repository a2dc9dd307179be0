/*
 * Formats podcast episode metadata. Second counts become readable duration text, "mm:ss" or
 * "hh:mm:ss" strings become seconds or milliseconds, feed publication dates are reformatted, and
 * results are written into TextViews. getDurationEpisodeLeft, getDurationFormat,
 * podcastDataMetrics and podcastDuration catch parse errors and fall back to an empty string or
 * the input. The two getDurationTotal functions do not catch errors, so a non-numeric part throws.
 */
package com.alrarix.extensionfunctions

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.text.util.Linkify
import android.widget.TextView

import com.alrarix.common.utils.GeneralLog
import com.draralor.imk.model.Store

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Takes a count of seconds and drops the seconds from the output. For example, 3725 gives "1 hr 02
 * min " and 125 gives "02 min ", both with a trailing space. Non-numeric input gives "".
 */
fun getDurationEpisodeLeft(duration: String): String {
    return try {
        val time = java.lang.Long.valueOf(duration)
        if (time >= 3600) String.format("%d hr %02d min ", time / 3600, time % 3600 / 60) else String.format("%02d min ", time % 3600 / 60)
    } catch (ignored: Exception) {
        ""
    }
}

/**
 * For example, 3725 seconds gives "01:02:05 " and 125 gives "02:05 ". The hour field appears only
 * from 3600 seconds upward.
 */
fun getDurationFormat(duration: String): String {
    return try {
        val time = java.lang.Long.valueOf(duration)
        if (time >= 3600) String.format("%02d:%02d:%02d ", time / 3600, time % 3600 / 60, time % 60) else String.format("%02d:%02d ", time % 3600 / 60, time % 60)
    } catch (ignored: Exception) {
        ""
    }
}

/**
 * Works like getDurationTotalSeconds and multiplies by 1000. For example, "1:02:05" gives 3725
 * seconds and returns 3725000. A string with any other number of parts gives 0.
 */
fun getDurationTotalMilliSeconds(durationString: String): Long {
    return run {
        val arrSplit = durationString.split(":")
        val size = arrSplit.size
        when (size) {
            2 -> {
                val seconds = arrSplit[1].trim()
                val minutes = arrSplit[0].trim()
                minutes.toLong() * 60 + seconds.toLong()
            }
            3 -> {
                val seconds = arrSplit[2].trim()
                val minutes = arrSplit[1].trim()
                val hours = arrSplit[0].trim()
                // The "00" branch gives the same value as the full formula; it only skips the hour
                // term.
                if (hours != "00") {
                    hours.toLong() * 60 * 60 + minutes.toLong() * 60 + seconds.toLong()
                } else {
                    minutes.toLong() * 60 + seconds.toLong()
                }
            }
            else -> 0
        }
    } * 1000
}

/**
 * For example, "02:05" gives 2*60+5 = 125. Parts are trimmed before parsing, so " 02: 05" also
 * works.
 */
fun getDurationTotalSeconds(durationString: String): Long {
    val arrSplit = durationString.split(":")
    val size = arrSplit.size
    return when (size) {
        2 -> {
            val seconds = arrSplit[1].trim()
            val minutes = arrSplit[0].trim()
            minutes.toLong() * 60 + seconds.toLong()
        }
        3 -> {
            val seconds = arrSplit[2].trim()
            val minutes = arrSplit[1].trim()
            val hours = arrSplit[0].trim()
            if (hours != "00") {
                hours.toLong() * 60 * 60 + minutes.toLong() * 60 + seconds.toLong()
            } else {
                minutes.toLong() * 60 + seconds.toLong()
            }
        }
        else -> 0
    }
}

/**
 * Locale.US lets English day and month names parse whatever the device locale is. On failure the
 * error is logged and the input is returned unchanged.
 */
fun podcastDataMetrics(pubDate: String): String {
    var strDate = pubDate
    try {
        val currentFormatDate = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US)
        val date = currentFormatDate.parse(pubDate)
        val newFormatDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        strDate = newFormatDate.format(date!!)
    } catch (e: Exception) {
        GeneralLog.e("DateInvalid-Podcast", e)
    }
    return strDate
}

/**
 * The date is formatted in the locale from Store.getLocaleCodeConfig; if it cannot be parsed, the
 * date part stays empty. With no durationString, duration is read as seconds, so 3725 gives "1 hr
 * 02 min 05 sec". Otherwise the string is split, so "00:12:30" gives "12 min 30 seg". Any other
 * part count, or a non-numeric duration, falls back to the raw duration text. The view shows "date
 * - duration".
 */
fun TextView.podcastDuration(pubDate: String, duration: String, durationString: String) {
    var durationIn24Format = ""
    try {
        val currentFormatDate = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US)
        val date = currentFormatDate.parse(pubDate)

        val dayOfTheWeek = SimpleDateFormat("dd MMMM yyyy", Store.getLocaleCodeConfig(this.context))
        durationIn24Format = dayOfTheWeek.format(date!!)
    } catch (e: Exception) {
        GeneralLog.e("DateInvalid-Podcast", e)
    }

    var durationString = durationString
    durationString = if(durationString.isEmpty()) {
        try {
            val time = java.lang.Long.valueOf(duration)
            if (time < 3600) {
                String.format("%02d min %02d sec", time % 3600 / 60, time % 60)
            } else {
                String.format("%d hr %02d min %02d sec", time / 3600, time % 3600 / 60, time % 60)
            }
        } catch (ignored: Exception) {
            duration
        }
    } else {
        val arrDurationSplit = durationString.split(":")
        if(arrDurationSplit.size == 2) {
            arrDurationSplit[0] + " min " + arrDurationSplit[1] + " seg"
        }else if(arrDurationSplit.size == 3){
            if(arrDurationSplit[0] == "00") {
                arrDurationSplit[1] + " min " + arrDurationSplit[2] + " seg"
            }else{
                arrDurationSplit[0] + " hr " + arrDurationSplit[1] + " min " + arrDurationSplit[2] + " seg"
            }
        } else {
            duration
        }
    }
    text = String.format("%s - %s", durationIn24Format, durationString)
}

/**
 * The plain text is set first and then replaced by the parsed HTML, and Linkify then makes web
 * addresses, emails, phone numbers and map addresses clickable.
 */
fun TextView.podcastHTML(text: String) {
    this.text = text
    // Images in the HTML are replaced by an empty drawable
    this.text = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT, { source ->
        val d = LevelListDrawable()
        val empty = ColorDrawable(Color.TRANSPARENT)
        d.addLevel(0, 0, empty)
        // Zero bounds mean the placeholder takes up no space in the laid-out text.
        d.setBounds(0, 0, 0, 0)
        d
    }, null)
    Linkify.addLinks(
        this,
        Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS or Linkify.MAP_ADDRESSES
    )
}
