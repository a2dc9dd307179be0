/*
 * Supplies a UserPlaylistsDataSource for injection by taking a UserPlaylistsPagingRepository from
 * its provider and passing it to providesUserPlaylistsDataSource on the UserPlaylistsModule
 * singleton. The constructor and create() only store the provider. The repository is resolved
 * inside get(), so the factory can be wired before the repository exists.
 */
package com.fenrofen.di.user_playlists;

import com.fenrofen.domain.usecase.userplaylist.UserPlaylistsDataSource;
import com.fenrofen.domain.userplaylists.UserPlaylistsPagingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UserPlaylistsModule_ProvidesUserPlaylistsDataSourceFactory implements Factory<UserPlaylistsDataSource> {
  // The factory holds a provider rather than the repository itself, so the repository is not
  // fetched until get() asks for it.
  private final Provider<UserPlaylistsPagingRepository> playlistsPagingRepositoryProvider;

  public UserPlaylistsModule_ProvidesUserPlaylistsDataSourceFactory(
      Provider<UserPlaylistsPagingRepository> playlistsPagingRepositoryProvider) {
    this.playlistsPagingRepositoryProvider = playlistsPagingRepositoryProvider;
  }

  @Override
  public UserPlaylistsDataSource get() {
    return providesUserPlaylistsDataSource(playlistsPagingRepositoryProvider.get());
  }

  public static UserPlaylistsModule_ProvidesUserPlaylistsDataSourceFactory create(
      Provider<UserPlaylistsPagingRepository> playlistsPagingRepositoryProvider) {
    return new UserPlaylistsModule_ProvidesUserPlaylistsDataSourceFactory(playlistsPagingRepositoryProvider);
  }

  public static UserPlaylistsDataSource providesUserPlaylistsDataSource(
      UserPlaylistsPagingRepository playlistsPagingRepository) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null data source fails here instead of reaching the code that injects it.
    return Preconditions.checkNotNullFromProvides(UserPlaylistsModule.INSTANCE.providesUserPlaylistsDataSource(playlistsPagingRepository));
  }
}
