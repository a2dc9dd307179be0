/*
 * Applies a playlist-info Status to the view model and publishes it. Success stores the data, may
 * blur a cover collage, and clears a matching pending reload id. Error logs an exception and
 * publishes a retry dialog that repeats the request with the same context. Every path ends by
 * unblocking the list.
 */
package com.fenrofen.presentation.playlist

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.alrarix.common.utils.GeneralLog
import com.alrarix.models.AlertGenericException
import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.home.new_home.alert.PlayListInteraction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun PlaylistViewModel.handleRequestPlaylistInfoStatus(
    status: Status<PlaylistVO>,
    context: Context
) {
    _playListInfo.value = status
    if (status is Status.Success) {
        playlistVO = status.data
        val covers = playlistVO?.covers ?: listOf()
        // Two or more covers are needed; for example, one cover or a null list skips the blur.
        if (playlistVO?.covers != null && (covers.size > 1)) {
            viewModelScope.launch(Dispatchers.Main) {
                blurCollage(covers)
            }
        }
        // Only a reload aimed at this playlist is cleared; a reload pending for another id stays
        // set.
        if (reloadPlaylistId == playlistId) {
            reloadPlaylistId = null
        }
    }
    if (status is Status.Error) {
        GeneralLog.logException(AlertGenericException("ALERT_CUSTOM", null))
        val retryDialog =
            PlayListInteraction.RetryDialog(errorDialogUseCase.initializeTexts()) {
                requestPlaylistInfo(context)
            }
        _playListInteraction.value = retryDialog
    }
    _playListInfo.value = status
    invokeListBlocked(null, false)
}
