/*
 * Supplies PlaylistDownloadRepositoryImpl instances from providers of a playlist DAO, a track DAO,
 * a download-error DAO and a player manager. Unlike the liked-songs factory in the same package,
 * it takes the download-error DAO in place of an album DAO. Each get call resolves the four
 * providers and passes them through newInstance to the repository constructor. The class keeps no
 * built repository between calls.
 */
package com.fenrofen.data.repository.playlists;

import com.alrarix.databasemanager.downloads.DownloadErrorDao;
import com.alrarix.databasemanager.downloads.PlaylistDao;
import com.alrarix.databasemanager.downloads.TrackDao;
import com.alrarix.managers.player.PlayerMusicManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlaylistDownloadRepositoryImpl_Factory implements Factory<PlaylistDownloadRepositoryImpl> {
  private final Provider<PlaylistDao> playlistDaoProvider;

  private final Provider<TrackDao> trackDaoProvider;

  private final Provider<DownloadErrorDao> downloadErrorDaoProvider;

  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  public PlaylistDownloadRepositoryImpl_Factory(Provider<PlaylistDao> playlistDaoProvider,
      Provider<TrackDao> trackDaoProvider,
      Provider<DownloadErrorDao> downloadErrorDaoProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    this.playlistDaoProvider = playlistDaoProvider;
    this.trackDaoProvider = trackDaoProvider;
    this.downloadErrorDaoProvider = downloadErrorDaoProvider;
    this.playerMusicManagerProvider = playerMusicManagerProvider;
  }

  @Override
  public PlaylistDownloadRepositoryImpl get() {
    // Each call yields a new repository, even when the providers return shared dependencies. The
    // four are fetched left to right, in the order newInstance declares them.
    return newInstance(playlistDaoProvider.get(), trackDaoProvider.get(), downloadErrorDaoProvider.get(), playerMusicManagerProvider.get());
  }

  public static PlaylistDownloadRepositoryImpl_Factory create(
      Provider<PlaylistDao> playlistDaoProvider, Provider<TrackDao> trackDaoProvider,
      Provider<DownloadErrorDao> downloadErrorDaoProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    return new PlaylistDownloadRepositoryImpl_Factory(playlistDaoProvider, trackDaoProvider, downloadErrorDaoProvider, playerMusicManagerProvider);
  }

  /**
   * Builds the repository straight from four dependencies already at hand, calling the constructor
   * without going through any provider.
   */
  public static PlaylistDownloadRepositoryImpl newInstance(PlaylistDao playlistDao,
      TrackDao trackDao, DownloadErrorDao downloadErrorDao, PlayerMusicManager playerMusicManager) {
    return new PlaylistDownloadRepositoryImpl(playlistDao, trackDao, downloadErrorDao, playerMusicManager);
  }
}
