/*
 * Supplies AddToPlaylistDialogInitUseCaseImpl instances to Dagger, with an ApaMetaDataRepository
 * provider as the only input. create and the constructor just keep the provider. get pulls a
 * repository from it and passes it to newInstance.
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
public final class AddToPlaylistDialogInitUseCaseImpl_Factory implements Factory<AddToPlaylistDialogInitUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public AddToPlaylistDialogInitUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public AddToPlaylistDialogInitUseCaseImpl get() {
    // No caching or null check happens here, so every get yields a new object around whatever the
    // provider returns at that moment.
    return newInstance(apaMetaDataRepositoryProvider.get());
  }

  public static AddToPlaylistDialogInitUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new AddToPlaylistDialogInitUseCaseImpl_Factory(apaMetaDataRepositoryProvider);
  }

  // newInstance lets callers build the use case directly from a ready repository without going
  // through a provider.
  public static AddToPlaylistDialogInitUseCaseImpl newInstance(
      ApaMetaDataRepository apaMetaDataRepository) {
    return new AddToPlaylistDialogInitUseCaseImpl(apaMetaDataRepository);
  }
}
