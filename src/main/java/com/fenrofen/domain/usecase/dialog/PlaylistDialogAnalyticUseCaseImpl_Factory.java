/*
 * Produces PlaylistDialogAnalyticUseCaseImpl instances with FirebaseEngagementUseCase as the only
 * dependency. The stored provider is resolved in get, and newInstance passes the result to the use
 * case constructor.
 */
package com.fenrofen.domain.usecase.dialog;

import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Empty scope metadata leaves the binding unscoped, so any sharing of instances has to be arranged
 * in the component.
 */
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
public final class PlaylistDialogAnalyticUseCaseImpl_Factory implements Factory<PlaylistDialogAnalyticUseCaseImpl> {
  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public PlaylistDialogAnalyticUseCaseImpl_Factory(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public PlaylistDialogAnalyticUseCaseImpl get() {
    return newInstance(firebaseEngagementUseCaseProvider.get());
  }

  public static PlaylistDialogAnalyticUseCaseImpl_Factory create(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new PlaylistDialogAnalyticUseCaseImpl_Factory(firebaseEngagementUseCaseProvider);
  }

  // newInstance builds the use case directly from an already resolved analytics use case, with no
  // provider involved and no null check.
  public static PlaylistDialogAnalyticUseCaseImpl newInstance(
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    return new PlaylistDialogAnalyticUseCaseImpl(firebaseEngagementUseCase);
  }
}
