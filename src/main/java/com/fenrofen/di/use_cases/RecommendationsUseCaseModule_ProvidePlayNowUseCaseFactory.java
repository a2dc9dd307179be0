/*
 * Supplies a PlayNowUseCase built from a UserDataPersistentUtility. get() resolves the utility
 * from its provider and passes it to RecommendationsUseCaseModule.INSTANCE via the static provide
 * method, which rejects null.
 */
package com.fenrofen.di.use_cases;

import com.alrarix.utils.UserDataPersistentUtility;
import com.fenrofen.domain.recommendations.PlayNowUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class RecommendationsUseCaseModule_ProvidePlayNowUseCaseFactory implements Factory<PlayNowUseCase> {
  /**
   * Stored without being resolved; the utility is obtained only when get() runs, once per call.
   */
  private final Provider<UserDataPersistentUtility> userDataPersistentRepositoryProvider;

  public RecommendationsUseCaseModule_ProvidePlayNowUseCaseFactory(
      Provider<UserDataPersistentUtility> userDataPersistentRepositoryProvider) {
    this.userDataPersistentRepositoryProvider = userDataPersistentRepositoryProvider;
  }

  @Override
  public PlayNowUseCase get() {
    return providePlayNowUseCase(userDataPersistentRepositoryProvider.get());
  }

  /**
   * Static entry point used in place of the constructor. It adds no checks on the provider, so a
   * null provider fails only later, in get().
   */
  public static RecommendationsUseCaseModule_ProvidePlayNowUseCaseFactory create(
      Provider<UserDataPersistentUtility> userDataPersistentRepositoryProvider) {
    return new RecommendationsUseCaseModule_ProvidePlayNowUseCaseFactory(userDataPersistentRepositoryProvider);
  }

  public static PlayNowUseCase providePlayNowUseCase(
      UserDataPersistentUtility userDataPersistentRepository) {
    return Preconditions.checkNotNullFromProvides(RecommendationsUseCaseModule.INSTANCE.providePlayNowUseCase(userDataPersistentRepository));
  }
}
