/*
 * Clears cached favorite requests of one kind by building the matching request task and passing it
 * to RequestMusicManager.clearCache, once with the task's defaults and again for each parameter
 * combination. One task object is reused and changed between calls, so each clear sees the start,
 * size, order and orderBy set just before it. Sort combinations come from ApaManager's metadata
 * music filter config, and user playlists also get a fixed set of paging windows.
 */
package com.draralor.imk.utils

import android.content.Context
import com.alrarix.managers.ApaManager
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.FavoriteAlbumsTask
import com.alrarix.managers.request.tasks.FavoritesListMusicTask
import com.alrarix.managers.request.tasks.FavoritesRadiosTask
import com.alrarix.managers.request.tasks.UserPlaylistTask
import com.alrarix.models.config.Filter
import com.fenrofen.data.tasks.FavoriteArtistTask
import com.draralor.imk.model.User
import kotlin.jvm.JvmStatic

class RemoveCacheFavorite {

    enum class CacheType { PLAYLIST, PLAYLIST_USER, RADIO, ALBUM, TRACK, ARTIST }

    companion object {

        @JvmStatic
        fun removeTypeCache(cacheType: CacheType, context: Context) {
            val manager = RequestMusicManager.getInstance()

            when (cacheType) {
                CacheType.ARTIST -> {
                    val artistTask = FavoriteArtistTask(context)
                    manager.clearCache(artistTask)

                    // The second clear uses start 0 and size 2000, and these values stay set on
                    // the task for every filter pass below.
                    with(artistTask) {
                        start = 0
                        size = 2000
                    }
                    manager.clearCache(artistTask)

                    // Each configured artist filter is cleared with its own order and orderBy on
                    // top of that 2000-item window.
                    for (filter in ApaManager.getInstance().metadata.musicFiltersConfig.artists) {
                        artistTask.order = filter.order
                        artistTask.orderBy = filter.orderBy
                        manager.clearCache(artistTask)
                    }
                }

                CacheType.ALBUM -> {
                    val albumTask = FavoriteAlbumsTask(context)
                    manager.clearCache(albumTask)

                    for (filter in ApaManager.getInstance().metadata.musicFiltersConfig.albums) {
                        albumTask.order = filter.order
                        albumTask.orderBy = filter.orderBy
                        manager.clearCache(albumTask)
                    }
                }

                CacheType.RADIO -> {
                    val radioTask = FavoritesRadiosTask(context)
                    manager.clearCache(radioTask)

                    for (filter in ApaManager.getInstance().metadata.musicFiltersConfig.radios) {
                        radioTask.order = filter.order
                        radioTask.orderBy = filter.orderBy
                        manager.clearCache(radioTask)
                    }
                }

                CacheType.TRACK -> {
                    // Tracks get one clear with default task settings and no sort passes.
                    manager.clearCache(FavoritesListMusicTask(context))
                }

                CacheType.PLAYLIST -> {
                    // PLAYLIST passes an empty string where PLAYLIST_USER passes the stored user
                    // id; both then go through the same paging and sort passes.
                    removeUserCache(manager, UserPlaylistTask(context, ""))
                }

                CacheType.PLAYLIST_USER -> {
                    removeUserCache(
                        manager,
                        UserPlaylistTask(context, User.loadSharedPreference(context).userId)
                    )
                }

                else -> {
                    // nothing
                }
            }
        }

        /**
         * Runs the paging clears once with the task's current sort, then again after applying each
         * playlist filter's order and orderBy.
         */
        private fun removeUserCache(manager: RequestMusicManager, task: UserPlaylistTask) {
            removeUserPaging(manager, task)

            for (filter in ApaManager.getInstance().metadata.musicFiltersConfig.playlists) {
                task.order = filter.order
                task.orderBy = filter.orderBy
                removeUserPaging(manager, task)
            }
        }

        /**
         * Clears a size-50 window at start 0, then size-100 windows at offsets 0, 100, 200, 300,
         * 400 and 500, six in all, for seven clears per call.
         */
        private fun removeUserPaging(manager: RequestMusicManager, task: UserPlaylistTask) {
            var offset = 0
            task.setStart(offset)
            task.setSize(50) // base limit
            manager.clearCache(task)

            // pages of 100 from offset 0 up to 500 inclusive
            while (offset <= 500) {
                task.setStart(offset)
                task.setSize(100)
                manager.clearCache(task)
                offset += 100
            }
        }
    }
}
