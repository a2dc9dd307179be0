/*
 * Supplies MyPlaylistsDataSource objects from a UserPlaylistsPagingRepository provider, the same
 * dependency UserPlaylistsDataSource_Factory uses. The provider is stored at construction and read
 * only inside get(), which passes the repository to newInstance so every call yields a separate
 * data source.
 */
package com.fenrofen.domain.usecase.userplaylist.mymusic;

import com.fenrofen.domain.userplaylists.UserPlaylistsPagingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class MyPlaylistsDataSource_Factory implements Factory<MyPlaylistsDataSource> {
  private final Provider<UserPlaylistsPagingRepository> playlistsPagingRepoProvider;

  public MyPlaylistsDataSource_Factory(
      Provider<UserPlaylistsPagingRepository> playlistsPagingRepoProvider) {
    this.playlistsPagingRepoProvider = playlistsPagingRepoProvider;
  }

  @Override
  public MyPlaylistsDataSource get() {
    return newInstance(playlistsPagingRepoProvider.get());
  }

  public static MyPlaylistsDataSource_Factory create(
      Provider<UserPlaylistsPagingRepository> playlistsPagingRepoProvider) {
    return new MyPlaylistsDataSource_Factory(playlistsPagingRepoProvider);
  }

  /**
   * Lets callers holding a paging repository build the data source directly, without a provider.
   */
  public static MyPlaylistsDataSource newInstance(
      UserPlaylistsPagingRepository playlistsPagingRepo) {
    return new MyPlaylistsDataSource(playlistsPagingRepo);
  }
}
