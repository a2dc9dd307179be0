/*
 * A parcelable genre entry made of a display name, a key and two background strings.
 */
package com.alrarix.podcast.model

import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import kotlinx.android.parcel.Parcelize

@Parcelize
@StabilityInferred(parameters = 0)
data class GenrePodcast(val name: String, val key: String, val backgroundStart: String,
                        val backgroundEnd: String) : Parcelable {
    /**
     * Declared in the body, so equality, copy and parcelling ignore it; an unparcelled genre has
     * position 0.
     */
    var position = 0

    companion object {
        @JvmStatic
        val ID: String = GenrePodcast::class.java.simpleName

        @JvmStatic
        val LIST = "${ID}LIST"
    }
}
