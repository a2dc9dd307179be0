/*
 * Assembles AlbumDownloadRepositoryImpl for Dagger from four dependencies: an album DAO, a track
 * DAO, a download error DAO and a PlayerMusicManager. The constructor or create stores one
 * provider per dependency. get resolves all four and routes them through newInstance, which can
 * also be called directly when the values are already at hand.
 */
package com.fenrofen.data.repository.album;

import com.alrarix.databasemanager.downloads.AlbumDao;
import com.alrarix.databasemanager.downloads.DownloadErrorDao;
import com.alrarix.databasemanager.downloads.TrackDao;
import com.alrarix.managers.player.PlayerMusicManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AlbumDownloadRepositoryImpl_Factory implements Factory<AlbumDownloadRepositoryImpl> {
  private final Provider<AlbumDao> albumDaoProvider;

  private final Provider<TrackDao> trackDaoProvider;

  private final Provider<DownloadErrorDao> downloadErrorDaoProvider;

  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  public AlbumDownloadRepositoryImpl_Factory(Provider<AlbumDao> albumDaoProvider,
      Provider<TrackDao> trackDaoProvider, Provider<DownloadErrorDao> downloadErrorDaoProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    this.albumDaoProvider = albumDaoProvider;
    this.trackDaoProvider = trackDaoProvider;
    this.downloadErrorDaoProvider = downloadErrorDaoProvider;
    this.playerMusicManagerProvider = playerMusicManagerProvider;
  }

  // Java evaluates arguments left to right, so the providers are resolved in the order album,
  // track, download error, player manager. If one throws, the later ones are never asked and no
  // repository is built.
  @Override
  public AlbumDownloadRepositoryImpl get() {
    return newInstance(albumDaoProvider.get(), trackDaoProvider.get(), downloadErrorDaoProvider.get(), playerMusicManagerProvider.get());
  }

  public static AlbumDownloadRepositoryImpl_Factory create(
      Provider<AlbumDao> albumDaoProvider, Provider<TrackDao> trackDaoProvider,
      Provider<DownloadErrorDao> downloadErrorDaoProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    return new AlbumDownloadRepositoryImpl_Factory(albumDaoProvider, trackDaoProvider, downloadErrorDaoProvider, playerMusicManagerProvider);
  }

  // Argument order must match the repository constructor. The three DAO parameters are distinct
  // types, so the compiler rejects a swapped call.
  public static AlbumDownloadRepositoryImpl newInstance(AlbumDao albumDao, TrackDao trackDao,
      DownloadErrorDao downloadErrorDao, PlayerMusicManager playerMusicManager) {
    return new AlbumDownloadRepositoryImpl(albumDao, trackDao, downloadErrorDao, playerMusicManager);
  }
}
