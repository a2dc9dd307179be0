/*
 * Builds the PIN-code HomeAlertUseCase from three provider-supplied inputs: the metadata
 * repository, a MySubscription and the memory cache helper. get() resolves all three and passes
 * them to the module's provideShowPinCodeUseCase. The static provide method does the same for
 * direct callers. MySubscription comes through a provider, so each get() uses whatever that
 * provider gives at the time of the call.
 */
package com.fenrofen.di.home.new_home.use_cases;

import com.alrarix.utils.MemCacheHelper;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.home.new_home.alert.HomeAlertUseCase;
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
public final class HomeAlertUseCaseModule_ProvideShowPinCodeUseCaseFactory implements Factory<HomeAlertUseCase> {
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  /**
   * The subscription is held as a provider rather than a value, so no subscription is read when
   * the factory is built, only when get() runs.
   */
  private final Provider<MySubscription> mySubscriptionProvider;

  private final Provider<MemCacheHelper> memCacheHelperProvider;

  public HomeAlertUseCaseModule_ProvideShowPinCodeUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider,
      Provider<MemCacheHelper> memCacheHelperProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.mySubscriptionProvider = mySubscriptionProvider;
    this.memCacheHelperProvider = memCacheHelperProvider;
  }

  @Override
  public HomeAlertUseCase get() {
    // Arguments are resolved in the order repository, subscription, cache helper, matching the
    // module method's parameter order; a fresh module call happens on each get().
    return provideShowPinCodeUseCase(apaMetaDataRepositoryProvider.get(), mySubscriptionProvider.get(), memCacheHelperProvider.get());
  }

  public static HomeAlertUseCaseModule_ProvideShowPinCodeUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MySubscription> mySubscriptionProvider,
      Provider<MemCacheHelper> memCacheHelperProvider) {
    return new HomeAlertUseCaseModule_ProvideShowPinCodeUseCaseFactory(apaMetaDataRepositoryProvider, mySubscriptionProvider, memCacheHelperProvider);
  }

  public static HomeAlertUseCase provideShowPinCodeUseCase(
      ApaMetaDataRepository apaMetaDataRepository, MySubscription mySubscription,
      MemCacheHelper memCacheHelper) {
    // NullPointerException is raised here if the module returns null; otherwise the value is
    // passed straight back.
    return Preconditions.checkNotNullFromProvides(HomeAlertUseCaseModule.INSTANCE.provideShowPinCodeUseCase(apaMetaDataRepository, mySubscription, memCacheHelper));
  }
}
