/*
 * Builds a TrackDetailDialogInitUseCase from the metadata repository. get() fetches the repository
 * from its provider on each call and passes it to TrackDetailDialogModule.INSTANCE. No instance is
 * cached, so each call yields a new use case.
 */
package com.fenrofen.di.dialog;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.dialog.TrackDetailDialogInitUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TrackDetailDialogModule_ProvidesTrackDetailDialogInitUseCaseFactory implements Factory<TrackDetailDialogInitUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public TrackDetailDialogModule_ProvidesTrackDetailDialogInitUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public TrackDetailDialogInitUseCase get() {
    return providesTrackDetailDialogInitUseCase(apaMetaDataRepositoryProvider.get());
  }

  public static TrackDetailDialogModule_ProvidesTrackDetailDialogInitUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new TrackDetailDialogModule_ProvidesTrackDetailDialogInitUseCaseFactory(apaMetaDataRepositoryProvider);
  }

  public static TrackDetailDialogInitUseCase providesTrackDetailDialogInitUseCase(
      ApaMetaDataRepository apaMetaDataRepository) {
    // A null result from the module method ends in a NullPointerException here rather than a later
    // failure in the dialog.
    return Preconditions.checkNotNullFromProvides(TrackDetailDialogModule.INSTANCE.providesTrackDetailDialogInitUseCase(apaMetaDataRepository));
  }
}
