/*
 * Declares the analytics callbacks that the home screen fires when the user taps its content, one
 * method per kind of item. Nearly every method takes the tapped item together with its position,
 * so an implementation can report both what was chosen and where it sat in its row. sendScreenName
 * and buttonArtist take no item and stand apart from the per-item reports.
 */
package com.fenrofen.domain.usecase.home.new_home

import android.content.Context

import com.alrarix.databasemanager.recently_played.EntityInfo
import com.alrarix.models.AbstractAddonContentGroup
import com.alrarix.models.DJ
import com.alrarix.models.GetAppTopsVO
import com.alrarix.models.HomeElement
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Podcast
import com.alrarix.models.TopRadios
import com.alrarix.models.TrackVO
import com.fenrofen.entity.home_recommendations.RecommendedArtist
import com.draralor.imk.model.Event

interface HomeUseAnalytic {
    fun onRecentItem(entityInfo: EntityInfo, position: Int)
    /**
     * title is nullable, so an implementation must handle a highlight that has no section title.
     */
    fun onHighlightClick(listBean: GetAppTopsVO.HighlightsBean.HighlightsType, position: Int, title: String?)
    fun onRelease(releasesBean: GetAppTopsVO.ReleasesBean, position: Int)
    fun onBannerClick(banner: GetAppTopsVO.BannersBean, position: Int)
    fun onAlbum(topAlbumsBean: GetAppTopsVO.TopAlbumsBean, position: Int)
    fun onMoodClick(moodsBean: GetAppTopsVO.MoodsBean, position: Int)
    fun onEventClick(event: Event, position: Int)
    fun onRecommendationPlaylist(playlist: PlaylistVO, position: Int)
    fun onArtistsAndSimilar(recommendedArtist: RecommendedArtist, position: Int)
    fun onPodcast(podcast: Podcast, position: Int)
    fun onRadio(topRadios: TopRadios, position: Int)
    fun onDJ(dj: DJ, position: Int)
    fun onTopPlaylist(playlist: PlaylistVO, position: Int)
    fun onTopTrack(trackVO: TrackVO, position: Int)
    fun onButtonGroup(genreButton: HomeElement.Option, position: Int)
    fun onAddonRecommendation(addonContentGroupVO: AbstractAddonContentGroup, position: Int)
    /**
     * Addon services are reported by their id string alone, not by a model object.
     */
    fun onAddonService(addonId: String, position: Int)
    /**
     * Needs a Context, unlike the other methods here, which work only from the item data they
     * receive.
     */
    fun sendScreenName(context: Context)
    fun buttonArtist()
}
