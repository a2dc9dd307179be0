/*
 * Produces TopArtistSearchUseCaseImpl objects that need an Android Context and the metadata
 * repository. get() resolves both providers and delegates to newInstance, which calls the
 * constructor with them in the same order.
 */
package com.fenrofen.domain.usecase.artists;

import android.content.Context;

import com.fenrofen.data.ApaMetaDataRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TopArtistSearchUseCaseImpl_Factory implements Factory<TopArtistSearchUseCaseImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public TopArtistSearchUseCaseImpl_Factory(Provider<Context> contextProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public TopArtistSearchUseCaseImpl get() {
    // The context is resolved before the repository, and a new use case is built on every
    // invocation.
    return newInstance(contextProvider.get(), apaMetaDataRepositoryProvider.get());
  }

  public static TopArtistSearchUseCaseImpl_Factory create(Provider<Context> contextProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new TopArtistSearchUseCaseImpl_Factory(contextProvider, apaMetaDataRepositoryProvider);
  }

  /**
   * The parameter order, context then repository, must stay aligned with the use case constructor
   * and with the order used in get().
   */
  public static TopArtistSearchUseCaseImpl newInstance(Context context,
      ApaMetaDataRepository apaMetaDataRepository) {
    return new TopArtistSearchUseCaseImpl(context, apaMetaDataRepository);
  }
}
