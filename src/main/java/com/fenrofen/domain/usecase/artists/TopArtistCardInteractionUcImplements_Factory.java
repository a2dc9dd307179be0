/*
 * Builds TopArtistCardInteractionUcImplements objects for Dagger's generated graph from two
 * injected dependencies. The factory holds a provider for each dependency. Each call to get()
 * pulls one value from each provider and passes both to newInstance, which runs the constructor.
 * create builds the factory from providers, while newInstance skips providers entirely and takes
 * ready values.
 */
package com.fenrofen.domain.usecase.artists;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TopArtistCardInteractionUcImplements_Factory implements Factory<TopArtistCardInteractionUcImplements> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<FirebaseEngagementUseCase> firebaseEngagementUcProvider;

  public TopArtistCardInteractionUcImplements_Factory(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUcProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.firebaseEngagementUcProvider = firebaseEngagementUcProvider;
  }

  @Override
  public TopArtistCardInteractionUcImplements get() {
    // The repository provider is read before the engagement provider, and both are read again on
    // every call. Whether a caller gets shared or fresh dependencies therefore depends on how
    // those providers are bound, not on this factory.
    return newInstance(apaRepositoryProvider.get(), firebaseEngagementUcProvider.get());
  }

  public static TopArtistCardInteractionUcImplements_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<FirebaseEngagementUseCase> firebaseEngagementUcProvider) {
    return new TopArtistCardInteractionUcImplements_Factory(apaRepositoryProvider, firebaseEngagementUcProvider);
  }

  public static TopArtistCardInteractionUcImplements newInstance(
      ApaMetaDataRepository apaRepository, FirebaseEngagementUseCase firebaseEngagementUc) {
    // The argument order must match the use case's constructor, repository first and engagement
    // use case second.
    return new TopArtistCardInteractionUcImplements(apaRepository, firebaseEngagementUc);
  }
}
