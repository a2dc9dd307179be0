/*
 * Wires the album download repository for ViewModel-scoped injection, reading the album DAO from
 * the downloads database and combining it with track and error DAOs and the player manager. The
 * database comes from the singleton component, while TrackDao and DownloadErrorDao are provided by
 * PlaylistRepoModule in the same ViewModel component.
 */
package com.fenrofen.di.common.database

import com.alrarix.databasemanager.downloads.AlbumDao
import com.alrarix.databasemanager.downloads.DownloadErrorDao
import com.alrarix.databasemanager.downloads.DownloadsDatabase
import com.alrarix.databasemanager.downloads.TrackDao
import com.alrarix.managers.player.PlayerMusicManager
import com.fenrofen.data.repository.album.AlbumDownloadRepository
import com.fenrofen.data.repository.album.AlbumDownloadRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@InstallIn(ViewModelComponent::class)
@Module
object AlbumRepoModule {

    /**
     * This is the only AlbumDao provider shown, and LikedSongsRepoModule also depends on it.
     */
    @Provides
    fun providesAlbumDao(appDatabase: DownloadsDatabase): AlbumDao {
        return appDatabase.getAlbumDao()
    }

    @Provides
    fun providesAlbumRepository(
        albumDao: AlbumDao,
        trackDao: TrackDao,
        downloadErrorDao: DownloadErrorDao,
        playerMusicManager: PlayerMusicManager
    ): AlbumDownloadRepository {
        return AlbumDownloadRepositoryImpl(albumDao, trackDao, downloadErrorDao, playerMusicManager)
    }
}
