/*
 * Builds EditPlaylistInitUseCaseImpl objects from a single provider of the metadata repository,
 * resolving that provider and calling the constructor on each get() call.
 */
package com.fenrofen.domain.usecase.playlist.edit;

import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EditPlaylistInitUseCaseImpl_Factory implements Factory<EditPlaylistInitUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public EditPlaylistInitUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  /**
   * No state is kept between calls, so each get() returns a new use case paired with whatever
   * repository the provider yields at that moment.
   */
  @Override
  public EditPlaylistInitUseCaseImpl get() {
    return newInstance(apaRepositoryProvider.get());
  }

  public static EditPlaylistInitUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new EditPlaylistInitUseCaseImpl_Factory(apaRepositoryProvider);
  }

  /**
   * Lets callers that already hold a repository bypass the provider.
   */
  public static EditPlaylistInitUseCaseImpl newInstance(ApaMetaDataRepository apaRepository) {
    return new EditPlaylistInitUseCaseImpl(apaRepository);
  }
}
