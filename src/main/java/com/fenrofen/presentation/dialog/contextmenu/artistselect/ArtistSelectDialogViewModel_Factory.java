/*
 * Builds ArtistSelectDialogViewModel instances for the dependency graph: the graph hands in one
 * repository provider through create or the constructor, and each get call pulls a repository from
 * it and passes it to newInstance, which calls the ViewModel constructor directly.
 */
package com.fenrofen.presentation.dialog.contextmenu.artistselect;

import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ArtistSelectDialogViewModel_Factory implements Factory<ArtistSelectDialogViewModel> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public ArtistSelectDialogViewModel_Factory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public ArtistSelectDialogViewModel get() {
    // The provider is queried on every call, so each get yields a new ViewModel; whether the
    // repository instance is shared depends on that provider's binding.
    return newInstance(apaMetaDataRepositoryProvider.get());
  }

  public static ArtistSelectDialogViewModel_Factory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new ArtistSelectDialogViewModel_Factory(apaMetaDataRepositoryProvider);
  }

  public static ArtistSelectDialogViewModel newInstance(
      ApaMetaDataRepository apaMetaDataRepository) {
    return new ArtistSelectDialogViewModel(apaMetaDataRepository);
  }
}
