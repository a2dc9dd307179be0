/*
 * Implements these helpers by delegating to the subscription, the APA text repository, UserUtils
 * and the stored User. clonePlaylistForFreshPlay builds a new PlaylistVO with copied track lists.
 * getIncompleteDataMessage maps view ids to APA text keys.
 */
package com.fenrofen.domain.usecase.common

import android.content.Context
import android.text.Html

import com.alrarix.models.PlaylistVO
import com.alrarix.utils.UserUtils
import com.fenrofen.data.ApaMetaDataRepository
import com.draralor.imk.model.MySubscription
import com.draralor.imk.model.User

import java.util.ArrayList

import javax.inject.Inject

class UtilUseCaseImpl @Inject constructor(
    private val mySubscription: MySubscription,
    private val apaMetaDataRepository: ApaMetaDataRepository
) : UtilUseCase {

    override fun isPreview(): Boolean {
        return mySubscription.isPreview
    }

    override fun getUserId(playlistVO: PlaylistVO): String? {
        val user = playlistVO.user
        // Returns null when the playlist has no user attached.
        return user?.id
    }

    /**
     * This method clones a given playlistVO instance copying only the values needed
     * depending on whether it is the liked songs list or a regular playlist.
     */
    override fun clonePlaylistForFreshPlay(playlistVO: PlaylistVO, isLikedSongs: Boolean): PlaylistVO {
        // Starts from an empty PlaylistVO, so any field not set below keeps its default.
        val newPlaylist = PlaylistVO()
        // Each list is a new ArrayList built from the source trackList. Changing the clone's lists
        // leaves the source list unchanged, but the track objects themselves are shared.
        newPlaylist.trackList = ArrayList(playlistVO.trackList)
        // The origin list comes from the source's current trackList, not from its originTrackList.
        newPlaylist.originTrackList = ArrayList(playlistVO.trackList)
        newPlaylist.trackList = ArrayList(playlistVO.trackList)
        newPlaylist.originTrackList = ArrayList(playlistVO.trackList)
        // For liked songs, only the tracks and entity type are set. Id, title, user and covers
        // keep their defaults.
        if (isLikedSongs) {
            newPlaylist.entityType = "favorite_list"
        } else {
            newPlaylist.id = playlistVO.id
            newPlaylist.setIsFollowing(playlistVO.isFollowing)
            newPlaylist.pathCover = playlistVO.pathCover
            newPlaylist.playlistCoverPath = playlistVO.playlistCoverPath
            newPlaylist.covers = playlistVO.covers
            newPlaylist.setIsPlaylistFree(playlistVO.isPlaylistFree)
            newPlaylist.entityType = "playlist"
            newPlaylist.user = playlistVO.user
            newPlaylist.playlistType = playlistVO.playlistType
            newPlaylist.title = playlistVO.title
            newPlaylist.pathCover = playlistVO.pathCover
        }
        return newPlaylist
    }

    /**
     * For example, ids 100, 101 and 102 all return the share text. Any id not listed returns an
     * empty string.
     */
    override fun getIncompleteDataMessage(idView: Int) = when (idView) {
        93 -> apaMetaDataRepository.getApaText("dialog_incomplete_data_create_lists")
        35 -> apaMetaDataRepository.getApaText("dialog_incomplete_data_edit_lists")
        // Only this text goes through Html.fromHtml and toString, which turns its markup into
        // plain text.
        3 -> Html.fromHtml(apaMetaDataRepository.getApaText("dialog_incomplete_data_follow_users"))
            .toString()
        4 -> apaMetaDataRepository.getApaText("dialog_incomplete_data_follow_lists")
        100,
        101,
        102 -> apaMetaDataRepository.getApaText("dialog_incomplete_data_share")
        7 -> apaMetaDataRepository.getApaText("dialog_incomplete_single_song_download")
        1004 -> apaMetaDataRepository.getApaText("dialog_incomplete_add_playlist")
        else -> ""
    }

    override fun userHasCompleteData(context: Context): Boolean {
        return UserUtils.userHasCompleteData(context)
    }

    override fun getUserId(context: Context): String {
        // Reads the id from the User loaded from shared preferences, not from a playlist.
        return User.loadSharedPreference(context).userId
    }
}
