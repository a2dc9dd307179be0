/*
 * Builds AlbumsUseCase values for injection: get() pulls an AlbumsRepository from the stored
 * provider and passes it to AlbumsUseCaseModule.INSTANCE. The repository is resolved lazily on
 * each get() call, not when the factory is created.
 */
package com.fenrofen.di.mymusic.albums;

import com.fenrofen.domain.mymusic.albums.AlbumsUseCase;
import com.fenrofen.domain.repository.mymusic.albums.AlbumsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The ViewModelScoped scope is only recorded as metadata here, and this class stores no instance,
 * so it does not enforce reuse on its own.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AlbumsUseCaseModule_ProvidesAlbumsUseCaseFactory implements Factory<AlbumsUseCase> {
  private final Provider<AlbumsRepository> repositoryProvider;

  public AlbumsUseCaseModule_ProvidesAlbumsUseCaseFactory(
      Provider<AlbumsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AlbumsUseCase get() {
    return providesAlbumsUseCase(repositoryProvider.get());
  }

  public static AlbumsUseCaseModule_ProvidesAlbumsUseCaseFactory create(
      Provider<AlbumsRepository> repositoryProvider) {
    return new AlbumsUseCaseModule_ProvidesAlbumsUseCaseFactory(repositoryProvider);
  }

  public static AlbumsUseCase providesAlbumsUseCase(AlbumsRepository repository) {
    // A null from the module method becomes a NullPointerException rather than an injected null.
    return Preconditions.checkNotNullFromProvides(AlbumsUseCaseModule.INSTANCE.providesAlbumsUseCase(repository));
  }
}
