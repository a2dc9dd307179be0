/*
 * Builds DeepLinksUseCase objects for dependency injection. It combines a metadata repository, a
 * DeepLinkGenreUseCase and an application-qualified Context. The genre use case arrives through
 * its own provider, so resolving it can run another factory's chain before this module method is
 * called. The module is reached through DeepLinksUseCaseModule.INSTANCE, and a null result is
 * rejected.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import android.content.Context;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.home.deeplink.DeepLinkGenreUseCase;
import com.fenrofen.domain.home.deeplink.DeepLinksUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class DeepLinksUseCaseModule_ProvidesDeepLinksUseCaseFactory implements Factory<DeepLinksUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  /**
   * This provider hands over a separate injected use case, not a value this class builds, so its
   * scope and construction are decided outside this factory.
   */
  private final Provider<DeepLinkGenreUseCase> deepLinkGenreUseCaseProvider;

  private final Provider<Context> contextProvider;

  public DeepLinksUseCaseModule_ProvidesDeepLinksUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<DeepLinkGenreUseCase> deepLinkGenreUseCaseProvider,
      Provider<Context> contextProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.deepLinkGenreUseCaseProvider = deepLinkGenreUseCaseProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeepLinksUseCase get() {
    // The three providers are resolved left to right, repository first, on every call, because
    // this class keeps no cached instance.
    return providesDeepLinksUseCase(apaMetaDataRepositoryProvider.get(), deepLinkGenreUseCaseProvider.get(), contextProvider.get());
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinksUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<DeepLinkGenreUseCase> deepLinkGenreUseCaseProvider,
      Provider<Context> contextProvider) {
    return new DeepLinksUseCaseModule_ProvidesDeepLinksUseCaseFactory(apaMetaDataRepositoryProvider, deepLinkGenreUseCaseProvider, contextProvider);
  }

  /**
   * Callers that already hold the three dependencies can use this static method directly and get
   * the same null check as get().
   */
  public static DeepLinksUseCase providesDeepLinksUseCase(
      ApaMetaDataRepository apaMetaDataRepository, DeepLinkGenreUseCase deepLinkGenreUseCase,
      Context context) {
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinksUseCase(apaMetaDataRepository, deepLinkGenreUseCase, context));
  }
}
