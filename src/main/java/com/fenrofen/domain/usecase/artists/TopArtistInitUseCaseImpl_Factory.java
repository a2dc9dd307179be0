/*
 * Creates TopArtistInitUseCaseImpl objects from a single metadata repository provider. The flow is
 * create, then get, then newInstance, and the constructor call happens in newInstance.
 */
package com.fenrofen.domain.usecase.artists;

import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TopArtistInitUseCaseImpl_Factory implements Factory<TopArtistInitUseCaseImpl> {
  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  public TopArtistInitUseCaseImpl_Factory(Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    this.apaRepositoryProvider = apaRepositoryProvider;
  }

  @Override
  public TopArtistInitUseCaseImpl get() {
    // The repository is resolved on each call, so every returned use case receives whatever the
    // provider hands out at that moment.
    return newInstance(apaRepositoryProvider.get());
  }

  public static TopArtistInitUseCaseImpl_Factory create(
      Provider<ApaMetaDataRepository> apaRepositoryProvider) {
    return new TopArtistInitUseCaseImpl_Factory(apaRepositoryProvider);
  }

  public static TopArtistInitUseCaseImpl newInstance(ApaMetaDataRepository apaRepository) {
    return new TopArtistInitUseCaseImpl(apaRepository);
  }
}
