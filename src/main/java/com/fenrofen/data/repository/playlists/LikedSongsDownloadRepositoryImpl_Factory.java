/*
 * Supplies LikedSongsDownloadRepositoryImpl instances built from data access objects for
 * playlists, tracks and albums, plus a player manager. The constructor or create stores the four
 * providers. Each get call then resolves all four and hands them to newInstance, which calls the
 * repository constructor, so this class caches no repository.
 */
package com.fenrofen.data.repository.playlists;

import com.alrarix.databasemanager.downloads.AlbumDao;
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
public final class LikedSongsDownloadRepositoryImpl_Factory implements Factory<LikedSongsDownloadRepositoryImpl> {
  private final Provider<PlaylistDao> playlistDaoProvider;

  private final Provider<TrackDao> trackDaoProvider;

  private final Provider<AlbumDao> albumDaoProvider;

  private final Provider<PlayerMusicManager> playerMusicManagerProvider;

  public LikedSongsDownloadRepositoryImpl_Factory(Provider<PlaylistDao> playlistDaoProvider,
      Provider<TrackDao> trackDaoProvider, Provider<AlbumDao> albumDaoProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    this.playlistDaoProvider = playlistDaoProvider;
    this.trackDaoProvider = trackDaoProvider;
    this.albumDaoProvider = albumDaoProvider;
    this.playerMusicManagerProvider = playerMusicManagerProvider;
  }

  @Override
  public LikedSongsDownloadRepositoryImpl get() {
    // The providers are queried in parameter order, playlist DAO first and player manager last. An
    // exception from any of them ends the call before the repository is built.
    return newInstance(playlistDaoProvider.get(), trackDaoProvider.get(), albumDaoProvider.get(), playerMusicManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor, with the same parameter order. It only forwards the
   * providers and does no checking of its own.
   */
  public static LikedSongsDownloadRepositoryImpl_Factory create(
      Provider<PlaylistDao> playlistDaoProvider, Provider<TrackDao> trackDaoProvider,
      Provider<AlbumDao> albumDaoProvider,
      Provider<PlayerMusicManager> playerMusicManagerProvider) {
    return new LikedSongsDownloadRepositoryImpl_Factory(playlistDaoProvider, trackDaoProvider, albumDaoProvider, playerMusicManagerProvider);
  }

  public static LikedSongsDownloadRepositoryImpl newInstance(PlaylistDao playlistDao,
      TrackDao trackDao, AlbumDao albumDao, PlayerMusicManager playerMusicManager) {
    return new LikedSongsDownloadRepositoryImpl(playlistDao, trackDao, albumDao, playerMusicManager);
  }
}
