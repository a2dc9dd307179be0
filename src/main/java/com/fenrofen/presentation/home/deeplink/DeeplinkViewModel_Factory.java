/*
 * Builds DeeplinkViewModel instances from eight Providers: a dispatcher, the metadata repository,
 * an upsell mapping, a disk utility, a user-data utility and three deeplink use cases. The
 * constructor stores the providers. get resolves each one in order and passes the results to
 * newInstance, which calls the view model's constructor. create is a static wrapper around the
 * constructor.
 */
package com.fenrofen.presentation.home.deeplink;

import com.alrarix.utils.UserDataPersistentUtility;
import com.fenrofen.data.ApaMetaDataRepository;
import com.fenrofen.domain.home.deeplink.DeepLinksUseCase;
import com.fenrofen.domain.home.deeplink.DeeplinkInitUseCase;
import com.fenrofen.domain.home.deeplink.SendInteractionsUseCase;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.disk.DiskUtility;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata shows that the dispatcher is bound under the MainDispatcher qualifier, so
 * a dispatcher bound under that qualifier is injected here rather than an unqualified one.
 */
@ScopeMetadata
@QualifierMetadata("com.fenrofen.di.common.MainDispatcher")
@DaggerGenerated
public final class DeeplinkViewModel_Factory implements Factory<DeeplinkViewModel> {
  /**
   * Holds the qualified dispatcher provider. It is first in every parameter list here, matching
   * the view model constructor.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<ApaMetaDataRepository> apaRepositoryProvider;

  private final Provider<ControllerUpsellMapping> controllerUpsellMappingProvider;

  private final Provider<DiskUtility> diskUtilityProvider;

  private final Provider<UserDataPersistentUtility> userDataPersistentUtilityProvider;

  private final Provider<DeeplinkInitUseCase> useCaseInitProvider;

  private final Provider<DeepLinksUseCase> deepLinksUseCaseProvider;

  private final Provider<SendInteractionsUseCase> sendInteractionsUseCaseProvider;

  /**
   * Only stores the providers and resolves nothing yet, so the dependencies are created when get
   * runs, not when the factory is built.
   */
  public DeeplinkViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<ControllerUpsellMapping> controllerUpsellMappingProvider,
      Provider<DiskUtility> diskUtilityProvider,
      Provider<UserDataPersistentUtility> userDataPersistentUtilityProvider,
      Provider<DeeplinkInitUseCase> useCaseInitProvider,
      Provider<DeepLinksUseCase> deepLinksUseCaseProvider,
      Provider<SendInteractionsUseCase> sendInteractionsUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.apaRepositoryProvider = apaRepositoryProvider;
    this.controllerUpsellMappingProvider = controllerUpsellMappingProvider;
    this.diskUtilityProvider = diskUtilityProvider;
    this.userDataPersistentUtilityProvider = userDataPersistentUtilityProvider;
    this.useCaseInitProvider = useCaseInitProvider;
    this.deepLinksUseCaseProvider = deepLinksUseCaseProvider;
    this.sendInteractionsUseCaseProvider = sendInteractionsUseCaseProvider;
  }

  @Override
  public DeeplinkViewModel get() {
    // Calls all eight providers on every call and returns a new view model each time. Scoping of
    // the individual dependencies is decided by their own bindings. The argument order must stay
    // aligned with newInstance, or values of the wrong type would fail to compile.
    return newInstance(dispatcherProvider.get(), apaRepositoryProvider.get(), controllerUpsellMappingProvider.get(), diskUtilityProvider.get(), userDataPersistentUtilityProvider.get(), useCaseInitProvider.get(), deepLinksUseCaseProvider.get(), sendInteractionsUseCaseProvider.get());
  }

  public static DeeplinkViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ApaMetaDataRepository> apaRepositoryProvider,
      Provider<ControllerUpsellMapping> controllerUpsellMappingProvider,
      Provider<DiskUtility> diskUtilityProvider,
      Provider<UserDataPersistentUtility> userDataPersistentUtilityProvider,
      Provider<DeeplinkInitUseCase> useCaseInitProvider,
      Provider<DeepLinksUseCase> deepLinksUseCaseProvider,
      Provider<SendInteractionsUseCase> sendInteractionsUseCaseProvider) {
    return new DeeplinkViewModel_Factory(dispatcherProvider, apaRepositoryProvider, controllerUpsellMappingProvider, diskUtilityProvider, userDataPersistentUtilityProvider, useCaseInitProvider, deepLinksUseCaseProvider, sendInteractionsUseCaseProvider);
  }

  /**
   * Lets callers build the view model from values they already hold, skipping the providers. The
   * parameters mirror the constructor one for one.
   */
  public static DeeplinkViewModel newInstance(CoroutineDispatcher dispatcher,
      ApaMetaDataRepository apaRepository, ControllerUpsellMapping controllerUpsellMapping,
      DiskUtility diskUtility, UserDataPersistentUtility userDataPersistentUtility,
      DeeplinkInitUseCase useCaseInit, DeepLinksUseCase deepLinksUseCase,
      SendInteractionsUseCase sendInteractionsUseCase) {
    return new DeeplinkViewModel(dispatcher, apaRepository, controllerUpsellMapping, diskUtility, userDataPersistentUtility, useCaseInit, deepLinksUseCase, sendInteractionsUseCase);
  }
}
