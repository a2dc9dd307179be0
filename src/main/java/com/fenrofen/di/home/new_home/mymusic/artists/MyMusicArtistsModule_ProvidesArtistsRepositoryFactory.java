/*
 * Produces an ArtistsRepository by forwarding an application Context, an OfflineUseCase and a
 * RequestMusicManager to MyMusicArtistsModule.INSTANCE.providesArtistsRepository. Unlike the
 * albums factory, it takes no concrete repository implementation, only these three inputs. Its
 * OfflineUseCase provider can be the MyMusicArtistsModule_ProvidesOfflineUseCaseFactory in the
 * same package. That factory links ApaMetaDataRepository to this repository through the offline
 * use case.
 */
package com.fenrofen.di.home.new_home.mymusic.artists;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.fenrofen.domain.repository.mymusic.artists.ArtistsRepository;
import com.fenrofen.domain.usecase.common.OfflineUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The listed qualifier marks the Context as the ApplicationContext binding; the other two
 * dependencies are unqualified.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MyMusicArtistsModule_ProvidesArtistsRepositoryFactory implements Factory<ArtistsRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<OfflineUseCase> offlineUseCaseProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public MyMusicArtistsModule_ProvidesArtistsRepositoryFactory(Provider<Context> contextProvider,
      Provider<OfflineUseCase> offlineUseCaseProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.contextProvider = contextProvider;
    this.offlineUseCaseProvider = offlineUseCaseProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  // On every call the providers are resolved in argument order, Context first, and the module is
  // invoked again. This class stores no result.
  @Override
  public ArtistsRepository get() {
    return providesArtistsRepository(contextProvider.get(), offlineUseCaseProvider.get(), requestMusicManagerProvider.get());
  }

  public static MyMusicArtistsModule_ProvidesArtistsRepositoryFactory create(
      Provider<Context> contextProvider, Provider<OfflineUseCase> offlineUseCaseProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new MyMusicArtistsModule_ProvidesArtistsRepositoryFactory(contextProvider, offlineUseCaseProvider, requestMusicManagerProvider);
  }

  // A null from the module raises NullPointerException via checkNotNullFromProvides.
  public static ArtistsRepository providesArtistsRepository(Context context,
      OfflineUseCase offlineUseCase, RequestMusicManager requestMusicManager) {
    return Preconditions.checkNotNullFromProvides(MyMusicArtistsModule.INSTANCE.providesArtistsRepository(context, offlineUseCase, requestMusicManager));
  }
}
