/*
 * Builds the UserPlaylistsPagingRepository for injection from three inputs: an
 * application-qualified Context, a RequestMusicManager and a PlaylistDataRepository. The
 * constructor and create() only store the three providers. Each get() resolves all three and hands
 * them to the provides method on the UserPlaylistsModule singleton, and the result is null-checked
 * before it is returned.
 */
package com.fenrofen.di.user_playlists;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.repository.interfaces.PlaylistDataRepository;
import com.fenrofen.domain.userplaylists.UserPlaylistsPagingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UserPlaylistsModule_ProvidesUserPlaylistsPagingRepositoryFactory implements Factory<UserPlaylistsPagingRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<PlaylistDataRepository> playlistDataRepositoryProvider;

  public UserPlaylistsModule_ProvidesUserPlaylistsPagingRepositoryFactory(
      Provider<Context> contextProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<PlaylistDataRepository> playlistDataRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.playlistDataRepositoryProvider = playlistDataRepositoryProvider;
  }

  @Override
  public UserPlaylistsPagingRepository get() {
    // Java evaluates arguments left to right, so the context is resolved first, then the manager,
    // then the playlist repository. If one provider throws, the later ones are never called and no
    // repository is built.
    return providesUserPlaylistsPagingRepository(contextProvider.get(), requestMusicManagerProvider.get(), playlistDataRepositoryProvider.get());
  }

  public static UserPlaylistsModule_ProvidesUserPlaylistsPagingRepositoryFactory create(
      Provider<Context> contextProvider, Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<PlaylistDataRepository> playlistDataRepositoryProvider) {
    return new UserPlaylistsModule_ProvidesUserPlaylistsPagingRepositoryFactory(contextProvider, requestMusicManagerProvider, playlistDataRepositoryProvider);
  }

  public static UserPlaylistsPagingRepository providesUserPlaylistsPagingRepository(Context context,
      RequestMusicManager requestMusicManager, PlaylistDataRepository playlistDataRepository) {
    // If the module method returns null, a NullPointerException is thrown here. Each call runs the
    // module method again and does not cache a previous result.
    return Preconditions.checkNotNullFromProvides(UserPlaylistsModule.INSTANCE.providesUserPlaylistsPagingRepository(context, requestMusicManager, playlistDataRepository));
  }
}
