/*
 * Turns interactions on the artist detail page into analytics events. Firebase screen and content
 * events are built from Bundles that share keys such as content_id, content_type, content_title
 * and content_author, with titles lowercased. Play, shuffle and radio go to
 * PlayerInteractionsEventAnalytics instead, and the favorite toggle goes through FirebaseUtils.
 * Follow and share attributions read their option and position labels from the APA metadata. They
 * then hand a Linkfire object to one presenter on a background task, and a lock on that presenter
 * keeps the tasks apart.
 */
package com.fenrofen.domain.artists.detail

import android.content.Context
import android.os.Bundle

import com.alrarix.firebase.FirebaseUtils
import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics
import com.alrarix.linkfire.contract.LinkfireContract
import com.alrarix.linkfire.model.Linkfire
import com.alrarix.linkfire.presenter.LinkfirePresenter
import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.PlaylistByArtist
import com.alrarix.models.TrackVO
import com.alrarix.models.util.SourceMenuEnum
import com.alrarix.utils.BackgroundUtil
import com.fenrofen.data.ApaMetaDataRepositoryImpl
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.draralor.imk.firebase.FirebaseEngagement
import com.draralor.imk.model.MySubscription

import java.util.Locale

class ArtistAnalyticsUseCaseImpl(
    val context: Context,
    val apaMetadata: ApaMetaDataRepositoryImpl,
    private val playerInteractionsEventAnalytics: PlayerInteractionsEventAnalytics,
    val firebaseEngagementUseCase: FirebaseEngagementUseCase
) : ArtistAnalyticsUseCase {

    /**
     * It is created once per instance from the context. saveAttributions locks on this object, so
     * the background tasks of one instance validate a single Linkfire at a time.
     */
    private var linkfirePresenter: LinkfireContract.Presenter = LinkfirePresenter(context)

    override fun sendAnalyticScreen() {
        FirebaseEngagement.sendScreen(context, "artist_detail")
    }

    /**
     * Sends add_to_favorites with the shared artist bundle and does not include the requested
     * state; eventFavorite reports that state separately.
     */
    override fun sendFavoriteAnalytic(artistVO: ArtistVO) {
        FirebaseEngagement.sendEvent(
            context,
            "add_to_favorites",
            getArtistBundle(artistVO)
        )
    }

    override fun sendShareAnalytic(artistVO: ArtistVO) {
        FirebaseEngagement.sendEvent(
            context,
            "share_content",
            getArtistBundle(artistVO)
        )
    }

    /**
     * The artist name fills both the first and the third argument, next to the artist id and the
     * fixed type artist. Shuffle and radio below use the same argument layout.
     */
    override fun sendPlayAnalytic(artistVO: ArtistVO) {

        playerInteractionsEventAnalytics.sendContentPlay(
            artistVO.name,
            artistVO.artistId,
            artistVO.name,
            "artist"
        )
    }

    override fun sendShuffleAnalytic(artistVO: ArtistVO) {
        playerInteractionsEventAnalytics.sendContentPlayRandom(
            artistVO.name,
            artistVO.artistId,
            artistVO.name,
            "artist"
        )
    }

    override fun sendRadioAnalytic(artistVO: ArtistVO) {

        playerInteractionsEventAnalytics.sendActivateRadio(
            artistVO.name,
            artistVO.artistId,
            artistVO.name,
            "artist"
        )
    }

    /**
     * Builds a select_content event for the albums section. For example, an album named Blue Sky
     * at position 2 gives content_title blue sky and menu_position 2. content_author is added only
     * when artistName is non-empty, and its value comes from artistNameAsString.
     */
    override fun sendAlbumAnalytic(album: AlbumVO, position: Int) {
        val contentSelectBundle = Bundle()
        contentSelectBundle.putString("content_section", "albums")
        contentSelectBundle.putString("content_id", album.id)
        contentSelectBundle.putString("content_type", "album")
        val title = album.albumName.lowercase()
        contentSelectBundle.putString("content_title", title)
        if (album.artistName.isNotEmpty()) {
            val artist = album.artistNameAsString.lowercase()
            contentSelectBundle.putString("content_author", artist)
        }
        contentSelectBundle.putInt("menu_position", position)
        FirebaseEngagement.sendEvent(context, "select_content", contentSelectBundle)
    }

    /**
     * A track sends content_select_play with user_type but with no section or position.
     * content_author is left out when the artist name string is empty.
     */
    override fun sendTrackAnalytic(track: TrackVO) {
        val contentSelectBundle = Bundle()
        contentSelectBundle.putString("content_id", track.getId())
        contentSelectBundle.putString("content_type", "song")
        val title = track.getTitle().lowercase()
        contentSelectBundle.putString("content_title", title)
        if (track.artistNameAsString.isNotEmpty()) {
            contentSelectBundle.putString(
                "content_author",
                track.artistNameAsString.lowercase()
            )
        }
        contentSelectBundle.putString("user_type", userAnalytics)
        FirebaseEngagement.sendEvent(
            context,
            "content_select_play",
            contentSelectBundle
        )
    }

    /**
     * content_id is stored as an Int taken from idPlaylist, and content_author is a fixed string
     * rather than a value read from the playlist.
     */
    override fun sendPlaylistAnalytic(playlistByArtist: PlaylistByArtist, position: Int) {
        val contentSelectBundle = Bundle()
        contentSelectBundle.putString(
            "content_section",
            "appears in"
        )
        contentSelectBundle.putInt("content_id", playlistByArtist.idPlaylist)
        contentSelectBundle.putString(
            "content_type",
            "playlist"
        )
        contentSelectBundle.putString(
            "content_title",
            playlistByArtist.title.lowercase(Locale.ROOT)
        )
        contentSelectBundle.putString(
            "content_author",
            "claro musica"
        )
        contentSelectBundle.putInt("menu_position", position)
        FirebaseEngagement.sendEvent(context, "select_content", contentSelectBundle)
    }

    /**
     * For a related artist, title and author are both the lowercased name. Both keys are omitted
     * when name is null, but menu_position is always sent.
     */
    override fun sendArtistAnalytic(artist: ArtistVO, position: Int) {
        val contentSelectBundle = Bundle()
        contentSelectBundle.putString("content_section", "related artists")
        contentSelectBundle.putString("content_id", artist.getId())
        contentSelectBundle.putString("content_type", "artist")
        val name = artist.name
        if (name != null) {
            val value = name.lowercase()
            contentSelectBundle.putString("content_title", value)
            contentSelectBundle.putString("content_author", value)
        }
        contentSelectBundle.putInt("menu_position", position)
        FirebaseEngagement.sendEvent(context, "select_content", contentSelectBundle)
    }

    /**
     * name!! throws NullPointerException for an artist without a name. The content type is the
     * literal artista, and the source is the detail-content menu.
     */
    override fun eventFavorite(artistVO: ArtistVO, expected: Boolean) {
        FirebaseUtils.sendEventFavorite(
            context, "artista", artistVO.getId(), artistVO.name!!,
            SourceMenuEnum.DETAIL_CONTENT.value, expected
        )
    }

    /**
     * Follow and share differ only in the metadata key used for the position label, and both use
     * the artist-type label as the option. A null id or name is passed through unchanged.
     */
    override fun saveFollowAttributions(artistVO: ArtistVO) {
        val id = artistVO.artistId
        val name = artistVO.name
        val option: String = apaMetadata.metadata.getString(Linkfire.TYPE_ARTIST)
        val position: String = apaMetadata.metadata.getString(ACTION_FOLLOW)
        saveAttributions(id, name, option, position)
    }

    override fun saveShareAttributions(artistVO: ArtistVO) {
        val id = artistVO.artistId
        val name = artistVO.name
        val option: String = apaMetadata.metadata.getString(Linkfire.TYPE_ARTIST)
        val position: String = apaMetadata.metadata.getString(ACTION_SHARE)
        saveAttributions(id, name, option, position)
    }

    /**
     * Used by the favorite and share events. Title and author are the lowercased name and are
     * skipped when name is null, while user_type is always added.
     */
    private fun getArtistBundle(artistVO: ArtistVO): Bundle {
        val contentSelectBundle = Bundle()
        contentSelectBundle.putString("content_id", artistVO.getId())
        contentSelectBundle.putString("content_type", "artist")
        artistVO.name?.apply {
            contentSelectBundle.putString("content_title", lowercase())
            contentSelectBundle.putString("content_author", lowercase())
        }
        contentSelectBundle.putString("user_type", userAnalytics)
        return contentSelectBundle
    }

    /**
     * Returns at once. The Linkfire is built and validated later on a background thread, inside
     * the presenter lock, so follow and share tasks never use the presenter concurrently.
     */
    private fun saveAttributions(id: String?, name: String?, option: String, position: String) {
        BackgroundUtil.executeLongTaskInBackground(object : BackgroundUtil.LongTask { override fun execute() {
            synchronized(linkfirePresenter) {
                val linkfire = Linkfire(id, name, option, position)
                linkfirePresenter.validateIsLinkfireEnabled(linkfire)
            }
        } })
    }

    /**
     * Recomputed on every read, so it follows the current subscription: preview users report free
     * and everyone else reports unlimited.
     */
    private val userAnalytics: String
        get() = if (MySubscription.isPreview(context)) "free" else "unlimited"

    companion object {

        /**
         * These metadata keys are looked up, and the values found become the position field of a
         * follow or share attribution.
         */
        const val ACTION_FOLLOW = "linkfire_action_follow"
        const val ACTION_SHARE = "linkfire_action_share"
    }
}
