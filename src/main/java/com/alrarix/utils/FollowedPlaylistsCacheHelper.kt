package com.alrarix.utils

import com.alrarix.models.PlaylistVO

/**
 * Cache helper to save the followedplaylistVOs list
 */
object FollowedPlaylistsCacheHelper {

    @JvmStatic var playlistVOList: List<PlaylistVO>? = ArrayList()

    /**
     * Sets the list to null rather than empty, so readers must null-check it.
     */
    @JvmStatic fun remove() {
        playlistVOList = null
    }
}
