/*
 * Builds UserPlaylistsPagingRepositoryImpl objects for Dagger from three providers: a qualified
 * Context, a RequestMusicManager and a PlaylistDataRepository. get() resolves all three and hands
 * them to newInstance, which calls the constructor directly, so each call gives a new repository.
 * create() only stores the providers. newInstance can also be called with values already in hand,
 * which skips the providers entirely.
 */
package com.fenrofen.data.repository.userplaylists;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.repository.interfaces.PlaylistDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserPlaylistsPagingRepositoryImpl_Factory implements Factory<UserPlaylistsPagingRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<PlaylistDataRepository> playlistDataRepositoryProvider;

  public UserPlaylistsPagingRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<PlaylistDataRepository> playlistDataRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.playlistDataRepositoryProvider = playlistDataRepositoryProvider;
  }

  @Override
  public UserPlaylistsPagingRepositoryImpl get() {
    // Providers are resolved in parameter order, context first. An exception from any provider
    // stops construction before the constructor runs.
    return newInstance(contextProvider.get(), requestMusicManagerProvider.get(), playlistDataRepositoryProvider.get());
  }

  public static UserPlaylistsPagingRepositoryImpl_Factory create(
      Provider<Context> contextProvider, Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<PlaylistDataRepository> playlistDataRepositoryProvider) {
    return new UserPlaylistsPagingRepositoryImpl_Factory(contextProvider, requestMusicManagerProvider, playlistDataRepositoryProvider);
  }

  public static UserPlaylistsPagingRepositoryImpl newInstance(Context context,
      RequestMusicManager requestMusicManager, PlaylistDataRepository playlistDataRepository) {
    return new UserPlaylistsPagingRepositoryImpl(context, requestMusicManager, playlistDataRepository);
  }
}
