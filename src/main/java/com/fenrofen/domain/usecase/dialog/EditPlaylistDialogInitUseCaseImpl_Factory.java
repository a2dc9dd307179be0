/*
 * Supplies EditPlaylistDialogInitUseCaseImpl objects built around an ApaMetaDataRepository. The
 * stored provider is resolved only when get runs, and newInstance wraps the resulting repository
 * in a new use case.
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
public final class EditPlaylistDialogInitUseCaseImpl_Factory implements Factory<EditPlaylistDialogInitUseCaseImpl> {
  // Keeping a provider instead of a repository defers the lookup until an instance is actually
  // needed.
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public EditPlaylistDialogInitUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public EditPlaylistDialogInitUseCaseImpl get() {
    // No null check or caching takes place here, and each call returns a separate object.
    return newInstance(apaMetaDataRepositoryProvider.get());
  }

  public static EditPlaylistDialogInitUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new EditPlaylistDialogInitUseCaseImpl_Factory(apaMetaDataRepositoryProvider);
  }

  public static EditPlaylistDialogInitUseCaseImpl newInstance(
      ApaMetaDataRepository apaMetaDataRepository) {
    return new EditPlaylistDialogInitUseCaseImpl(apaMetaDataRepository);
  }
}
