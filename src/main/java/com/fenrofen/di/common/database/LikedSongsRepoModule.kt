/*
 * Builds the liked-songs download repository for ViewModel-scoped injection from the playlist,
 * track and album DAOs and the player manager. It declares no DAO providers itself: PlaylistDao
 * and TrackDao come from PlaylistRepoModule and AlbumDao from AlbumRepoModule, so removing either
 * module makes this binding fail at compile time.
 */
package com.fenrofen.di.common.database

import com.alrarix.databasemanager.downloads.AlbumDao
import com.alrarix.databasemanager.downloads.PlaylistDao
import com.alrarix.databasemanager.downloads.TrackDao
import com.alrarix.managers.player.PlayerMusicManager
import com.fenrofen.data.repository.playlists.LikedSongsDownloadRepository
import com.fenrofen.data.repository.playlists.LikedSongsDownloadRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@InstallIn(ViewModelComponent::class)
@Module
object LikedSongsRepoModule {

    @Provides
    fun providesLikedSongsRepository(
        playlistDao: PlaylistDao,
        trackDao: TrackDao,
        albumDao: AlbumDao,
        playerMusicManager: PlayerMusicManager
    ): LikedSongsDownloadRepository {
        return LikedSongsDownloadRepositoryImpl(playlistDao, trackDao, albumDao, playerMusicManager)
    }
}
