/*
 * Builds DeepLinkUpsellUseCase objects for dependency injection from an ApaMetaDataRepository and
 * a MySubscription, each pulled from its own provider on every get() call. The module method on
 * DeepLinksUseCaseModule.INSTANCE does the actual construction, and a null result is rejected.
 */
package com.fenrofen.di.home.deeplink.use_cases;

import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.home.deeplink.DeepLinkUpsellUseCase;
import com.draralor.imk.model.MySubscription;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class DeepLinksUseCaseModule_ProvidesDeepLinkUpsellUseCaseFactory implements Factory<DeepLinkUpsellUseCase> {
  /**
   * Providers are stored unresolved, so nothing is fetched until get() runs.
   */
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<MySubscription> mySubscriptionProvider;

  public DeepLinksUseCaseModule_ProvidesDeepLinkUpsellUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
  }

  @Override
  public DeepLinkUpsellUseCase get() {
    // The repository is resolved first and the subscription second, because arguments are
    // evaluated left to right. A failure in the first provider skips the second.
    return providesDeepLinkUpsellUseCase(apaMetaDataRepositoryProvider.get(), mySubscriptionProvider.get());
  }

  public static DeepLinksUseCaseModule_ProvidesDeepLinkUpsellUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider) {
    return new DeepLinksUseCaseModule_ProvidesDeepLinkUpsellUseCaseFactory(apaMetaDataRepositoryProvider, mySubscriptionProvider);
  }

  /**
   * This static entry point takes already-resolved dependencies, so code that holds them can skip
   * the provider step. It enforces the same non-null rule as get().
   */
  public static DeepLinkUpsellUseCase providesDeepLinkUpsellUseCase(
      ApaMetaDataRepository apaMetaDataRepository, MySubscription mySubscription) {
    return Preconditions.checkNotNullFromProvides(DeepLinksUseCaseModule.INSTANCE.providesDeepLinkUpsellUseCase(apaMetaDataRepository, mySubscription));
  }
}
