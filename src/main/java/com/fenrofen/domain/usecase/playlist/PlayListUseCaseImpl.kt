/*
 * Wraps callback-based follow and follow-status requests from the user interactions use case into
 * Flows that each emit one Success or Error status. User id, preview, data-completeness and
 * message lookups go to the util use case. Button properties get their label from the metadata
 * repository and pick an icon from the preview and shuffle state. A follow request first reads the
 * current user id, then suspends until the callback closes its channel.
 */
package com.fenrofen.domain.usecase.playlist

import android.content.Context
import android.text.TextUtils

import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.PlaylistVO
import com.alrarix.repository.interfaces.UserInteractionsRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.playlist.PlayListUseCase
import com.fenrofen.domain.usecase.common.UtilUseCase
import com.fenrofen.domain.usecase.userinteractions.UserInteractionsUseCase
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.playlists.ButtonProperties
import com.draralor.imk.lib.R

import javax.inject.Inject

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class PlayListUseCaseImpl  @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val utilUseCase: UtilUseCase,
    private val userInteractionsUseCase: UserInteractionsUseCase,
): PlayListUseCase {
    override fun getFollowPlaylist(
        isFollowed: Boolean,
        playlistVO: PlaylistVO,
        context: Context,
        playlistType: Int
    ): Flow<Status<Boolean>> = flow{
        try {
            // Suspends until the follow callback finishes; any error thrown from there, including
            // the one passed to onError, is caught below.
            val response = requestFollowPlaylist(
                isFollowed,
                playlistVO,
                context,
                playlistType
            )
            emit(Status.Success(response))
        } catch (e: Throwable){
            // Every failure is emitted as Status.Error with an empty message, and the cause is
            // discarded.
            emit(Status.Error(""))
        }
    }

    /**
     * Turns the follow callback into a callbackFlow and returns its one value through single(). If
     * onError closes the channel with an error, single() rethrows it. If onError gets null, the
     * flow closes with no element and single() throws NoSuchElementException.
     */
    private suspend fun requestFollowPlaylist(
        isFollowed: Boolean,
        playlistVO: PlaylistVO,
        context: Context,
        playlistType: Int
    ) = callbackFlow {
        val userId = utilUseCase.getUserId(context)
        userInteractionsUseCase.requestFollowPlaylist(
            isFollowed,
            playlistVO,
            context,
            userId,
            playlistType,
            object : UserInteractionsRepository.SetFollowedCallback{
                override fun onError(error: Throwable?) {
                    if (error != null) {
                        // Closing with the error makes collection of the flow throw it.
                        close(error)
                    } else {
                        close()
                    }
                }

                override fun onSuccess() {
                    // The value sent is the isFollowed argument itself. Closing right after ends
                    // the flow so that single() can return it.
                    trySend(isFollowed)
                    close()
                }

            }
        )
        // Keeps the producer open until a callback closes the channel; callbackFlow throws
        // IllegalStateException if its block returns without awaitClose.
        awaitClose {  }
    }.single()

    override fun getButtonProperties(isShuffleEnable: Boolean): ButtonProperties {
        val textKey = "label_play_playlist"
        val buttonText = apaMetaDataRepository.getApaText(textKey)
        // Preview is checked first and always shows the shuffle icon, as enabled shuffle does;
        // only a state that is neither preview nor shuffle gets the play icon.
        return if (isPreview()) {
            ButtonProperties(buttonText, R.drawable.ic_random)
        } else if (isShuffleEnable) {
            ButtonProperties(
                buttonText,
                R.drawable.ic_random
            )
        } else {
            ButtonProperties(buttonText, R.drawable.ic_btn_play)
        }

    }

    override fun getTextByKey(key: String): String {
        return apaMetaDataRepository.getApaText(key)
    }

    override fun requestIsPlaylistFollowed(playListId: String): Flow<Status<Boolean>> = flow {
        try {
            val isFollowed = requestPlaylistFollowed(playListId)
            emit(Status.Success(isFollowed))
        }catch (e: Throwable){
            emit(Status.Error(""))
        }
    }
    /**
     * Resumes with the Boolean from onSuccess, which is the only callback method overridden here.
     */
    private suspend fun requestPlaylistFollowed(playListId: String):Boolean = suspendCoroutine { cont->
        userInteractionsUseCase.requestIsPlaylistFollowed(playListId, object :
            GenericCallback<Boolean> {
            override fun onSuccess(response: Boolean) {
                cont.resume(response)
            }
        })
    }

    override fun isOwner(playlistVO: PlaylistVO, context: Context): Boolean {
        val currentUserId: String = getUserId(context)

        val userId = utilUseCase.getUserId(playlistVO)

        // An empty owner id never matches, so a playlist with no owner is not owned even when the
        // current user id is also empty.
        return if (TextUtils.isEmpty(userId)) {
            false
        } else userId == currentUserId
    }

    override fun getUserId(context: Context): String {
        return utilUseCase.getUserId(context)
    }

    override fun userHasCompleteData(context: Context): Boolean =
        utilUseCase.userHasCompleteData(context)


    override fun getIncompleteDataMessage(idViewFollowPlaylist: Int): String {
        val followPlaylistUsMessage =
            utilUseCase.getIncompleteDataMessage(idViewFollowPlaylist)
        // A null message from the util use case becomes an empty string, so callers never get
        // null.
        return followPlaylistUsMessage ?: ""
    }

    override fun clonePlaylistForFreshPlay(
        playListVO: PlaylistVO,
        isLikedSongs: Boolean
    ): PlaylistVO {
        return utilUseCase.clonePlaylistForFreshPlay(playListVO, isLikedSongs)
    }

    override fun isPreview(): Boolean {
        return utilUseCase.isPreview()
    }


}
