/*
 * Builds EditPlaylistNameViewModel for the dependency graph: the factory keeps a single repository
 * provider, and each get call fetches a repository from it and passes it to newInstance, which
 * calls the ViewModel constructor.
 */
package com.fenrofen.presentation.dialog.contextmenu.editplaylist;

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
    "rawtypes"
})
public final class EditPlaylistNameViewModel_Factory implements Factory<EditPlaylistNameViewModel> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public EditPlaylistNameViewModel_Factory(Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public EditPlaylistNameViewModel get() {
    // Because the provider is called every time, each get builds a separate ViewModel; whether the
    // repository is shared depends on its binding.
    return newInstance(apaRepositoryProvider.get());
  }

  public static EditPlaylistNameViewModel_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new EditPlaylistNameViewModel_Factory(apaRepositoryProvider);
  }

  // Lets a caller build the ViewModel from a plain repository without any provider.
  public static EditPlaylistNameViewModel newInstance(ApaMetaDataRepository apaRepository) {
    return new EditPlaylistNameViewModel(apaRepository);
  }
}
