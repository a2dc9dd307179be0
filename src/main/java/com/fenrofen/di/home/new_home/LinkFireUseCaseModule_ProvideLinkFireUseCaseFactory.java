/*
 * Builds a LinkFireUseCase from three inputs: a LinkfireRepository, an ApaMetaDataRepository and a
 * UserDataPersistentUseCase. Each get() pulls one value from each provider, in that order, and
 * passes them to LinkFireUseCaseModule.INSTANCE.provideLinkFireUseCase. The static create wraps
 * three providers, while the static provideLinkFireUseCase accepts ready values. A null result
 * from the module raises a NullPointerException.
 */
package com.fenrofen.di.home.new_home;

import com.alrarix.linkfire.model.LinkfireRepository;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.LinkFireUseCase;
import com.fenrofen.domain.usecase.userdatapersistent.UserDataPersistentUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * No qualifier is recorded, so each of the three dependencies is resolved from its unqualified
 * binding.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LinkFireUseCaseModule_ProvideLinkFireUseCaseFactory implements Factory<LinkFireUseCase> {
  /**
   * The type comes from com.alrarix.linkfire.model, the same type the LinkfireRepository factory
   * in this package returns.
   */
  private final Provider<LinkfireRepository> linkFireRepositoryProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  /**
   * The dependency is another use case rather than a repository, so building this use case also
   * builds that one unless its binding is scoped.
   */
  private final Provider<UserDataPersistentUseCase> userDataPersistentUseCaseProvider;

  public LinkFireUseCaseModule_ProvideLinkFireUseCaseFactory(
      Provider<LinkfireRepository> linkFireRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<UserDataPersistentUseCase> userDataPersistentUseCaseProvider) {
    this.linkFireRepositoryProvider = linkFireRepositoryProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.userDataPersistentUseCaseProvider = userDataPersistentUseCaseProvider;
  }

  @Override
  public LinkFireUseCase get() {
    // Providers are queried in field order, so if the metadata provider throws, the user-data
    // provider is never queried.
    return provideLinkFireUseCase(linkFireRepositoryProvider.get(), apaMetaDataRepositoryProvider.get(), userDataPersistentUseCaseProvider.get());
  }

  public static LinkFireUseCaseModule_ProvideLinkFireUseCaseFactory create(
      Provider<LinkfireRepository> linkFireRepositoryProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<UserDataPersistentUseCase> userDataPersistentUseCaseProvider) {
    // Argument order must follow the constructor; all three provider types differ, so the compiler
    // rejects a swapped order.
    return new LinkFireUseCaseModule_ProvideLinkFireUseCaseFactory(linkFireRepositoryProvider, apaMetaDataRepositoryProvider, userDataPersistentUseCaseProvider);
  }

  public static LinkFireUseCase provideLinkFireUseCase(LinkfireRepository linkFireRepository,
      ApaMetaDataRepository apaMetaDataRepository,
      UserDataPersistentUseCase userDataPersistentUseCase) {
    // The module decides how the three parts are combined; this class only checks that the result
    // is not null.
    return Preconditions.checkNotNullFromProvides(LinkFireUseCaseModule.INSTANCE.provideLinkFireUseCase(linkFireRepository, apaMetaDataRepository, userDataPersistentUseCase));
  }
}
