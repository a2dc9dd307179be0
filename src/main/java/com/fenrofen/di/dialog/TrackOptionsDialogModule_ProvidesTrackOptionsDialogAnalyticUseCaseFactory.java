/*
 * Builds a TrackOptionsDialogAnalyticUseCase from a FirebaseEngagementUseCase. get() resolves that
 * use case from its provider on every call and passes it to TrackOptionsDialogModule.INSTANCE. No
 * result is stored, so each call returns a new analytic use case.
 */
package com.fenrofen.di.dialog;

import com.fenrofen.domain.dialog.TrackOptionsDialogAnalyticUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TrackOptionsDialogModule_ProvidesTrackOptionsDialogAnalyticUseCaseFactory implements Factory<TrackOptionsDialogAnalyticUseCase> {
  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public TrackOptionsDialogModule_ProvidesTrackOptionsDialogAnalyticUseCaseFactory(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public TrackOptionsDialogAnalyticUseCase get() {
    return providesTrackOptionsDialogAnalyticUseCase(firebaseEngagementUseCaseProvider.get());
  }

  public static TrackOptionsDialogModule_ProvidesTrackOptionsDialogAnalyticUseCaseFactory create(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new TrackOptionsDialogModule_ProvidesTrackOptionsDialogAnalyticUseCaseFactory(firebaseEngagementUseCaseProvider);
  }

  public static TrackOptionsDialogAnalyticUseCase providesTrackOptionsDialogAnalyticUseCase(
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    // A null return from the module method throws a NullPointerException here, which keeps the
    // failure next to its source.
    return Preconditions.checkNotNullFromProvides(TrackOptionsDialogModule.INSTANCE.providesTrackOptionsDialogAnalyticUseCase(firebaseEngagementUseCase));
  }
}
