/*
 * Assembles a LikedSongsDownloadRepository from a PlaylistDao, TrackDao, AlbumDao and
 * PlayerMusicManager, each pulled from its Provider when get runs and handed to
 * LikedSongsRepoModule.INSTANCE.providesLikedSongsRepository. Unlike the album and playlist
 * repository factories, it takes an AlbumDao in place of a DownloadErrorDao. The providers are set
 * once, through the constructor or create, and nothing is cached between calls.
 */
package com.fenrofen.di.common.database;

import com.alrarix.databasemanager.downloads.AlbumDao;
import com.alrarix.databasemanager.downloads.PlaylistDao;
import com.alrarix.databasemanager.downloads.TrackDao;
import com.alrarix.managers.player.PlayerMusicManager;
import com.fenrofen.data.repository.playlists.LikedSongsDownloadRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LikedSongsRepoModule_ProvidesLikedSongsRepositoryFactory implements Factory<LikedSongsDownloadRepository> {
  /**
   * Stored as providers so the DAOs are resolved lazily, at get time rather than at construction.
   */
  private final Provider<PlaylistDao> playlistDaoProvider;

  private final Provider<TrackDao> trackDaoProvider;

  private final Provider<AlbumDao> albumDaoProvider;

  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  public LikedSongsRepoModule_ProvidesLikedSongsRepositoryFactory(
      Provider<PlaylistDao> playlistDaoProvider, Provider<TrackDao> trackDaoProvider,
      Provider<AlbumDao> albumDaoProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    this.playlistDaoProvider = playlistDaoProvider;
    this.trackDaoProvider = trackDaoProvider;
    this.albumDaoProvider = albumDaoProvider;
    this.playerMusicManagerProvider = playerMusicManagerProvider;
  }

  @Override
  public LikedSongsDownloadRepository get() {
    // Arguments are evaluated left to right: playlist, track, album, then player; an exception
    // from one provider stops the remaining lookups.
    return providesLikedSongsRepository(playlistDaoProvider.get(), trackDaoProvider.get(), albumDaoProvider.get(), playerMusicManagerProvider.get());
  }

  public static LikedSongsRepoModule_ProvidesLikedSongsRepositoryFactory create(
      Provider<PlaylistDao> playlistDaoProvider, Provider<TrackDao> trackDaoProvider,
      Provider<AlbumDao> albumDaoProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    return new LikedSongsRepoModule_ProvidesLikedSongsRepositoryFactory(playlistDaoProvider, trackDaoProvider, albumDaoProvider, playerMusicManagerProvider);
  }

  public static LikedSongsDownloadRepository providesLikedSongsRepository(PlaylistDao playlistDao,
      TrackDao trackDao, AlbumDao albumDao, PlayerMusicManager playerMusicManager) {
    // Throws NullPointerException when the module method returns null, so the factory never hands
    // out a null repository.
    return Preconditions.checkNotNullFromProvides(LikedSongsRepoModule.INSTANCE.providesLikedSongsRepository(playlistDao, trackDao, albumDao, playerMusicManager));
  }
}
