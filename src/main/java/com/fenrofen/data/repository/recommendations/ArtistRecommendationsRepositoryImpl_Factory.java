/*
 * Supplies ArtistRecommendationsRepositoryImpl instances that need an Android Context and a
 * request manager. create or the constructor stores both providers. Each get call resolves the
 * Context first and the manager second, then newInstance calls the repository constructor, so
 * every call returns a new repository.
 */
package com.fenrofen.data.repository.recommendations;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ArtistRecommendationsRepositoryImpl_Factory implements Factory<ArtistRecommendationsRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<RequestMusicManager> requestMusicManagerProvider;

  public ArtistRecommendationsRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    this.contextProvider = contextProvider;
    this.requestMusicManagerProvider = requestMusicManagerProvider;
  }

  @Override
  public ArtistRecommendationsRepositoryImpl get() {
    return newInstance(contextProvider.get(), requestMusicManagerProvider.get());
  }

  public static ArtistRecommendationsRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<RequestMusicManager> requestMusicManagerProvider) {
    return new ArtistRecommendationsRepositoryImpl_Factory(contextProvider, requestMusicManagerProvider);
  }

  /**
   * Takes the Context first and the manager second, matching the constructor. Swapping the two
   * arguments would not compile because their types differ.
   */
  public static ArtistRecommendationsRepositoryImpl newInstance(Context context,
      RequestMusicManager requestMusicManager) {
    return new ArtistRecommendationsRepositoryImpl(context, requestMusicManager);
  }
}
