/*
 * Supplies a NavigationOnBoardingUseCase, the type that the new-password and password button-click
 * factories in this package take as a dependency; it resolves an ApaMetaDataRepository and passes
 * it to NavigationOnBoardingModule.INSTANCE.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class NavigationOnBoardingModule_ProvideNavigationOnBoardingEvalUseCaseFactory implements Factory<NavigationOnBoardingUseCase> {
  /**
   * The field holds a provider rather than the repository itself, so each get() call asks for the
   * repository afresh.
   */
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public NavigationOnBoardingModule_ProvideNavigationOnBoardingEvalUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public NavigationOnBoardingUseCase get() {
    return provideNavigationOnBoardingEvalUseCase(apaMetaDataRepositoryProvider.get());
  }

  public static NavigationOnBoardingModule_ProvideNavigationOnBoardingEvalUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new NavigationOnBoardingModule_ProvideNavigationOnBoardingEvalUseCaseFactory(apaMetaDataRepositoryProvider);
  }

  public static NavigationOnBoardingUseCase provideNavigationOnBoardingEvalUseCase(
      ApaMetaDataRepository apaMetaDataRepository) {
    // A null from the module method becomes a NullPointerException here, at injection time,
    // instead of surfacing later inside whichever use case received it.
    return Preconditions.checkNotNullFromProvides(NavigationOnBoardingModule.INSTANCE.provideNavigationOnBoardingEvalUseCase(apaMetaDataRepository));
  }
}
