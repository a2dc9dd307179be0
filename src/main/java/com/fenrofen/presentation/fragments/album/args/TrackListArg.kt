/*
 * Parcelable argument type whose single TrackList case wraps a list of TrackVO, parcelled through
 * @Parcelize.
 */
package com.fenrofen.presentation.fragments.album.args

import android.os.Parcelable
import com.alrarix.models.TrackVO
import kotlinx.parcelize.Parcelize

sealed class TrackListArg : Parcelable {
    @Parcelize
    class TrackList(val arg: List<TrackVO>) : TrackListArg()
}
