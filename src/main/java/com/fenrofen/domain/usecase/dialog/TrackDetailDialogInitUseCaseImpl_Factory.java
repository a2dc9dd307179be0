/*
 * Supplies TrackDetailDialogInitUseCaseImpl objects from one ApaMetaDataRepository provider: get()
 * reads the provider and passes its value to newInstance, which calls the constructor, so every
 * get() yields a new instance.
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
public final class TrackDetailDialogInitUseCaseImpl_Factory implements Factory<TrackDetailDialogInitUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public TrackDetailDialogInitUseCaseImpl_Factory(Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public TrackDetailDialogInitUseCaseImpl get() {
    return newInstance(apaRepositoryProvider.get());
  }

  public static TrackDetailDialogInitUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new TrackDetailDialogInitUseCaseImpl_Factory(apaRepositoryProvider);
  }

  /**
   * Being static, this lets a caller that already holds an ApaMetaDataRepository build the use
   * case with no provider or factory.
   */
  public static TrackDetailDialogInitUseCaseImpl newInstance(ApaMetaDataRepository apaRepository) {
    return new TrackDetailDialogInitUseCaseImpl(apaRepository);
  }
}
