/*
 * Builds a SimplifiedGenreUseCase by collecting five dependencies and handing them to
 * SimplifiedGenreModule's provider method. The constructor and create only store Provider handles,
 * and nothing is resolved until get() runs. get() asks each provider for its value in declaration
 * order and passes the values on. The static providesSimplifiedGenreCase makes the actual module
 * call and rejects a null result, so code already holding ready instances can call it without
 * providers.
 */
package com.fenrofen.di.simplifiedgenre;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.repository.home.new_home.HomeRepository;
import com.fenrofen.domain.simplifiedgenre.SimplifiedGenreRepository;
import com.fenrofen.domain.simplifiedgenre.SimplifiedGenreUseCase;
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The ViewModelScoped value is not enforced inside this class, which keeps no instance between
 * get() calls; each call produces whatever the module method returns that time.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class SimplifiedGenreModule_ProvidesSimplifiedGenreCaseFactory implements Factory<SimplifiedGenreUseCase> {
  /**
   * Handles are kept rather than values so each dependency is looked up only when get() is called,
   * not when the factory is built.
   */
  private final Provider<SimplifiedGenreRepository> simplifiedGenreRepositoryProvider;

  private final Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider;

  public SimplifiedGenreModule_ProvidesSimplifiedGenreCaseFactory(
      Provider<SimplifiedGenreRepository> simplifiedGenreRepositoryProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    this.simplifiedGenreRepositoryProvider = simplifiedGenreRepositoryProvider;
    this.errorDialogUseCaseProvider = errorDialogUseCaseProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.firebaseEngagementUseCaseProvider = firebaseEngagementUseCaseProvider;
  }

  @Override
  public SimplifiedGenreUseCase get() {
    // Java evaluates arguments left to right, so the repository provider is queried first and the
    // engagement provider last; an exception from any provider means the later ones are never
    // queried.
    return providesSimplifiedGenreCase(simplifiedGenreRepositoryProvider.get(), errorDialogUseCaseProvider.get(), homeRepositoryProvider.get(), apaMetaDataRepositoryProvider.get(), firebaseEngagementUseCaseProvider.get());
  }

  public static SimplifiedGenreModule_ProvidesSimplifiedGenreCaseFactory create(
      Provider<SimplifiedGenreRepository> simplifiedGenreRepositoryProvider,
      Provider<ErrorDialogLabelUseCase> errorDialogUseCaseProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUseCaseProvider) {
    return new SimplifiedGenreModule_ProvidesSimplifiedGenreCaseFactory(simplifiedGenreRepositoryProvider, errorDialogUseCaseProvider, homeRepositoryProvider, apaMetaDataRepositoryProvider, firebaseEngagementUseCaseProvider);
  }

  public static SimplifiedGenreUseCase providesSimplifiedGenreCase(
      SimplifiedGenreRepository simplifiedGenreRepository, ErrorDialogLabelUseCase errorDialogUseCase,
      HomeRepository homeRepository, ApaMetaDataRepository apaMetaDataRepository,
      FirebaseEngagementUseCase firebaseEngagementUseCase) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException here,
    // instead of letting a null use case reach whoever asked for it.
    return Preconditions.checkNotNullFromProvides(SimplifiedGenreModule.INSTANCE.providesSimplifiedGenreCase(simplifiedGenreRepository, errorDialogUseCase, homeRepository, apaMetaDataRepository, firebaseEngagementUseCase));
  }
}
