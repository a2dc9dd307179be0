/*
 * Supplies TrackOptionsDialogInitUseCaseImpl objects from one ApaMetaDataRepository provider: the
 * constructor only stores the provider, and get() reads it and passes the value through
 * newInstance to the constructor, creating a new instance per call.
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
public final class TrackOptionsDialogInitUseCaseImpl_Factory implements Factory<TrackOptionsDialogInitUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public TrackOptionsDialogInitUseCaseImpl_Factory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public TrackOptionsDialogInitUseCaseImpl get() {
    // If the provider throws, the exception propagates out of get() and no use case is created.
    return newInstance(apaRepositoryProvider.get());
  }

  public static TrackOptionsDialogInitUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new TrackOptionsDialogInitUseCaseImpl_Factory(apaRepositoryProvider);
  }

  public static TrackOptionsDialogInitUseCaseImpl newInstance(
      ApaMetaDataRepository apaRepository) {
    return new TrackOptionsDialogInitUseCaseImpl(apaRepository);
  }
}
