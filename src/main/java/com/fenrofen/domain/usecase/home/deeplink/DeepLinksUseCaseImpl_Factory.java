/*
 * Builds a DeepLinksUseCaseImpl for Dagger from three providers: the genre use case, a Context and
 * the metadata repository. The constructor and create only store the providers, and nothing is
 * resolved until get(). get() pulls one value from each provider and passes them through
 * newInstance to the constructor, so every get() returns a new DeepLinksUseCaseImpl.
 */
package com.fenrofen.domain.usecase.home.deeplink;

import android.content.Context;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.home.deeplink.DeepLinkGenreUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class DeepLinksUseCaseImpl_Factory implements Factory<DeepLinksUseCaseImpl> {
  private final Provider<DeepLinkGenreUseCase> deepLinkGenreUseCaseProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public DeepLinksUseCaseImpl_Factory(
      Provider<DeepLinkGenreUseCase> deepLinkGenreUseCaseProvider,
      Provider<Context> contextProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.deepLinkGenreUseCaseProvider = deepLinkGenreUseCaseProvider;
    this.contextProvider = contextProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public DeepLinksUseCaseImpl get() {
    // Java evaluates arguments left to right, so the genre provider is asked first. If any
    // provider throws, the providers after it are not called and no instance is built.
    return newInstance(deepLinkGenreUseCaseProvider.get(), contextProvider.get(), apaMetaDataRepositoryProvider.get());
  }

  public static DeepLinksUseCaseImpl_Factory create(
      Provider<DeepLinkGenreUseCase> deepLinkGenreUseCaseProvider,
      Provider<Context> contextProvider, Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new DeepLinksUseCaseImpl_Factory(deepLinkGenreUseCaseProvider, contextProvider, apaMetaDataRepositoryProvider);
  }

  public static DeepLinksUseCaseImpl newInstance(DeepLinkGenreUseCase dlguc, Context context, ApaMetaDataRepository apaMetaDataRepositoryProvider) {
    return new DeepLinksUseCaseImpl(dlguc, context, apaMetaDataRepositoryProvider);
  }
}
