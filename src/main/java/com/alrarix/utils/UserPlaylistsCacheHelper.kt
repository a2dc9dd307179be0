/*
 * Holds one process-wide playlist list, and remove sets it to null rather than to an empty list.
 */
package com.alrarix.utils

import com.alrarix.models.PlaylistVO

object UserPlaylistsCacheHelper {

    @JvmStatic
    var playlistVOList: List<PlaylistVO>? = ArrayList()

    @JvmStatic
    fun remove(){
        playlistVOList = null
    }
}
