/*
 * Creates ArtistOptionsDialogUseCaseImpl from a UserInteractionsRepository and a
 * FirebaseEngagementUseCase. The factory, obtained through create or the constructor, holds a
 * provider for each. get resolves both, and newInstance passes them to the use case constructor in
 * that order.
 */
package com.fenrofen.domain.usecase.dialog;

import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * With empty scope and qualifier metadata, the binding is unscoped and both dependencies are
 * looked up by type alone.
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
public final class ArtistOptionsDialogUseCaseImpl_Factory implements Factory<ArtistOptionsDialogUseCaseImpl> {
  private final Provider<UserInteractionsRepository> userInteractionsRepositoryProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public ArtistOptionsDialogUseCaseImpl_Factory(
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.userInteractionsRepositoryProvider = userInteractionsRepositoryProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public ArtistOptionsDialogUseCaseImpl get() {
    // The repository provider is queried before the analytics provider, and each get produces a
    // fresh use case.
    return newInstance(userInteractionsRepositoryProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  public static ArtistOptionsDialogUseCaseImpl_Factory create(
      Provider<UserInteractionsRepository> userInteractionsRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new ArtistOptionsDialogUseCaseImpl_Factory(userInteractionsRepositoryProvider, firebaseEngagementUseCaseProvider);
  }

  // newInstance is the direct route when both dependencies are already available, skipping the
  // providers entirely.
  public static ArtistOptionsDialogUseCaseImpl newInstance(
      UserInteractionsRepository userInteractionsRepository,
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    return new ArtistOptionsDialogUseCaseImpl(userInteractionsRepository, firebaseEngagementUseCase);
  }
}
