/*
 * Builds a PlaylistDownloadRepository from a PlaylistDao, TrackDao, DownloadErrorDao and
 * PlayerMusicManager, resolved from their providers when get runs and passed to
 * PlaylistRepoModule.INSTANCE.providesPlaylistRepository. Its DAO inputs match the types the other
 * PlaylistRepoModule factories here produce from a DownloadsDatabase. Construction only stores the
 * four providers, create is a static alias for the constructor, and the static
 * providesPlaylistRepository can be called directly with dependencies already in hand.
 */
package com.fenrofen.di.common.database;

import com.alrarix.databasemanager.downloads.DownloadErrorDao;
import com.alrarix.databasemanager.downloads.PlaylistDao;
import com.alrarix.databasemanager.downloads.TrackDao;
import com.alrarix.managers.player.PlayerMusicManager;
import com.fenrofen.data.repository.playlists.PlaylistDownloadRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlaylistRepoModule_ProvidesPlaylistRepositoryFactory implements Factory<PlaylistDownloadRepository> {
  /**
   * Kept as providers so that each get call resolves the dependencies anew.
   */
  private final Provider<PlaylistDao> playlistDaoProvider;

  private final Provider<TrackDao> trackDaoProvider;

  private final Provider<DownloadErrorDao> downloadErrorDaoProvider;

  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  public PlaylistRepoModule_ProvidesPlaylistRepositoryFactory(
      Provider<PlaylistDao> playlistDaoProvider, Provider<TrackDao> trackDaoProvider,
      Provider<DownloadErrorDao> downloadErrorDaoProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    this.playlistDaoProvider = playlistDaoProvider;
    this.trackDaoProvider = trackDaoProvider;
    this.downloadErrorDaoProvider = downloadErrorDaoProvider;
    this.playerMusicManagerProvider = playerMusicManagerProvider;
  }

  @Override
  public PlaylistDownloadRepository get() {
    // Arguments are evaluated left to right, so the playlist, track, error and player providers
    // are asked in that order; a throw from one skips the rest.
    return providesPlaylistRepository(playlistDaoProvider.get(), trackDaoProvider.get(), downloadErrorDaoProvider.get(), playerMusicManagerProvider.get());
  }

  public static PlaylistRepoModule_ProvidesPlaylistRepositoryFactory create(
      Provider<PlaylistDao> playlistDaoProvider, Provider<TrackDao> trackDaoProvider,
      Provider<DownloadErrorDao> downloadErrorDaoProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    return new PlaylistRepoModule_ProvidesPlaylistRepositoryFactory(playlistDaoProvider, trackDaoProvider, downloadErrorDaoProvider, playerMusicManagerProvider);
  }

  public static PlaylistDownloadRepository providesPlaylistRepository(PlaylistDao playlistDao,
      TrackDao trackDao, DownloadErrorDao downloadErrorDao, PlayerMusicManager playerMusicManager) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(PlaylistRepoModule.INSTANCE.providesPlaylistRepository(playlistDao, trackDao, downloadErrorDao, playerMusicManager));
  }
}
