/*
 * Supplies a RecommendationsInitUseCase that depends only on ApaMetaDataRepository. get() fetches
 * the repository from its provider, and the static provide method passes it to
 * RecommendationsUseCaseModule.INSTANCE, refusing a null result.
 */
package com.fenrofen.di.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.recommendations.RecommendationsInitUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class RecommendationsUseCaseModule_ProvideRecommendationsInitUseCaseFactory implements Factory<RecommendationsInitUseCase> {
  private final Provider<ApaMetaDataRepository> repoProvider;

  public RecommendationsUseCaseModule_ProvideRecommendationsInitUseCaseFactory(
      Provider<ApaMetaDataRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public RecommendationsInitUseCase get() {
    // repoProvider is called again on each get(), so whether the same repository is reused depends
    // on how that provider is bound.
    return provideRecommendationsInitUseCase(repoProvider.get());
  }

  public static RecommendationsUseCaseModule_ProvideRecommendationsInitUseCaseFactory create(
      Provider<ApaMetaDataRepository> repoProvider) {
    return new RecommendationsUseCaseModule_ProvideRecommendationsInitUseCaseFactory(repoProvider);
  }

  public static RecommendationsInitUseCase provideRecommendationsInitUseCase(
      ApaMetaDataRepository repo) {
    // Throws NullPointerException instead of returning null when the module method gives nothing
    // back.
    return Preconditions.checkNotNullFromProvides(RecommendationsUseCaseModule.INSTANCE.provideRecommendationsInitUseCase(repo));
  }
}
