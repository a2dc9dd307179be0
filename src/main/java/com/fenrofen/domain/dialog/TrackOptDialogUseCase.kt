/*
 * Contract for acting on a track: queueing it last or next, reading and toggling its favourite
 * flag, starting radio from it, checking whether base controls are allowed, and getting an
 * incomplete-data error text.
 */
package com.fenrofen.domain.dialog

import android.content.Context
import com.alrarix.models.TrackVO

interface TrackOptDialogUseCase {

    fun addLastTrack(track: TrackVO)
    fun addNextTrack(track: TrackVO)
    suspend fun getTrackFavoriteStatus(id: String): Boolean
    fun isBaseControlsAllowed(): Boolean
    suspend fun Context.onFavoriteClick(
        track: TrackVO,
        currentState: Boolean
    ): Boolean
    fun onRadioClick(track: TrackVO)
    fun getIncompleteDataErrorMessage(): String
}
