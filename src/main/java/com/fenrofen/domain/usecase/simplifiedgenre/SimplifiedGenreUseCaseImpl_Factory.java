/*
 * Builds SimplifiedGenreUseCaseImpl objects for Dagger from five providers, one per constructor
 * dependency. The constructor or the static create stores the providers; each get() then pulls one
 * value from every provider and passes them to newInstance, which calls the use case constructor.
 * Nothing is cached here, so every get() returns a new use case object.
 */
package com.fenrofen.domain.usecase.simplifiedgenre;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.repository.home.new_home.HomeRepository;
import com.fenrofen.domain.simplifiedgenre.SimplifiedGenreRepository;
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope and qualifier annotations carry no values, so the binding is recorded as unscoped and
 * none of the five dependencies is qualified.
 */
@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class SimplifiedGenreUseCaseImpl_Factory implements Factory<SimplifiedGenreUseCaseImpl> {
  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  private final Provider<SimplifiedGenreRepository> simplifiedGenreRepositoryProvider;

  private final Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  /**
   * Stores the providers without checking them; a null provider only fails, with a
   * NullPointerException, when get() is called.
   */
  public SimplifiedGenreUseCaseImpl_Factory(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<SimplifiedGenreRepository> simplifiedGenreRepositoryProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
    this.simplifiedGenreRepositoryProvider = simplifiedGenreRepositoryProvider;
    this.errorDialogUseCaseProvider = errorDialogUseCaseProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public SimplifiedGenreUseCaseImpl get() {
    // Java evaluates arguments left to right, so the providers are asked in field order, the
    // engagement use case provider first and the metadata repository provider last; any dependency
    // a provider builds lazily is created in that order.
    return newInstance(firebaseEngagementUseCaseProvider.get(), simplifiedGenreRepositoryProvider.get(), errorDialogUseCaseProvider.get(), homeRepositoryProvider.get(), apaMetaDataRepositoryProvider.get());
  }

  public static SimplifiedGenreUseCaseImpl_Factory create(
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider,
      Provider<SimplifiedGenreRepository> simplifiedGenreRepositoryProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new SimplifiedGenreUseCaseImpl_Factory(firebaseEngagementUseCaseProvider, simplifiedGenreRepositoryProvider, errorDialogUseCaseProvider, homeRepositoryProvider, apaMetaDataRepositoryProvider);
  }

  /**
   * Takes ready instances instead of providers, so callers that already hold the dependencies can
   * build the use case; the parameter order must match the SimplifiedGenreUseCaseImpl constructor.
   */
  public static SimplifiedGenreUseCaseImpl newInstance(
      FirebaseEngagementUseCase firebaseEngagementUseCase,
      SimplifiedGenreRepository simplifiedGenreRepository,
      ErrorDialogLabelUseCase errorDialogUseCase, HomeRepository homeRepository,
      ApaMetaDataRepository apaMetaDataRepository) {
    return new SimplifiedGenreUseCaseImpl(firebaseEngagementUseCase, simplifiedGenreRepository, errorDialogUseCase, homeRepository, apaMetaDataRepository);
  }
}
