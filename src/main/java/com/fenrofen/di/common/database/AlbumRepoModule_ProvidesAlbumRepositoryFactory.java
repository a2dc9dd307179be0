/*
 * Builds an AlbumDownloadRepository from three DAOs and a PlayerMusicManager, each drawn from its
 * own Provider when get runs and passed to AlbumRepoModule.INSTANCE.providesAlbumRepository. The
 * four providers are fixed at construction and never replaced, and create is a static shortcut to
 * the constructor. Because nothing is cached, every get call yields whatever the module returns
 * for a fresh set of dependencies.
 */
package com.fenrofen.di.common.database;

import com.alrarix.databasemanager.downloads.AlbumDao;
import com.alrarix.databasemanager.downloads.DownloadErrorDao;
import com.alrarix.databasemanager.downloads.TrackDao;
import com.alrarix.managers.player.PlayerMusicManager;
import com.fenrofen.data.repository.album.AlbumDownloadRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AlbumRepoModule_ProvidesAlbumRepositoryFactory implements Factory<AlbumDownloadRepository> {
  /**
   * Providers are held unresolved, so dependencies are only looked up when get runs, not when the
   * factory is built.
   */
  private final Provider<AlbumDao> albumDaoProvider;

  private final Provider<TrackDao> trackDaoProvider;

  private final Provider<DownloadErrorDao> downloadErrorDaoProvider;

  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  public AlbumRepoModule_ProvidesAlbumRepositoryFactory(Provider<AlbumDao> albumDaoProvider,
      Provider<TrackDao> trackDaoProvider, Provider<DownloadErrorDao> downloadErrorDaoProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    this.albumDaoProvider = albumDaoProvider;
    this.trackDaoProvider = trackDaoProvider;
    this.downloadErrorDaoProvider = downloadErrorDaoProvider;
    this.playerMusicManagerProvider = playerMusicManagerProvider;
  }

  @Override
  public AlbumDownloadRepository get() {
    // Java evaluates the arguments left to right, so the album, track, error and player providers
    // are queried in that order; if one throws, the later ones are not called.
    return providesAlbumRepository(albumDaoProvider.get(), trackDaoProvider.get(), downloadErrorDaoProvider.get(), playerMusicManagerProvider.get());
  }

  public static AlbumRepoModule_ProvidesAlbumRepositoryFactory create(
      Provider<AlbumDao> albumDaoProvider, Provider<TrackDao> trackDaoProvider,
      Provider<DownloadErrorDao> downloadErrorDaoProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    return new AlbumRepoModule_ProvidesAlbumRepositoryFactory(albumDaoProvider, trackDaoProvider, downloadErrorDaoProvider, playerMusicManagerProvider);
  }

  public static AlbumDownloadRepository providesAlbumRepository(AlbumDao albumDao,
      TrackDao trackDao, DownloadErrorDao downloadErrorDao, PlayerMusicManager playerMusicManager) {
    // A null from the module method makes this throw NullPointerException instead of returning.
    return Preconditions.checkNotNullFromProvides(AlbumRepoModule.INSTANCE.providesAlbumRepository(albumDao, trackDao, downloadErrorDao, playerMusicManager));
  }
}
