/*
 * Builds GenreRepository objects from a Context and a RequestMusicManager by delegating to
 * GenreModule's shared INSTANCE. Both dependencies arrive as providers and are resolved on every
 * get() call. The static provider method then forwards them to the module and rejects a null
 * result. No scope is recorded, so the factory keeps no instance between calls.
 */
package com.fenrofen.di.common;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.repository.interfaces.GenreRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Records that the Context dependency carries Hilt's ApplicationContext qualifier.
 */
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@ScopeMetadata
public final class GenreModule_ProvideGenreRepositoryFactory implements Factory<GenreRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public GenreModule_ProvideGenreRepositoryFactory(Provider<Context> contextProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.contextProvider = contextProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  @Override
  public GenreRepository get() {
    // Java evaluates arguments left to right, so the Context provider is consulted before the
    // RequestMusicManager provider.
    return provideGenreRepository(contextProvider.get(), requestMusicManagerProvider.get());
  }

  public static GenreModule_ProvideGenreRepositoryFactory create(Provider<Context> contextProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new GenreModule_ProvideGenreRepositoryFactory(contextProvider, requestMusicManagerProvider);
  }

  public static GenreRepository provideGenreRepository(Context context,
      RequestMusicManager requestMusicManager) {
    return Preconditions.checkNotNullFromProvides(GenreModule.INSTANCE.provideGenreRepository(context, requestMusicManager));
  }
}
