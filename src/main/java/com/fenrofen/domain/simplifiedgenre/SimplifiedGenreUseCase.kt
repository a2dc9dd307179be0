/*
 * Declares genre page logic: loading GetAppTopsVO content and handling playlist and banner clicks.
 * Regular clicks return a Flow of SimplifiedGenreInteraction, while long clicks return nothing.
 */
package com.fenrofen.domain.simplifiedgenre

import android.content.Context
import com.alrarix.models.GetAppTopsVO
import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.genre.GenreItem
import com.fenrofen.entity.simplifiedgenre.SimplifiedGenreInteraction
import kotlinx.coroutines.flow.Flow

interface SimplifiedGenreUseCase {
    /**
     * Takes a retryAction lambda along with the context and the genre.
     */
    fun getAppTops(context: Context, genre: GenreItem, retryAction: () -> Unit): Flow<SimplifiedGenreInteraction>
    fun onPlaylistClick(playlistVO: PlaylistVO, position: Int): Flow<SimplifiedGenreInteraction>
    fun onPlaylistLongClick(playlist: PlaylistVO)
    fun onBannerClick(banner: GetAppTopsVO.BannersBean, position: Int): Flow<SimplifiedGenreInteraction>

    fun onBannerLongClick(bannersBean: GetAppTopsVO.BannersBean)
}
