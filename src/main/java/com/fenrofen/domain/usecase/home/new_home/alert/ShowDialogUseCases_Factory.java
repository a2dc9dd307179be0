/*
 * Assembles one ShowDialogUseCases from eleven dialog-related use cases, each reached through its
 * own provider. Construction only stores the providers. Nothing is resolved until get, which pulls
 * one object from every provider in the fixed parameter order and hands them to newInstance. The
 * header-enrichment result entry is supplied as a ShowHeaderEnrichmentResultUseCase.Builder, so
 * ShowDialogUseCases receives a builder rather than a finished use case. create and the
 * constructor are interchangeable, and newInstance serves callers that already hold all eleven
 * objects.
 */
package com.fenrofen.domain.usecase.home.new_home.alert;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ShowDialogUseCases_Factory implements Factory<ShowDialogUseCases> {
  /**
   * Like the ten fields after it, this holds a provider rather than a use case, so each use case
   * is created only when get runs and never while the factory is built.
   */
  private final Provider<ShowPinCodeUseCase> showPinCodeUseCaseProvider;

  private final Provider<ShowPinCodeSubscriptionUseCase> showPinCodeSubscriptionUseCaseProvider;

  private final Provider<ShowMsisdnUseCase> showMsisdnUseCaseProvider;

  private final Provider<ShowFreeAccountUseCase> showFreeAccountUseCaseProvider;

  private final Provider<ShowPremiumAccountUseCase> showPremiumAccountUseCaseProvider;

  private final Provider<ShowHeaderEnrichmentMergeUseCase> showHeaderEnrichmentMergeUseCaseProvider;

  /**
   * Typed as a provider of the Builder, not of the result use case.
   * ShowHeaderEnrichmentResultUseCase_Builder_Factory in this package implements exactly this
   * provider type.
   */
  private final Provider<ShowHeaderEnrichmentResultUseCase.Builder> showHeaderEnrichmentResultUseCaseProvider;

  private final Provider<ShowRegisterUseCase> showRegisterUseCaseProvider;

  private final Provider<ShowBackgroundRestrictedUseCase> showBackgroundRestrictedUseCaseProvider;

  private final Provider<ShowSubscriptionUseCase> showSubscriptionUseCaseProvider;

  private final Provider<ShowRateUsUseCase> showRateUsUseCaseProvider;

  /**
   * All eleven provider types are distinct, so passing them in the wrong order fails to compile
   * instead of wiring the wrong dependency. No argument is checked for null, so a null provider
   * only surfaces as a NullPointerException when get calls it.
   */
  public ShowDialogUseCases_Factory(Provider<ShowPinCodeUseCase> showPinCodeUseCaseProvider,
      Provider<ShowPinCodeSubscriptionUseCase> showPinCodeSubscriptionUseCaseProvider,
      Provider<ShowMsisdnUseCase> showMsisdnUseCaseProvider,
      Provider<ShowFreeAccountUseCase> showFreeAccountUseCaseProvider,
      Provider<ShowPremiumAccountUseCase> showPremiumAccountUseCaseProvider,
      Provider<ShowHeaderEnrichmentMergeUseCase> showHeaderEnrichmentMergeUseCaseProvider,
      Provider<ShowHeaderEnrichmentResultUseCase.Builder> showHeaderEnrichmentResultUseCaseProvider,
      Provider<ShowRegisterUseCase> showRegisterUseCaseProvider,
      Provider<ShowBackgroundRestrictedUseCase> showBackgroundRestrictedUseCaseProvider,
      Provider<ShowSubscriptionUseCase> showSubscriptionUseCaseProvider,
      Provider<ShowRateUsUseCase> showRateUsUseCaseProvider) {
    this.showPinCodeUseCaseProvider = showPinCodeUseCaseProvider;
    this.showPinCodeSubscriptionUseCaseProvider = showPinCodeSubscriptionUseCaseProvider;
    this.showMsisdnUseCaseProvider = showMsisdnUseCaseProvider;
    this.showFreeAccountUseCaseProvider = showFreeAccountUseCaseProvider;
    this.showPremiumAccountUseCaseProvider = showPremiumAccountUseCaseProvider;
    this.showHeaderEnrichmentMergeUseCaseProvider = showHeaderEnrichmentMergeUseCaseProvider;
    this.showHeaderEnrichmentResultUseCaseProvider = showHeaderEnrichmentResultUseCaseProvider;
    this.showRegisterUseCaseProvider = showRegisterUseCaseProvider;
    this.showBackgroundRestrictedUseCaseProvider = showBackgroundRestrictedUseCaseProvider;
    this.showSubscriptionUseCaseProvider = showSubscriptionUseCaseProvider;
    this.showRateUsUseCaseProvider = showRateUsUseCaseProvider;
  }

  @Override
  public ShowDialogUseCases get() {
    // Each call asks all eleven providers for an object, left to right in field order, and builds
    // a new ShowDialogUseCases. If any provider throws, the later ones are not called and nothing
    // is returned. Whether two calls share the same inner use cases depends on how those providers
    // are bound, since this factory caches nothing.
    return newInstance(showPinCodeUseCaseProvider.get(), showPinCodeSubscriptionUseCaseProvider.get(), showMsisdnUseCaseProvider.get(), showFreeAccountUseCaseProvider.get(), showPremiumAccountUseCaseProvider.get(), showHeaderEnrichmentMergeUseCaseProvider.get(), showHeaderEnrichmentResultUseCaseProvider.get(), showRegisterUseCaseProvider.get(), showBackgroundRestrictedUseCaseProvider.get(), showSubscriptionUseCaseProvider.get(), showRateUsUseCaseProvider.get());
  }

  /**
   * Same effect as calling the constructor directly with the providers in the same order.
   */
  public static ShowDialogUseCases_Factory create(
      Provider<ShowPinCodeUseCase> showPinCodeUseCaseProvider,
      Provider<ShowPinCodeSubscriptionUseCase> showPinCodeSubscriptionUseCaseProvider,
      Provider<ShowMsisdnUseCase> showMsisdnUseCaseProvider,
      Provider<ShowFreeAccountUseCase> showFreeAccountUseCaseProvider,
      Provider<ShowPremiumAccountUseCase> showPremiumAccountUseCaseProvider,
      Provider<ShowHeaderEnrichmentMergeUseCase> showHeaderEnrichmentMergeUseCaseProvider,
      Provider<ShowHeaderEnrichmentResultUseCase.Builder> showHeaderEnrichmentResultUseCaseProvider,
      Provider<ShowRegisterUseCase> showRegisterUseCaseProvider,
      Provider<ShowBackgroundRestrictedUseCase> showBackgroundRestrictedUseCaseProvider,
      Provider<ShowSubscriptionUseCase> showSubscriptionUseCaseProvider,
      Provider<ShowRateUsUseCase> showRateUsUseCaseProvider) {
    return new ShowDialogUseCases_Factory(showPinCodeUseCaseProvider, showPinCodeSubscriptionUseCaseProvider, showMsisdnUseCaseProvider, showFreeAccountUseCaseProvider, showPremiumAccountUseCaseProvider, showHeaderEnrichmentMergeUseCaseProvider, showHeaderEnrichmentResultUseCaseProvider, showRegisterUseCaseProvider, showBackgroundRestrictedUseCaseProvider, showSubscriptionUseCaseProvider, showRateUsUseCaseProvider);
  }

  /**
   * Bypasses every provider, so the caller supplies the eleven objects directly. The builder
   * argument is passed through without being built.
   */
  public static ShowDialogUseCases newInstance(ShowPinCodeUseCase showPinCodeUseCase,
      ShowPinCodeSubscriptionUseCase showPinCodeSubscriptionUseCase,
      ShowMsisdnUseCase showMsisdnUseCase, ShowFreeAccountUseCase showFreeAccountUseCase,
      ShowPremiumAccountUseCase showPremiumAccountUseCase,
      ShowHeaderEnrichmentMergeUseCase showHeaderEnrichmentMergeUseCase,
      ShowHeaderEnrichmentResultUseCase.Builder showHeaderEnrichmentResultUseCaseBuilder,
      ShowRegisterUseCase showRegisterUseCase,
      ShowBackgroundRestrictedUseCase showBackgroundRestrictedUseCase,
      ShowSubscriptionUseCase showSubscriptionUseCase, ShowRateUsUseCase showRateUsUseCase) {
    return new ShowDialogUseCases(showPinCodeUseCase, showPinCodeSubscriptionUseCase, showMsisdnUseCase, showFreeAccountUseCase, showPremiumAccountUseCase, showHeaderEnrichmentMergeUseCase, showHeaderEnrichmentResultUseCaseBuilder, showRegisterUseCase, showBackgroundRestrictedUseCase, showSubscriptionUseCase, showRateUsUseCase);
  }
}
