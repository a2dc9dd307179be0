/*
 * Provides the playlist, track and download-error DAOs from the downloads database and assembles
 * the playlist download repository, all in the ViewModel component. The track and error DAO
 * providers here also serve AlbumRepoModule and LikedSongsRepoModule, so they are shared bindings
 * rather than private to playlists.
 */
package com.fenrofen.di.common.database

import com.alrarix.databasemanager.downloads.DownloadErrorDao
import com.alrarix.databasemanager.downloads.DownloadsDatabase
import com.alrarix.databasemanager.downloads.PlaylistDao
import com.alrarix.databasemanager.downloads.TrackDao
import com.alrarix.managers.player.PlayerMusicManager
import com.fenrofen.data.repository.playlists.PlaylistDownloadRepository
import com.fenrofen.data.repository.playlists.PlaylistDownloadRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@InstallIn(ViewModelComponent::class)
@Module
object PlaylistRepoModule {

    @Provides
    fun providesPlaylistDao(appDatabase: DownloadsDatabase): PlaylistDao {
        return appDatabase.getPlaylistDao()
    }

    /**
     * Dagger allows one binding per type in a component, so adding another TrackDao provider in a
     * different ViewModelComponent module would be a duplicate-binding error.
     */
    @Provides
    fun providesTrackDao(appDatabase: DownloadsDatabase): TrackDao {
        return appDatabase.getTrackDao()
    }

    @Provides
    fun providesDownloadErrorDao(appDatabase: DownloadsDatabase): DownloadErrorDao {
        return appDatabase.getDownloadErrorDao()
    }

    /**
     * Unscoped, so each ViewModel injection gets a new repository, though every DAO it receives
     * comes from the DownloadsDatabase binding.
     */
    @Provides
    fun providesPlaylistRepository(
        playlistDao: PlaylistDao,
        trackDao: TrackDao,
        downloadErrorDao: DownloadErrorDao,
        playerMusicManager: PlayerMusicManager
    ): PlaylistDownloadRepository {
        return PlaylistDownloadRepositoryImpl(
            playlistDao, trackDao, downloadErrorDao,
            playerMusicManager
        )
    }
}
