/*
 * Supplies TrackOptionsDialogAnalyticUseCaseImpl objects from a single FirebaseEngagementUseCase
 * provider: get() fetches a value from the provider and hands it to newInstance, which calls the
 * constructor, so each call builds a new use case.
 */
package com.fenrofen.domain.usecase.dialog;

import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TrackOptionsDialogAnalyticUseCaseImpl_Factory implements Factory<TrackOptionsDialogAnalyticUseCaseImpl> {
  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public TrackOptionsDialogAnalyticUseCaseImpl_Factory(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public TrackOptionsDialogAnalyticUseCaseImpl get() {
    // The provider is queried on every call rather than once at construction, so a provider that
    // returns new objects gives each use case its own FirebaseEngagementUseCase.
    return newInstance(firebaseEngagementUseCaseProvider.get());
  }

  public static TrackOptionsDialogAnalyticUseCaseImpl_Factory create(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new TrackOptionsDialogAnalyticUseCaseImpl_Factory(firebaseEngagementUseCaseProvider);
  }

  public static TrackOptionsDialogAnalyticUseCaseImpl newInstance(
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    return new TrackOptionsDialogAnalyticUseCaseImpl(firebaseEngagementUseCase);
  }
}
