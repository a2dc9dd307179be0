/*
 * Provides AlbumOptionsDialogInitUseCaseImpl instances built from an ApaMetaDataRepository taken
 * from a provider. create or the constructor store that provider. get resolves it and passes the
 * repository through newInstance into the use case constructor.
 */
package com.fenrofen.domain.usecase.dialog;

import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
    "KotlinInternalInJava",
    "cast"
})
public final class AlbumOptionsDialogInitUseCaseImpl_Factory implements Factory<AlbumOptionsDialogInitUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public AlbumOptionsDialogInitUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public AlbumOptionsDialogInitUseCaseImpl get() {
    // The repository is fetched at call time, not when the factory is made, so the factory can
    // exist before the repository binding is asked for a value.
    return newInstance(apaMetaDataRepositoryProvider.get());
  }

  public static AlbumOptionsDialogInitUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new AlbumOptionsDialogInitUseCaseImpl_Factory(apaMetaDataRepositoryProvider);
  }

  public static AlbumOptionsDialogInitUseCaseImpl newInstance(
      ApaMetaDataRepository apaMetaDataRepository) {
    return new AlbumOptionsDialogInitUseCaseImpl(apaMetaDataRepository);
  }
}
