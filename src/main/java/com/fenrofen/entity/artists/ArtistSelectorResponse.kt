/*
 * Wraps an artist selection, a skipped flag and an optional origin in a Parcelable, so it can pass
 * between Android components.
 */
package com.fenrofen.entity.artists

import android.os.Parcelable
import com.alrarix.models.ArtistTop
import com.alrarix.models.ArtistVO
import kotlinx.parcelize.Parcelize

@Parcelize
data class ArtistSelectorResponse(
    val artistsTop: List<ArtistTop> = emptyList(),
    val artistsVo: List<ArtistVO> = emptyList(),
    val isSkipped: Boolean = false,
    val origin: String? = null,
) : Parcelable
