/*
 * Builds a HomeAlertUseCase from two provider-supplied dependencies, the metadata repository and
 * the memory cache helper. It passes them to the module's provideShowPinCodeSubscriptionUseCase.
 * The constructor and create() only store the providers, and get() resolves both and delegates.
 * The static provide method is the path for callers that already hold both objects.
 */
package com.fenrofen.di.home.new_home.use_cases;

import com.alrarix.utils.MemCacheHelper;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.usecase.home.new_home.alert.HomeAlertUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeAlertUseCaseModule_ProvideShowPinCodeSubscriptionUseCaseFactory implements Factory<HomeAlertUseCase> {
  /**
   * The providers are stored, not resolved, so building the factory does not build the repository
   * or cache helper.
   */
  private final Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider;

  private final Provider<MemCacheHelper> memCacheHelperProvider;

  public HomeAlertUseCaseModule_ProvideShowPinCodeSubscriptionUseCaseFactory(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MemCacheHelper> memCacheHelperProvider) {
    this.apaMetaDataRepositoryProvider = apaMetaDataRepositoryProvider;
    this.memCacheHelperProvider = memCacheHelperProvider;
  }

  @Override
  public HomeAlertUseCase get() {
    // The repository provider is read before the cache provider, and every call goes back to the
    // module for its use case.
    return provideShowPinCodeSubscriptionUseCase(apaMetaDataRepositoryProvider.get(), memCacheHelperProvider.get());
  }

  public static HomeAlertUseCaseModule_ProvideShowPinCodeSubscriptionUseCaseFactory create(
      Provider<ApaMetaDataRepository> apaMetaDataRepositoryProvider,
      Provider<MemCacheHelper> memCacheHelperProvider) {
    return new HomeAlertUseCaseModule_ProvideShowPinCodeSubscriptionUseCaseFactory(apaMetaDataRepositoryProvider, memCacheHelperProvider);
  }

  public static HomeAlertUseCase provideShowPinCodeSubscriptionUseCase(
      ApaMetaDataRepository apaMetaDataRepository, MemCacheHelper memCacheHelper) {
    // The not-null check makes a null return from the module fail here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(HomeAlertUseCaseModule.INSTANCE.provideShowPinCodeSubscriptionUseCase(apaMetaDataRepository, memCacheHelper));
  }
}
