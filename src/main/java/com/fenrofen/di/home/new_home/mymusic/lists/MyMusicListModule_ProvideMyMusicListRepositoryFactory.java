/*
 * Supplies MyMusicListRepository instances to the dependency graph by handing a request manager,
 * two playlist repositories and a Context to MyMusicListModule.INSTANCE. Callers either use get(),
 * which resolves all four providers on each call, or call the static provideMyMusicListRepository
 * directly with ready instances. Both paths end in the same null check.
 */
package com.fenrofen.di.home.new_home.mymusic.lists;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.repository.PlaylistsRepository;
import com.alrarix.repository.interfaces.UserPlaylistRepository;
import com.fenrofen.domain.repository.home.mymusic.lists.MyMusicListRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class MyMusicListModule_ProvideMyMusicListRepositoryFactory implements Factory<MyMusicListRepository> {
  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  private final Provider<PlaylistsRepository> playlistsRepositoryProvider;

  private final Provider<UserPlaylistRepository> userPlaylistRepositoryProvider;

  private final Provider<Context> contextProvider;

  public MyMusicListModule_ProvideMyMusicListRepositoryFactory(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<PlaylistsRepository> playlistsRepositoryProvider,
      Provider<UserPlaylistRepository> userPlaylistRepositoryProvider,
      Provider<Context> contextProvider) {
    this.requestMusicManagerProvider = requestMusicManagerProvider;
    this.playlistsRepositoryProvider = playlistsRepositoryProvider;
    this.userPlaylistRepositoryProvider = userPlaylistRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MyMusicListRepository get() {
    // Each call asks every provider anew, in the module method's parameter order, and keeps
    // nothing afterwards. Whether the repository's dependencies are shared therefore depends on
    // how those providers are scoped, not on this factory.
    return provideMyMusicListRepository(requestMusicManagerProvider.get(), playlistsRepositoryProvider.get(), userPlaylistRepositoryProvider.get(), contextProvider.get());
  }

  /**
   * Only stores the providers. Nothing is resolved until get() runs.
   */
  public static MyMusicListModule_ProvideMyMusicListRepositoryFactory create(
      Provider<RequestMusicManager> requestMusicManagerProvider,
      Provider<PlaylistsRepository> playlistsRepositoryProvider,
      Provider<UserPlaylistRepository> userPlaylistRepositoryProvider,
      Provider<Context> contextProvider) {
    return new MyMusicListModule_ProvideMyMusicListRepositoryFactory(requestMusicManagerProvider, playlistsRepositoryProvider, userPlaylistRepositoryProvider, contextProvider);
  }

  public static MyMusicListRepository provideMyMusicListRepository(
      RequestMusicManager requestMusicManager, PlaylistsRepository playlistsRepository,
      UserPlaylistRepository userPlaylistRepository, Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null repository never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(MyMusicListModule.INSTANCE.provideMyMusicListRepository(requestMusicManager, playlistsRepository, userPlaylistRepository, context));
  }
}
