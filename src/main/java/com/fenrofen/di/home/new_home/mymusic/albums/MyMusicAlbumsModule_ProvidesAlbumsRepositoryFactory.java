/*
 * Produces the AlbumsRepository abstraction by handing four inputs to
 * MyMusicAlbumsModule.INSTANCE.providesAlbumsRepository: a concrete AlbumRepositoryImpl, an
 * application Context, an OfflineUseCase and a RequestMusicManager. The factory keeps one provider
 * per argument. get() resolves them in parameter order and forwards the values. The static method
 * can be called directly when the values are already built.
 */
package com.fenrofen.di.home.new_home.mymusic.albums;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.repository.AlbumRepositoryImpl;
import com.fenrofen.domain.repository.mymusic.albums.AlbumsRepository;
import com.fenrofen.domain.usecase.common.OfflineUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The one listed qualifier applies to the Context dependency, which must therefore come from
 * Hilt's ApplicationContext binding. The other three dependencies are unqualified.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MyMusicAlbumsModule_ProvidesAlbumsRepositoryFactory implements Factory<AlbumsRepository> {
  private final Provider<Context> contextProvider;

  // Typed as the concrete AlbumRepositoryImpl rather than an interface, so the graph needs a
  // binding for that class itself.
  private final Provider<AlbumRepositoryImpl> albumRepositoryProvider;

  private final Provider<OfflineUseCase> offlineUseCaseProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public MyMusicAlbumsModule_ProvidesAlbumsRepositoryFactory(Provider<Context> contextProvider,
      Provider<AlbumRepositoryImpl> albumRepositoryProvider,
      Provider<OfflineUseCase> offlineUseCaseProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.contextProvider = contextProvider;
    this.albumRepositoryProvider = albumRepositoryProvider;
    this.offlineUseCaseProvider = offlineUseCaseProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  // Each call asks all four providers again and invokes the module again. Nothing is cached here,
  // so a changed provider result reaches the next repository built.
  @Override
  public AlbumsRepository get() {
    return providesAlbumsRepository(contextProvider.get(), albumRepositoryProvider.get(), offlineUseCaseProvider.get(), requestMusicManagerProvider.get());
  }

  public static MyMusicAlbumsModule_ProvidesAlbumsRepositoryFactory create(
      Provider<Context> contextProvider, Provider<AlbumRepositoryImpl> albumRepositoryProvider,
      Provider<OfflineUseCase> offlineUseCaseProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new MyMusicAlbumsModule_ProvidesAlbumsRepositoryFactory(contextProvider, albumRepositoryProvider, offlineUseCaseProvider, requestMusicManagerProvider);
  }

  // checkNotNullFromProvides throws NullPointerException if the module returns null.
  public static AlbumsRepository providesAlbumsRepository(Context context,
      AlbumRepositoryImpl albumRepository, OfflineUseCase offlineUseCase,
      RequestMusicManager requestMusicManager) {
    return Preconditions.checkNotNullFromProvides(MyMusicAlbumsModule.INSTANCE.providesAlbumsRepository(context, albumRepository, offlineUseCase, requestMusicManager));
  }
}
