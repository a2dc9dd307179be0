/*
 * Builds AddToPlaylistDialogAnalyticUseCaseImpl objects for Dagger from a single provider of
 * FirebaseEngagementUseCase. The constructor or create stores that provider. get then resolves it
 * and hands the result to newInstance, which calls the use case constructor.
 */
package com.fenrofen.domain.usecase.dialog;

import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The empty scope metadata marks the binding as unscoped, so this factory keeps no instance
 * between calls and any reuse has to come from the component.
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
public final class AddToPlaylistDialogAnalyticUseCaseImpl_Factory implements Factory<AddToPlaylistDialogAnalyticUseCaseImpl> {
  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public AddToPlaylistDialogAnalyticUseCaseImpl_Factory(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public AddToPlaylistDialogAnalyticUseCaseImpl get() {
    // Each call asks the provider again and builds a new use case with new.
    return newInstance(firebaseEngagementUseCaseProvider.get());
  }

  public static AddToPlaylistDialogAnalyticUseCaseImpl_Factory create(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new AddToPlaylistDialogAnalyticUseCaseImpl_Factory(firebaseEngagementUseCaseProvider);
  }

  public static AddToPlaylistDialogAnalyticUseCaseImpl newInstance(
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    return new AddToPlaylistDialogAnalyticUseCaseImpl(firebaseEngagementUseCase);
  }
}
