/*
 * Produces an ArtistRecommendationsRepository from the application Context and a
 * RequestMusicManager by calling the ArtistRecommendationsModule singleton and null-checking its
 * result. Both providers are stored at construction and resolved, context first, in get(). The
 * values then go to the static method, which a caller may also invoke directly with instances it
 * already holds.
 */
package com.fenrofen.di.recommendations;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.fenrofen.data.repository.recommendations.ArtistRecommendationsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The binding has no scope, but the Context it receives comes from the binding qualified as the
 * application context.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ArtistRecommendationsModule_ProvidesArtistRecommendationsRepositoryFactory implements Factory<ArtistRecommendationsRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public ArtistRecommendationsModule_ProvidesArtistRecommendationsRepositoryFactory(
      Provider<Context> contextProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.contextProvider = contextProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  @Override
  public ArtistRecommendationsRepository get() {
    // Nothing is stored, so two get() calls mean two module calls; whether they return the same
    // object depends only on the module.
    return providesArtistRecommendationsRepository(contextProvider.get(), requestMusicManagerProvider.get());
  }

  public static ArtistRecommendationsModule_ProvidesArtistRecommendationsRepositoryFactory create(
      Provider<Context> contextProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new ArtistRecommendationsModule_ProvidesArtistRecommendationsRepositoryFactory(contextProvider, requestMusicManagerProvider);
  }

  public static ArtistRecommendationsRepository providesArtistRecommendationsRepository(
      Context context, RequestMusicManager requestMusicManager) {
    // A null from the module is rejected here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ArtistRecommendationsModule.INSTANCE.providesArtistRecommendationsRepository(context, requestMusicManager));
  }
}
