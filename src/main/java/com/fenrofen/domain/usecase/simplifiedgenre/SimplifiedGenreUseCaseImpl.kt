/*
 * Turns genre-screen requests and taps into flows of SimplifiedGenreInteraction values that the
 * presentation layer collects. getAppTops emits Loading and then either Success or a RetryDialog,
 * while the banner and playlist click handlers log an analytics event and then emit a single
 * navigation, snackbar or intent value. Callback-based repository calls are bridged into suspend
 * functions with suspendCoroutine, so each flow suspends until the repository answers. Long clicks
 * skip the flows and start playback through the home repository right away.
 */
package com.fenrofen.domain.usecase.simplifiedgenre

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.alrarix.common.utils.GeneralLog
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.AlertGenericException
import com.alrarix.models.ArtistVO
import com.alrarix.models.GetAppTopsVO
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Radio
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.repository.home.new_home.HomeRepository
import com.fenrofen.domain.simplifiedgenre.SimplifiedGenreRepository
import com.fenrofen.domain.simplifiedgenre.SimplifiedGenreUseCase
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.genre.GenreItem
import com.fenrofen.entity.simplifiedgenre.SimplifiedGenreInteraction
import com.fenrofen.presentation.fragments.navigation.RootNavigation

import java.util.Locale

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

import org.json.JSONArray

class SimplifiedGenreUseCaseImpl @Inject constructor(
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase,
    val simplifiedGenreRepository: SimplifiedGenreRepository,
    private val errorDialogUseCase: ErrorDialogLabelUseCase,
    private val homeRepository: HomeRepository,
    private val apaMetaDataRepository: ApaMetaDataRepository
) : SimplifiedGenreUseCase{

    /**
     * ARTIST_ID_ARG and ALBUM_ID_ARG are the only public keys here. SRC_API_KEY, RADIO_NAME_LABEL,
     * RADIO_NAME and RADIO_ID_ARG name fields read from the radio JSON, while the *_ARG keys name
     * entries in navigation bundles.
     */
    companion object {
        private const val SRC_API_KEY = "srcAPI"
        private const val RADIO_NAME_LABEL = "radioNameLabel"
        private const val GENRE_URL_STREAMING_ARG = "GENRE_URL_STREAMING"
        private const val GENRE_RADIO_NAME_ARG = "GENRE_RADIO_NAME"
        private const val RADIO_NAME = "radioName"
        private const val GENRE_RADIO_N_ARG = "GENRE_RADIO_N"
        const val ARTIST_ID_ARG = "artistId"
        const val ALBUM_ID_ARG = "albumId"
        private const val PLAY_LIST_ID_ARG = "plId"
        private const val TYPE_ARG = "type"
        private const val RADIO_ID_ARG = "radioId"
        private const val RADIO_ERROR_TEXT_KEY = "radio_erro_not_found"

    }

    /**
     * The retryAction is not called here; it is handed unchanged to the RetryDialog for the UI to
     * run.
     */
    override fun getAppTops(
        context: Context,
        genre: GenreItem,
        retryAction: () -> Unit
    ): Flow<SimplifiedGenreInteraction> = flow {
        emit(SimplifiedGenreInteraction.Loading)
        // The return inside the catch ends the flow after the retry dialog, so Success is never
        // emitted after a failure.
        val result = try {
            requestAppTops(genre, context)
        }catch (ex: Exception){
            onRequestAppTopsException(ex, retryAction)
            return@flow
        }
        if (result != null) {
            emit(SimplifiedGenreInteraction.Success(result))
        } else {
            // A successful callback with a null body gets the same retry dialog as a failure, but
            // the logged exception has no cause.
            onRequestAppTopsException(null, retryAction)
        }
    }

    /**
     * Declared as a FlowCollector extension so it can emit into whichever getAppTops flow called
     * it. It logs the error wrapped in an AlertGenericException, then builds the dialog texts,
     * which are loaded on each failure.
     */
    private suspend fun FlowCollector<SimplifiedGenreInteraction>.onRequestAppTopsException(error: Throwable?, retryAction: () -> Unit){
        GeneralLog.logException(
            AlertGenericException("ALERT_CUSTOM", error))
        val translation = errorDialogUseCase.initializeTexts()
        emit(SimplifiedGenreInteraction.RetryDialog(translation, retryAction))
    }

    override fun onPlaylistLongClick(playlist: PlaylistVO) = homeRepository.play(playlist)

    override fun onBannerLongClick(bannersBean: GetAppTopsVO.BannersBean) {
        // Only album and playlist banners start playback on a long click; every other entity type
        // is ignored. A playlist is played with an empty string as its third argument.
        when (bannersBean.entidade) {
            "album" -> homeRepository.playAlbum(bannersBean.albumId)

            "playlist" -> homeRepository.playPlaylist(
                bannersBean.id,
                bannersBean.title,
                ""
            )

            else -> Unit
        }
    }

    override fun onBannerClick(
        banner: GetAppTopsVO.BannersBean,
        position: Int
    ): Flow<SimplifiedGenreInteraction> = flow {
        // The analytics event is sent before the navigation is worked out, so it is logged even
        // when the radio lookup below fails.
        onBannerClickAnalytic(banner, position)

        // Stays None for an unknown entidade and after a radio plays successfully, so the flow
        // emits exactly one value on every path.
        var navigation: SimplifiedGenreInteraction = SimplifiedGenreInteraction.None

        when (banner.entidade) {
            "playlist" -> navigation = SimplifiedGenreInteraction.NavigateTo(
                    RootNavigation.PLAYLIST_DETAIL,
                    Bundle().apply { putString(PLAY_LIST_ID_ARG, banner.id) })

            "album" -> navigation = SimplifiedGenreInteraction.NavigateTo(
                    RootNavigation.ALBUM_DETAIL,
                    Bundle().apply { putString(ALBUM_ID_ARG, banner.albumId.toString()) })

            "artista" -> {
                val artist = ArtistVO()
                artist.artistId = banner.id
                navigation = SimplifiedGenreInteraction.NavigateTo(
                        RootNavigation.ARTIST_DETAIL,
                        Bundle().apply { putString(ARTIST_ID_ARG, artist.artistId) })
            }

            "radioStation" -> try {
                // Suspends until the repository answers. On success the radio starts playing and
                // no navigation is emitted.
                val radio = requestRadio(banner.id)
                homeRepository.play(radio)
            } catch (e: Throwable) {
                navigation = SimplifiedGenreInteraction.ShowSnackBar(
                        message =  apaMetaDataRepository.getApaText(RADIO_ERROR_TEXT_KEY))
            }

            "link" -> {
                // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-Activity context.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(banner.url))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                navigation = SimplifiedGenreInteraction.StartIntent(intent)
            }

            "radioGenre" -> navigation = radioGenreFromApa(banner.id)
        }

        emit(navigation)
    }

    // Looks up the genre radio with the given id in the APA radio list
    private fun radioGenreFromApa(radioId: String): SimplifiedGenreInteraction{
        // The radio list is read as a JSON array string. Each entry has an integer radioId,
        // compared as text: a banner id of "12" matches an entry with radioId 12.
        val response = apaMetaDataRepository.radios
        val jsonRadios = JSONArray(response)
        var args: Bundle? = null
        // The loop never breaks, so if several entries share an id the last match supplies the
        // bundle. With no match, args stays null and navigation still happens with null arguments.
        for (index in 0 until jsonRadios.length()) {
            val objectRadio = jsonRadios.getJSONObject(index)
            if (objectRadio.getInt(RADIO_ID_ARG).toString() == radioId) {
                args = Bundle()
                args.putString(GENRE_URL_STREAMING_ARG, objectRadio.getString(SRC_API_KEY))
                args.putString(GENRE_RADIO_NAME_ARG, objectRadio.getString(RADIO_NAME_LABEL))
                args.putString(GENRE_RADIO_N_ARG, objectRadio.getString(RADIO_NAME))
            }
        }
        return SimplifiedGenreInteraction.NavigateTo(RootNavigation.RADIO_GENRE_DETAIL, args)
    }

    override fun onPlaylistClick(
        playlistVO: PlaylistVO,
        position: Int
    ): Flow<SimplifiedGenreInteraction> = flow {
        onPlaylistClickAnalytic(playlistVO, position)
        // The destination gets both the playlist id, as text, and its numeric type under TYPE_ARG.
        val arguments = Bundle()
        arguments.putString(PLAY_LIST_ID_ARG, playlistVO.id.toString())
        arguments.putInt(TYPE_ARG, playlistVO.playlistType)
        emit(SimplifiedGenreInteraction.NavigateTo(RootNavigation.PLAYLIST_DETAIL, arguments))
    }

    /**
     * Wraps the callback API so that the coroutine resumes with the radio or throws the
     * ErrorCallback's error. The repository must call exactly one callback, and only once: with no
     * call the coroutine never resumes, and a second resume throws IllegalStateException.
     */
    private suspend fun requestRadio(radioId: String): Radio =
        suspendCoroutine { continuation ->
            homeRepository.requestRadio(
                radioId,
                object : GenericCallback<Radio> {
                    override fun onSuccess(genericData: Radio) {
                        continuation.resume(genericData)
                    }
                },
                ErrorCallback { error ->
                    continuation.resumeWithException(error)
                })
        }

    /**
     * Same bridge as requestRadio, but a null body is passed through, which getAppTops treats as a
     * failure.
     */
    private suspend fun requestAppTops(genreItem: GenreItem, context: Context): GetAppTopsVO? =
        suspendCoroutine { continuation ->
            simplifiedGenreRepository.requestAppTops(
                genreItem,
                context,
                object : GenericCallback<GetAppTopsVO> {
                    override fun onSuccess(genericData: GetAppTopsVO?) {
                        continuation.resume(genericData)
                    }
                },
                ErrorCallback { error ->
                    continuation.resumeWithException(error)
                })
        }

    /**
     * Builds the select_content event. content_type and the id and title fields are only added
     * when entidade is non-empty, while content_section and content_position are always sent.
     */
    private fun onBannerClickAnalytic(banner: GetAppTopsVO.BannersBean, position: Int) {
        val bundle = Bundle()
        bundle.putString("content_section", "banner")
        if (!banner.entidade.isNullOrEmpty()) {
            bundle.putString("content_type", banner.entidade.lowercase(Locale.ROOT))
            // Playlist banners also get a fixed author label.
            if (banner.entidade == "playlist") {
                bundle.putString("content_author", "claro musica")
            }
            if (banner.entidade == "playlist") {
                // For playlists the id is lower-cased and the title field is filled from the
                // banner url, not from its title.
                bundle.putString("content_id", banner.id.lowercase(Locale.ROOT))
                if (!banner.url.isNullOrEmpty()) {
                    bundle.putString("content_title", banner.url.lowercase(Locale.ROOT))
                }
            } else if (banner.entidade == "album") {
                bundle.putString(
                    "content_id",
                    banner.albumId.toString().lowercase(Locale.ROOT)
                )
                if (!banner.albumNome_original.isNullOrEmpty()) {
                    bundle.putString(
                        "content_title",
                        banner.albumNome_original.lowercase(Locale.ROOT)
                    )
                }
            } else {
                // For every other entity the id is sent as-is, without lower-casing.
                bundle.putString("content_id", banner.id)
                if (!banner.title.isNullOrEmpty()) {
                    bundle.putString("content_title", banner.title.lowercase(Locale.ROOT))
                }
            }
        }
        bundle.putInt("content_position", position)
        firebaseEngagementUseCase.sendEvent("select_content", bundle)
    }

    private fun onPlaylistClickAnalytic(playlistVO: PlaylistVO, position: Int) {
        val bundle = Bundle()
        bundle.putString("content_section", "top playlists")
        bundle.putString("content_id", playlistVO.id.toString())
        bundle.putString("content_type", "playlist")
        bundle.putString("content_title", playlistVO.title.lowercase(Locale.ROOT))
        bundle.putInt("content_position", position)
        // Playlist type 4 is reported with the user playlist author; every other type gets the
        // fixed default author.
        if (playlistVO.playlistType == 4) {
            bundle.putString("content_author", "user playlist")
        } else {
            bundle.putString("content_author", "claro musica")
        }
        firebaseEngagementUseCase.sendEvent("select_content", bundle)
    }
}
