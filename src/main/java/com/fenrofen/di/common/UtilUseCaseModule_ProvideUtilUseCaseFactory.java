/*
 * Builds a UtilUseCase from a MySubscription and an ApaMetaDataRepository, which are fetched from
 * their providers on each get() and passed in that order to UtilUseCaseModule. Unlike the
 * Context-based factories, neither input carries a qualifier, as the empty QualifierMetadata
 * shows, so Dagger matches them by type alone.
 */
package com.fenrofen.di.common;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.common.UtilUseCase;
import com.draralor.imk.model.MySubscription;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UtilUseCaseModule_ProvideUtilUseCaseFactory implements Factory<UtilUseCase> {
  private final Provider<MySubscription> mySubscriptionProvider;

  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  public UtilUseCaseModule_ProvideUtilUseCaseFactory(
      Provider<MySubscription> mySubscriptionProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    this.mySubscriptionProvider = mySubscriptionProvider;
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
  }

  @Override
  public UtilUseCase get() {
    // The subscription is requested before the repository because arguments evaluate left to
    // right. The module receives both, and its result is null-checked.
    return provideUtilUseCase(mySubscriptionProvider.get(), apaMetaDataRepositoryProvider.get());
  }

  public static UtilUseCaseModule_ProvideUtilUseCaseFactory create(
      Provider<MySubscription> mySubscriptionProvider,
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider) {
    return new UtilUseCaseModule_ProvideUtilUseCaseFactory(mySubscriptionProvider, apaMetaDataRepositoryProvider);
  }

  public static UtilUseCase provideUtilUseCase(MySubscription subscription,
      ApaMetaDataRepository repository) {
    return Preconditions.checkNotNullFromProvides(UtilUseCaseModule.INSTANCE.provideUtilUseCase(subscription, repository));
  }
}
