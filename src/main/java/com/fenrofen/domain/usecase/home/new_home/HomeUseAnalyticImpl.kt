/*
 * Turns taps on the home screen into analytics events and sends them through
 * firebaseEngagementUseCase. Each handler builds a new Bundle and sends it at once. Content
 * handlers fill content_section, content_id, content_type, content_title, content_position and
 * content_author and send "select_content". The two menu handlers send "select_menu_header" or
 * "select_menu_artists" instead. Text is lowercased with Locale.ROOT, and empty optional values
 * are left out, so an event can lack some keys. The class keeps no state of its own beyond its
 * injected dependencies, so the calls may come in any order.
 */
package com.fenrofen.domain.usecase.home.new_home

import android.content.Context
import android.os.Bundle

import com.alrarix.databasemanager.recently_played.EntityInfo
import com.alrarix.models.AbstractAddonContentGroup
import com.alrarix.models.DJ
import com.alrarix.models.GetAppTopsVO
import com.alrarix.models.HomeElement
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Podcast
import com.alrarix.models.TopRadios
import com.alrarix.models.TrackVO
import com.alrarix.models.util.PlaylistModelUtil
import com.alrarix.profile.model.MetadataPlaylist
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.home_recommendations.RecommendedArtist
import com.draralor.imk.model.Event
import com.draralor.imk.model.MySubscription

import java.util.Locale

import javax.inject.Inject

/**
 * Implements HomeUseAnalytic. mySubscription is read on each call, not cached, so a change in
 * subscription shows up in the next event.
 */
class HomeUseAnalyticImpl @Inject constructor(
        private val firebaseEngagementUseCase: FirebaseEngagementUseCase,
        private val mySubscription: MySubscription
) : HomeUseAnalytic {

    /**
     * Maps the subscription to the user_type label: isPreview true gives "free", false gives
     * "unlimited". In this class only onButtonGroup uses it.
     */
    fun getUser(): String {
        return if (mySubscription.isPreview) "free" else "unlimited"
    }

    /**
     * Reports the screen as "home". It needs a Context, unlike the event senders below.
     */
    override fun sendScreenName(context: Context) {
        firebaseEngagementUseCase.sendScreen(context, "home")
    }

    /**
     * The artist name fills both content_title and content_author, so the two are always equal for
     * this section.
     */
    override fun onArtistsAndSimilar(recommendedArtist: RecommendedArtist, position: Int) {
        val analyticsBundle = Bundle().apply {
            putString("content_section", "recommended artists")
            putString("content_id", recommendedArtist.idArtist)
            putString("content_type", "artist")
            // Locale.ROOT keeps the lowercasing independent of the device locale, so one artist
            // gives one value on every device.
            putString("content_title", recommendedArtist.name.lowercase(Locale.ROOT))
            putInt("content_position", position)
            putString("content_author", recommendedArtist.name.lowercase(Locale.ROOT))
        }
        firebaseEngagementUseCase.sendEvent("select_content", analyticsBundle)
    }

    /**
     * content_id is playlist.id converted to text, so numeric ids reach analytics as strings.
     */
    override fun onRecommendationPlaylist(playlist: PlaylistVO, position: Int) {
        val analyticsBundle = Bundle().apply {
            putString("content_section", "playlists for you")
            putString("content_id", playlist.id.toString())
            putString("content_type", "playlist")
            putString("content_title", playlist.title.lowercase(Locale.ROOT))
            putInt("content_position", position)
            // Playlist type 4 is a user playlist
            putString("content_author", if (4 == playlist.playlistType) "user playlist" else "claro musica")
        }
        firebaseEngagementUseCase.sendEvent("select_content", analyticsBundle)
    }

    /**
     * Builds the same bundle as onRecommendationPlaylist. Only content_section differs ("top
     * playlists"), so a change to one should usually be copied to the other.
     */
    override fun onTopPlaylist(playlist: PlaylistVO, position: Int) {
        val analyticsBundle = Bundle().apply {
            putString("content_section", "top playlists")
            putString("content_id", playlist.id.toString())
            putString("content_type", "playlist")
            putString("content_title", playlist.title.lowercase(Locale.ROOT))
            putInt("content_position", position)
            putString("content_author", if (4 == playlist.playlistType) "user playlist" else "claro musica")
        }
        firebaseEngagementUseCase.sendEvent("select_content", analyticsBundle)
    }

    /**
     * Reports an addon content group, with both section and type set to "addons".
     */
    override fun onAddonRecommendation(addonContentGroupVO: AbstractAddonContentGroup, position: Int) {
        val analyticsBundle = Bundle().apply {
            putString("content_section", "addons")
            putString("content_id", addonContentGroupVO.id)
            putString("content_type", "addons")
            putString("content_title", addonContentGroupVO.tittle.lowercase(Locale.ROOT))
            putInt("content_position", position)
            // nameHeader is nullable. When it is null the event has no content_author key at all,
            // rather than an empty value.
            addonContentGroupVO.nameHeader?.let {
                putString("content_author", it.lowercase(Locale.ROOT))
            }
        }
        firebaseEngagementUseCase.sendEvent("select_content", analyticsBundle)
    }

    /**
     * Title and author are optional. An empty title or artist string drops that key.
     */
    override fun onTopTrack(trackVO: TrackVO, position: Int) {
        val analyticsBundle = Bundle().apply {
            putString("content_section", "top songs")
            putString("content_id", trackVO.id)
            putString("content_type", "song")
            if (trackVO.title.isNotEmpty()) {
                putString("content_title", trackVO.title.lowercase(Locale.ROOT))
            }
            putInt("content_position", position)
            // The artist name is sent as is, not lowercased, unlike the title above.
            if (trackVO.artistNameAsString.isNotEmpty()) {
                putString("content_author", trackVO.artistNameAsString)
            }
        }
        firebaseEngagementUseCase.sendEvent("select_content", analyticsBundle)
    }

    /**
     * content_id is the radio id converted to text and lowercased.
     */
    override fun onRadio(topRadios: TopRadios, position: Int) {
        val analyticsBundle = Bundle().apply {
            putString("content_section", "top radios")
            putString("content_id", topRadios.id.toString().lowercase(Locale.ROOT))
            putString("content_type", "radio")
            if (topRadios.name.isNotEmpty()) {
                putString("content_title", topRadios.name.lowercase(Locale.ROOT))
            }
            putInt("content_position", position)
            // Author joins band and dial with a space. For example, band "FM" and dial "98.5" give
            // "fm 98.5".
            putString("content_author", "${topRadios.band} ${topRadios.dial}".lowercase(Locale.ROOT))
        }
        firebaseEngagementUseCase.sendEvent("select_content", analyticsBundle)
    }

    /**
     * Uses showId as the id. The author is kept in its original case, and empty title or author
     * values are skipped.
     */
    override fun onPodcast(podcast: Podcast, position: Int) {
        val analyticsBundle = Bundle().apply {
            putString("content_section", "top podcasts")
            putString("content_id", podcast.showId)
            putString("content_type", "podcast")
            if (podcast.title.isNotEmpty()) {
                putString("content_title", podcast.title.lowercase(Locale.ROOT))
            }
            putInt("content_position", position)
            if (podcast.author.isNotEmpty()) {
                putString("content_author", podcast.author)
            }
        }
        firebaseEngagementUseCase.sendEvent("select_content", analyticsBundle)
    }

    /**
     * Release events have no content_author. Position is always sent, while the title only when
     * albumNome_original is non-empty.
     */
    override fun onRelease(releasesBean: GetAppTopsVO.ReleasesBean, position: Int) {
        val analyticsBundle = Bundle().apply {
            putString("content_section", "release eps")
            putString("content_id", releasesBean.albumId.toString())
            putString("content_type", "album")
            if (releasesBean.albumNome_original.isNotEmpty()) {
                putString("content_title", releasesBean.albumNome_original.toString().lowercase(Locale.ROOT))
            }
            putInt("content_position", position)
        }
        firebaseEngagementUseCase.sendEvent("select_content", analyticsBundle)
    }

    /**
     * Reports a recently played entity. content_type always comes from entityType, whichever
     * branch runs below.
     */
    override fun onRecentItem(entityInfo: EntityInfo, position: Int) {
        val analyticsBundle = Bundle().apply {
            putString("content_section", "recently played")
            putString("content_id", entityInfo.id)
            if (entityInfo.title.isNotEmpty()) {
                putString("content_title", entityInfo.title.lowercase(Locale.ROOT))
            }
            putInt("content_position", position)
            // Only playlists can get an author, and only when the object is also a
            // MetadataPlaylist. Other playlists, and every other entity type, are sent without
            // content_author.
            if (entityInfo.entityType == "playlist") {
                putString("content_type", entityInfo.entityType)
                if (entityInfo is MetadataPlaylist) {
                    // The playlistType is compared with the value PlaylistModelUtil gives for type
                    // 4. A match is labelled "user playlist" and anything else "claro musica".
                    if (PlaylistModelUtil.getTypePlaylist(4) == entityInfo.playlistType) {
                        putString("content_author", "user playlist")
                    } else {
                        putString("content_author", "claro musica")
                    }
                }
            } else {
                putString("content_type", entityInfo.entityType)
            }
        }
        firebaseEngagementUseCase.sendEvent("select_content", analyticsBundle)
    }

    /**
     * A bare addon id fills four fields at once.
     */
    override fun onAddonService(addonId: String, position: Int) {
        // The id is lowercased once and reused. For example, "MyAddon" becomes "myaddon" in
        // content_id, content_title and content_author.
        val addonServiceLower = addonId.lowercase(Locale.ROOT)
        val analyticsBundle = Bundle().apply {
            putString("content_section", "addons")
            putString("content_id", addonServiceLower)
            putString("content_type", "addons")
            putString("content_title", addonServiceLower)
            putInt("content_position", position)
            putString("content_author", addonServiceLower)
        }
        firebaseEngagementUseCase.sendEvent("select_content", analyticsBundle)
    }

    /**
     * Reports a banner tap. The fields that are filled depend on banner.entidade.
     */
    override fun onBannerClick(banner: GetAppTopsVO.BannersBean, position: Int) {
        val analyticsBundle = Bundle().apply {
            putString("content_section", "banner")
            // When entidade is null or empty, only content_section and content_position are sent.
            if (!banner.entidade.isNullOrEmpty()) {
                putString("content_type", banner.entidade.lowercase(Locale.ROOT))
                // Banners that point to a playlist are credited to "claro musica". Other entity
                // types get no author.
                if (banner.entidade == "playlist") {
                    putString("content_author", "claro musica")
                }
                // The branch is matched on the raw entidade value, while content_type above uses
                // its lowercased form. For example, "album" takes its id from albumId and its
                // title from albumNome_original. Values other than "playlist" or "album" use id
                // and title.
                when (banner.entidade) {
                    "playlist" -> {
                        putString("content_id", banner.id.lowercase(Locale.ROOT))
                        if (!banner.url.isNullOrEmpty()) {
                            // For playlist banners the title field is filled from banner.url, not
                            // from a title.
                            putString("content_title", banner.url.lowercase(Locale.ROOT))
                        }
                    }
                    "album" -> {
                        putString("content_id", banner.albumId.toString().lowercase(Locale.ROOT))
                        if (!banner.albumNome_original.isNullOrEmpty()) {
                            putString("content_title", banner.albumNome_original.lowercase(Locale.ROOT))
                        }
                    }
                    else -> {
                        putString("content_id", banner.id)
                        if (!banner.title.isNullOrEmpty()) {
                            putString("content_title", banner.title.lowercase(Locale.ROOT))
                        }
                    }
                }
            }
            // Position is added after the entity-specific keys, so it is present even when
            // entidade is empty.
            putInt("content_position", position)
        }
        firebaseEngagementUseCase.sendEvent("select_content", analyticsBundle)
    }

    /**
     * Mood tiles are always reported as type "playlist". Their author is decided by the same
     * type-4 comparison as in onRecentItem.
     */
    override fun onMoodClick(moodsBean: GetAppTopsVO.MoodsBean, position: Int) {
        val analyticsBundle = Bundle().apply {
            putString("content_section", "moods and moments")
            putString("content_id", moodsBean.id.toString())
            putString("content_type", "playlist")
            if (moodsBean.title.isNotEmpty()) {
                putString("content_title", moodsBean.title.lowercase(Locale.ROOT))
            }
            putInt("content_position", position)
            // An empty playlistType means no author is sent, instead of falling back to "claro
            // musica".
            if (moodsBean.playlistType.isNotEmpty()) {
                if (PlaylistModelUtil.getTypePlaylist(4) == moodsBean.playlistType) {
                    putString("content_author", "user playlist")
                } else {
                    putString("content_author", "claro musica")
                }
            }
        }
        firebaseEngagementUseCase.sendEvent("select_content", analyticsBundle)
    }

    /**
     * The title joins headline and place. For example, "Rock Night" and "Arena" give "rock night
     * arena". content_author is added only when partner is non-empty, and it then holds the
     * lowercased headline.
     */
    override fun onEventClick(event: Event, position: Int) {
        val analyticsBundle = Bundle().apply {
            putString("content_section", "events and concerts")
            putString("content_id", event.id)
            putString("content_type", "events")
            putString("content_title", "${event.headline} ${event.place}".lowercase(Locale.ROOT))
            putInt("content_position", position)
            if (event.partner.isNotEmpty()) {
                putString("content_author", event.headline.lowercase(Locale.ROOT))
            }
        }
        firebaseEngagementUseCase.sendEvent("select_content", analyticsBundle)
    }

    /**
     * Same shape as onRelease but with section "album". Top albums also carry no author.
     */
    override fun onAlbum(topAlbumsBean: GetAppTopsVO.TopAlbumsBean, position: Int) {
        val analyticsBundle = Bundle().apply {
            putString("content_section", "album")
            putString("content_id", topAlbumsBean.albumId.toString())
            putString("content_type", "album")
            if (topAlbumsBean.albumNome_original.isNotEmpty()) {
                putString("content_title", topAlbumsBean.albumNome_original.toString().lowercase(Locale.ROOT))
            }
            putInt("content_position", position)
        }
        firebaseEngagementUseCase.sendEvent("select_content", analyticsBundle)
    }

    /**
     * A menu header tap uses its own event name and keys (menu_option, menu_position, user_type)
     * instead of the content_* set.
     */
    override fun onButtonGroup(homeElement: HomeElement.Option, position: Int) {
        val analyticsBundle = Bundle().apply {
            putString("menu_option", homeElement.title.lowercase(Locale.ROOT))
            putInt("menu_position", position)
            // user_type is worked out when the tap happens, from the current subscription state.
            putString("user_type", getUser())
        }
        firebaseEngagementUseCase.sendEvent("select_menu_header", analyticsBundle)
    }

    override fun onDJ(dj: DJ, position: Int) {
        val analyticsBundle = Bundle().apply {
            putString("content_section", "dj")
            putString("content_id", dj.userId)
            putString("content_type", "user profile")
            putString("content_title", dj.name.lowercase(Locale.ROOT))
            putInt("content_position", position)
            putString("content_author", dj.name.lowercase(Locale.ROOT))
        }
        firebaseEngagementUseCase.sendEvent("select_content", analyticsBundle)
    }

    /**
     * content_section comes from the caller's title. If title is null or empty the event has no
     * section key.
     */
    override fun onHighlightClick(listBean: GetAppTopsVO.HighlightsBean.HighlightsType, position: Int, title: String?) {
        val analyticsBundle = Bundle().apply {
            if (!title.isNullOrEmpty()) {
                putString("content_section", title.lowercase(Locale.ROOT))
            }
            putString("content_id", listBean.id)
            // The match is exact and case-sensitive on "Playlist". Any other type value is
            // reported as "album", and only playlists get the "claro musica" author.
            if ("Playlist" == listBean.type) {
                putString("content_type", "playlist")
                putString("content_author", "claro musica")
            } else {
                putString("content_type", "album")
            }
            putString("content_title", listBean.title.lowercase(Locale.ROOT))
            putInt("content_position", position)
        }
        firebaseEngagementUseCase.sendEvent("select_content", analyticsBundle)
    }

    /**
     * Reports the favorite artists menu button. It takes no arguments, so option and position are
     * fixed.
     */
    override fun buttonArtist() {
        val analyticsBundle = Bundle().apply {
            putString("menu_option", "favorite artists")
            // The position is always 1 here, not a value passed by the caller.
            putInt("menu_position", 1)
        }
        firebaseEngagementUseCase.sendEvent("select_menu_artists", analyticsBundle)
    }
}
