/*
 * Produces UserPlaylistsDataSource objects, each wrapping a UserPlaylistsPagingRepository taken
 * from the stored provider. create and the constructor only keep the provider; nothing is fetched
 * until get(), which reads it once and builds a fresh data source through newInstance.
 */
package com.fenrofen.domain.usecase.userplaylist;

import com.fenrofen.domain.userplaylists.UserPlaylistsPagingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class UserPlaylistsDataSource_Factory implements Factory<UserPlaylistsDataSource> {
  private final Provider<UserPlaylistsPagingRepository> playlistsPagingRepoProvider;

  public UserPlaylistsDataSource_Factory(
      Provider<UserPlaylistsPagingRepository> playlistsPagingRepoProvider) {
    this.playlistsPagingRepoProvider = playlistsPagingRepoProvider;
  }

  /**
   * Each call returns a distinct data source, so fields set on one are not visible on the next one
   * this factory hands out.
   */
  @Override
  public UserPlaylistsDataSource get() {
    return newInstance(playlistsPagingRepoProvider.get());
  }

  public static UserPlaylistsDataSource_Factory create(
      Provider<UserPlaylistsPagingRepository> playlistsPagingRepoProvider) {
    return new UserPlaylistsDataSource_Factory(playlistsPagingRepoProvider);
  }

  public static UserPlaylistsDataSource newInstance(
      UserPlaylistsPagingRepository playlistsPagingRepo) {
    return new UserPlaylistsDataSource(playlistsPagingRepo);
  }
}
