/*
 * Builds an OfflineUseCase from an ApaMetaDataRepository by calling
 * MyMusicArtistsModule.INSTANCE.providesOfflineUseCase. get() fetches the repository from its
 * stored provider first. The resulting OfflineUseCase is the same type that the artists and albums
 * repository factories take as input.
 */
package com.fenrofen.di.home.new_home.mymusic.artists;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.OfflineUseCase;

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
    "rawtypes"
})
public final class MyMusicArtistsModule_ProvidesOfflineUseCaseFactory implements Factory<OfflineUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public MyMusicArtistsModule_ProvidesOfflineUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  // Asks the provider for the repository on each call and invokes the module each time. This class
  // keeps no cached use case.
  @Override
  public OfflineUseCase get() {
    return providesOfflineUseCase(apaMetaDataRepositoryProvider.get());
  }

  public static MyMusicArtistsModule_ProvidesOfflineUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new MyMusicArtistsModule_ProvidesOfflineUseCaseFactory(apaMetaDataRepositoryProvider);
  }

  // Rejects a null module result with NullPointerException through checkNotNullFromProvides.
  public static OfflineUseCase providesOfflineUseCase(
      ApaMetaDataRepository apaMetaDataRepository) {
    return Preconditions.checkNotNullFromProvides(MyMusicArtistsModule.INSTANCE.providesOfflineUseCase(apaMetaDataRepository));
  }
}
