/*
 * Creates AlbumOptionsDialogAnalyticUseCaseImpl objects for Dagger, with FirebaseEngagementUseCase
 * as the sole dependency. The factory keeps a provider, and get turns it into a value that
 * newInstance passes to the use case constructor.
 */
package com.fenrofen.domain.usecase.dialog;

import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * No scope is recorded, so this factory holds no instance between calls and reuse, if any, is
 * decided by the component.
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
public final class AlbumOptionsDialogAnalyticUseCaseImpl_Factory implements Factory<AlbumOptionsDialogAnalyticUseCaseImpl> {
  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public AlbumOptionsDialogAnalyticUseCaseImpl_Factory(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public AlbumOptionsDialogAnalyticUseCaseImpl get() {
    // Each get resolves the provider anew and returns a distinct object.
    return newInstance(firebaseEngagementUseCaseProvider.get());
  }

  public static AlbumOptionsDialogAnalyticUseCaseImpl_Factory create(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new AlbumOptionsDialogAnalyticUseCaseImpl_Factory(firebaseEngagementUseCaseProvider);
  }

  public static AlbumOptionsDialogAnalyticUseCaseImpl newInstance(
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    return new AlbumOptionsDialogAnalyticUseCaseImpl(firebaseEngagementUseCase);
  }
}
