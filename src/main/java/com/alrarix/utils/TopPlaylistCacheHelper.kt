/*
 * Holds one process-wide, nullable playlist list; remove clears it to null.
 */
package com.alrarix.utils

import com.alrarix.models.PlaylistVO

object TopPlaylistCacheHelper {

    @JvmStatic
    var playlistVOList: List<PlaylistVO>? = ArrayList()

    @JvmStatic
    fun remove() {
        playlistVOList = null
    }
}
