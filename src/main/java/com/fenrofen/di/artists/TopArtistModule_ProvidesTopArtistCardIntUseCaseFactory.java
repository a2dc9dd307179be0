/*
 * Supplies a TopArtistCardInteractionUc by combining an ApaMetaDataRepository with a
 * FirebaseEngagementUseCase. Dagger builds the factory with create and calls get, which resolves
 * the repository first and the engagement use case second. It passes them to TopArtistModule
 * through the static provide method, which throws on a null result.
 */
package com.fenrofen.di.artists;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.artists.TopArtistCardInteractionUc;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Neither dependency is qualified, so the qualifier metadata is empty; the binding is
 * ViewModel-scoped.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class TopArtistModule_ProvidesTopArtistCardIntUseCaseFactory implements Factory<TopArtistCardInteractionUc> {
  /**
   * This depends on the ApaMetaDataRepository type itself, whereas the artist analytics factory
   * asks for ApaMetaDataRepositoryImpl.
   */
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementProvider;

  public TopArtistModule_ProvidesTopArtistCardIntUseCaseFactory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.firebaseEngagementProvider = firebaseEngagementProvider;
  }

  /**
   * Each call resolves both providers in argument order and asks the module again; no result is
   * kept.
   */
  @Override
  public TopArtistCardInteractionUc get() {
    return providesTopArtistCardIntUseCase(apaRepositoryProvider.get(), firebaseEngagementProvider.get());
  }

  public static TopArtistModule_ProvidesTopArtistCardIntUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementProvider) {
    return new TopArtistModule_ProvidesTopArtistCardIntUseCaseFactory(apaRepositoryProvider, firebaseEngagementProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the module returns null.
   */
  public static TopArtistCardInteractionUc providesTopArtistCardIntUseCase(
      ApaMetaDataRepository apaRepository, FirebaseEngagementUseCase firebaseEngagement) {
    return Preconditions.checkNotNullFromProvides(TopArtistModule.INSTANCE.providesTopArtistCardIntUseCase(apaRepository, firebaseEngagement));
  }
}
