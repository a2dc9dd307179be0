/*
 * Models a playlist edit call's states: idle, loading, a typed result, or retry.
 */
package com.fenrofen.entity.playlist.edit

import com.fenrofen.entity.common.ErrorDialogFields

/**
 * Covariant T lets the data-free states extend Nothing, so they fit any EditPlaylistExecutor<T>.
 */
sealed interface EditPlaylistExecutor<out T> {
    object None : EditPlaylistExecutor<Nothing>
    object Loading : EditPlaylistExecutor<Nothing>
    data class Success<out T>(val data: T) : EditPlaylistExecutor<T>
    data class Retry(val fields: ErrorDialogFields, val action: () -> Unit) : EditPlaylistExecutor<Nothing>
}
