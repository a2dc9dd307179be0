/*
 * Turns the callback-based playlist repository into cold Kotlin flows that the My Music lists
 * screen collects. Each loader wraps a repository request in suspendCoroutine. On success it emits
 * the list paired with a None interaction; when the result is null or the request fails, it emits
 * an empty list paired with a retry dialog. Playlist creation emits Loading first, then sends an
 * analytics event and either navigates to the new playlist or adds an item to it, and it falls
 * back to a toast on failure. Because the flows are cold, every collect repeats the request, while
 * cache resets, sheet texts and cache reads pass straight through to the repositories.
 */
package com.fenrofen.domain.usecase.mymusic.lists

import android.content.Context
import android.os.Bundle

import androidx.annotation.VisibleForTesting

import com.alrarix.common.utils.GeneralLog
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.AlertGenericException
import com.alrarix.models.PlaylistVO
import com.alrarix.models.exceptions.PlaylistAlreadyExistsException
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.common.AddToPlaylistUseCase
import com.fenrofen.domain.dialog.PlaylistAdditionUseCase
import com.fenrofen.domain.mymusic.lists.MyMusicListUseCase
import com.fenrofen.domain.repository.home.mymusic.lists.MyMusicListRepository
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.home.new_home.alert.mymusic.lists.MyMusicListInteraction
import com.fenrofen.entity.playlist.EditPlaylistSheetFields
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.MySubscription

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

@Suppress("TooManyFunctions", "TooGenericExceptionCaught")
class MyMusicListUseCaseImpl @Inject constructor(
    private val myMusicListRepository: MyMusicListRepository,
    private val errorDialogUseCase: ErrorDialogLabelUseCase,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase,
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val playlistAdditionUseCase: PlaylistAdditionUseCase
) : MyMusicListUseCase {


    /**
     * Loads the user's playlists in the given order; the repository is called only when the
     * returned flow is collected, and each collection emits exactly one pair.
     */
    override fun getPlaylistsOnline(
        order: String,
        orderBy: String,
        retryAction: (() -> Unit)
    ): Flow<Pair<List<PlaylistVO>, MyMusicListInteraction>> = flow {
        try {
            val result = requestPlaylistsOnline(order, orderBy)
            // A null list from onSuccess is treated like a failure, so the collector always gets a
            // list (possibly empty) plus an interaction, never a null list.
            if (result == null) emitPlaylistErrorDialogInteraction(
                this,
                retryAction
            )
            else emit(Pair(result, MyMusicListInteraction.None))
        } catch (e: Throwable) {
            // Errors passed to onError are rethrown at the suspension point inside
            // requestPlaylistsOnline and land here, so repository failures end in the same retry
            // dialog as a null result.
            emitPlaylistErrorDialogInteraction(this, retryAction, e)
        }
    }

    /**
     * Same contract as the first loader, but currentSize is forwarded to the repository so it can
     * fetch relative to how many items the caller already holds.
     */
    override fun getPlaylistsOnline(
        currentSize: Int,
        order: String,
        orderBy: String,
        retryAction: (() -> Unit)
    ): Flow<Pair<List<PlaylistVO>, MyMusicListInteraction>> = flow {
        try {
            val result = requestPlaylistsOnline(currentSize, order, orderBy)
            if (result == null) emitPlaylistErrorDialogInteraction(
                this,
                retryAction
            )
            else emit(Pair(result, MyMusicListInteraction.None))
        } catch (e: Throwable) {
            emitPlaylistErrorDialogInteraction(this, retryAction, e)
        }
    }

    /**
     * Reads playlists through the repository's offline request, with the same null and error
     * handling as the online loaders.
     */
    override fun getPlaylistsOffline(retryAction: (() -> Unit)): Flow<Pair<List<PlaylistVO>, MyMusicListInteraction>> =
        flow {
            try {
                val playlists = requestPlaylistsOffline()
                if (playlists == null) emitPlaylistErrorDialogInteraction(this, retryAction)
                else emit(Pair(playlists, MyMusicListInteraction.None))
            } catch (e: Throwable) {
                emitPlaylistErrorDialogInteraction(this, retryAction, e)
            }
        }

    /**
     * Emits Loading before any request so the UI can show progress, then exactly one more
     * interaction: a toast on failure or navigation on success.
     */
    override fun playlistCreation(playListName: String): Flow<MyMusicListInteraction> = flow {
        emit(MyMusicListInteraction.Loading)
        try {
            val plId = requestPlaylistCreation(playListName)
            if (plId == null) emitErrorPlaylistCreation(this)
            else {
                // The analytics user_type is "free" when MySubscription reports a preview account
                // and "unlimited" otherwise.
                val billing = if (MySubscription.isPreview(MyApplication.getAppContext())) "free" else "unlimited"

                val bundle = Bundle().apply {
                    putString("content_id", plId)
                    putString("user_type", billing)
                }
                // The analytics event is sent before the navigation is emitted, so it is recorded
                // even if the collector stops after navigating.
                firebaseEngagementUseCase.sendEvent("create_playlist", bundle)

                // The navigation bundle carries the new id under "plId" plus a fixed type value
                // that the playlist detail destination reads.
                val bundleNavigatePlaylistDetail = Bundle().apply {
                    putString("plId", plId)
                    putInt("type", 4)
                }
                emit(
                    MyMusicListInteraction.NavigateTo(
                        RootNavigation.PLAYLIST_DETAIL,
                        bundleNavigatePlaylistDetail
                    )
                )
            }
        } catch (e: Throwable) {
            emitErrorPlaylistCreation(this, e)
        }
    }

    /**
     * Variant used from a context menu: after creating the playlist it immediately adds the item
     * described by options to it instead of navigating.
     */
    override fun playlistCreation(
        context: Context,
        playListName: String,
        options: ContextMenuType.PlaylistOptions
    ): Flow<MyMusicListInteraction> = flow {
        emit(MyMusicListInteraction.Loading)
        try {
            val plId = requestPlaylistCreation(playListName)
            if (plId == null) emitErrorPlaylistCreation(this)
            else {
                // Uses the passed context rather than the application context to decide the
                // billing label.
                val billing = if (MySubscription.isPreview(context)) "free" else "unlimited"

                val bundle = Bundle().apply {
                    putString("content_id", plId)
                    putString("user_type", billing)
                }
                firebaseEngagementUseCase.sendEvent("create_playlist", bundle)

                // addToPlaylistRequest is an extension on Context available only inside the
                // playlistAdditionUseCase scope; an Error result shows its message, Added reports
                // PlaylistCreated, and any other result kind emits None.
                when (val result = with(playlistAdditionUseCase) { context.addToPlaylistRequest(plId, options.id, options.type) }) {
                    is AddToPlaylistUseCase.Result.Error ->
                        emit(MyMusicListInteraction.OpenToast(result.message))
                    is AddToPlaylistUseCase.Result.Added ->
                        emit(MyMusicListInteraction.PlaylistCreated)
                    else -> emit(MyMusicListInteraction.None)
                }
            }
        } catch (e: Throwable) {
            emitErrorPlaylistCreation(this, e)
        }
    }

    /**
     * Builds the new-playlist sheet from three text lookups, one per companion key, so the sheet
     * header, placeholder and save button all come from the metadata repository.
     */
    override fun initializeTextFields(): EditPlaylistSheetFields {
        val title = apaMetaDataRepository.getApaText(NEW_PLAYLIST_TITLE_KEY)
        val holder = apaMetaDataRepository.getApaText(NEW_PLAYLIST_HOLDER_KEY)
        val buttonText = apaMetaDataRepository.getApaText(NEW_PLAYLIST_SAVE_KEY)
        return EditPlaylistSheetFields(
            header = title,
            textEditPlaceHolder = holder,
            btnSave = buttonText
        )
    }

    /**
     * Requests are cancelled before both caches are emptied, and onCallback runs synchronously
     * after all three calls, so the caller can start a fresh load once it is invoked.
     */
    override fun onRestartLists(onCallback: (() -> Unit)) {
        myMusicListRepository.cancelRequests()
        myMusicListRepository.clearCache()
        myMusicListRepository.clearApiCache()
        onCallback()
    }

    override fun clearCache() =
        myMusicListRepository.clearCache()

    override fun getPlaylistsCache(): List<PlaylistVO>? =
        myMusicListRepository.getPlaylistsCache()

    /**
     * Bridges the callback API to a suspend call; the coroutine stays suspended until one of the
     * two callbacks fires, and a second resume on the same continuation would throw
     * IllegalStateException.
     */
    private suspend fun requestPlaylistsOnline(
        order: String,
        orderBy: String
    ): List<PlaylistVO>? {
        // The user id is read from the repository on each request rather than cached in this
        // class.
        return suspendCoroutine { continuation ->
            myMusicListRepository.requestPlaylistsOnline(
                myMusicListRepository.getUserId(),
                order,
                orderBy,
                object : GenericCallback<List<PlaylistVO>> {
                    override fun onSuccess(obj: List<PlaylistVO>?) {
                        continuation.resume(obj)
                    }
                },
                object : ErrorCallback {
                    override fun onError(throwable: Throwable) {
                        continuation.resumeWithException(throwable)
                    }
                }
            )
        }
    }

    /**
     * Paged counterpart of the request above; currentSize is passed first, ahead of the user id.
     */
    private suspend fun requestPlaylistsOnline(
        currentSize: Int,
        order: String,
        orderBy: String
    ): List<PlaylistVO>? {
        return suspendCoroutine { continuation ->
            myMusicListRepository.requestPlaylistsOnline(
                currentSize,
                myMusicListRepository.getUserId(),
                order,
                orderBy,
                object : GenericCallback<List<PlaylistVO>> {
                    override fun onSuccess(obj: List<PlaylistVO>?) {
                        continuation.resume(obj)
                    }
                },
                object : ErrorCallback {
                    override fun onError(throwable: Throwable) {
                        continuation.resumeWithException(throwable)
                    }
                }
            )
        }
    }

    /**
     * Same bridge for the offline source; onSuccess may deliver null, which the caller turns into
     * the retry dialog.
     */
    private suspend fun requestPlaylistsOffline(): List<PlaylistVO>? {
        return suspendCoroutine { continuation ->
            myMusicListRepository.requestPlaylistsOffline(
                object : GenericCallback<List<PlaylistVO>> {
                    override fun onSuccess(obj: List<PlaylistVO>?) {
                        continuation.resume(obj)
                    }
                },
                object : ErrorCallback {
                    override fun onError(throwable: Throwable) {
                        continuation.resumeWithException(throwable)
                    }
                }
            )
        }
    }

    /**
     * Resolves to the new playlist's id, or null when the repository succeeds without one;
     * failures surface as the exception given to onError.
     */
    private suspend fun requestPlaylistCreation(playListName: String): String? {
        return suspendCoroutine { continuation ->
            myMusicListRepository.requestPlaylistCreation(
                playListName,
                object : GenericCallback<String> {
                    override fun onSuccess(obj: String?) {
                        continuation.resume(obj)
                    }
                },
                object : ErrorCallback {
                    override fun onError(throwable: Throwable) {
                        continuation.resumeWithException(throwable)
                    }
                }
            )
        }
    }

    private suspend fun emitErrorDialogInteraction(
        collector: FlowCollector<Pair<String?, MyMusicListInteraction>>,
        retryAction: (() -> Unit)
    ) {
        val errorDialogFields = errorDialogUseCase.initializeTexts()
        val errorInteraction = MyMusicListInteraction.RetryDialog(errorDialogFields, retryAction)
        collector.emit(Pair(null, errorInteraction))
    }

    /**
     * Logs an AlertGenericException whose cause is null when the failure was a null result rather
     * than an exception, then emits an empty list with a RetryDialog that carries the caller's
     * retryAction.
     */
    private suspend fun emitPlaylistErrorDialogInteraction(
        collector: FlowCollector<Pair<List<PlaylistVO>, MyMusicListInteraction>>,
        retryAction: (() -> Unit),
        throwable: Throwable? = null
    ) {
        // Logging happens before the emit, so the failure is recorded even if collection is
        // cancelled during emission.
        GeneralLog.logException(AlertGenericException("ALERT_CUSTOM", throwable))
        val errorDialogFields = errorDialogUseCase.initializeTexts()
        val errorInteraction = MyMusicListInteraction.RetryDialog(errorDialogFields, retryAction)
        collector.emit(Pair(emptyList(), errorInteraction))
    }

    /**
     * Logs the failure and emits a single OpenToast whose text depends on the kind of throwable.
     */
    private suspend fun emitErrorPlaylistCreation(
        collector: FlowCollector<MyMusicListInteraction>,
        throwable: Throwable? = null
    ) {
        GeneralLog.logException(AlertGenericException("ALERT_CUSTOM", throwable))
        collector.emit(MyMusicListInteraction.OpenToast(getErrorMessage(throwable) ?: ""))
    }

    /**
     * Maps the failure to a display text key. For example, a PlaylistAlreadyExistsException reads
     * "PLAYLIST_ALREADY_EXIST", while a null throwable (a null id) or any other exception reads
     * "alert_verify_connection".
     */
    private fun getErrorMessage(throwable: Throwable?): String? {
        return when (throwable) {
            is PlaylistAlreadyExistsException -> apaMetaDataRepository.getApaText("PLAYLIST_ALREADY_EXIST")
            else -> apaMetaDataRepository.getApaText("alert_verify_connection")
        }
    }

    /**
     * Keys for the new-playlist sheet texts; they are marked VisibleForTesting so tests can stub
     * the same lookups that initializeTextFields performs.
     */
    companion object {
        @VisibleForTesting
        const val NEW_PLAYLIST_TITLE_KEY = "new_playlist_title"
        @VisibleForTesting
        const val NEW_PLAYLIST_HOLDER_KEY = "new_playlist_holder"
        @VisibleForTesting
        const val NEW_PLAYLIST_SAVE_KEY = "new_playlist_save"
    }
}
