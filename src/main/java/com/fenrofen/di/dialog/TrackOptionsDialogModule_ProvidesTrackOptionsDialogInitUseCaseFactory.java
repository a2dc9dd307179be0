/*
 * Builds a TrackOptionsDialogInitUseCase from the metadata repository. get() fetches the
 * repository from its provider on each call and passes it to TrackOptionsDialogModule.INSTANCE.
 * Nothing is cached, and the empty scope metadata records no scope.
 */
package com.fenrofen.di.dialog;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.dialog.TrackOptionsDialogInitUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TrackOptionsDialogModule_ProvidesTrackOptionsDialogInitUseCaseFactory implements Factory<TrackOptionsDialogInitUseCase> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public TrackOptionsDialogModule_ProvidesTrackOptionsDialogInitUseCaseFactory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public TrackOptionsDialogInitUseCase get() {
    return providesTrackOptionsDialogInitUseCase(apaRepositoryProvider.get());
  }

  public static TrackOptionsDialogModule_ProvidesTrackOptionsDialogInitUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new TrackOptionsDialogModule_ProvidesTrackOptionsDialogInitUseCaseFactory(apaRepositoryProvider);
  }

  public static TrackOptionsDialogInitUseCase providesTrackOptionsDialogInitUseCase(
      ApaMetaDataRepository apaRepository) {
    // Throws a NullPointerException when the module method returns null, so callers can rely on a
    // non-null result.
    return Preconditions.checkNotNullFromProvides(TrackOptionsDialogModule.INSTANCE.providesTrackOptionsDialogInitUseCase(apaRepository));
  }
}
