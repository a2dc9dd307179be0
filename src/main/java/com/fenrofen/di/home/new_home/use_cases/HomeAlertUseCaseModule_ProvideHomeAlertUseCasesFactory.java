/*
 * Assembles a single ShowDialogUseCases value for the home screen out of eleven alert-related use
 * cases, each arriving through its own Provider. get() resolves all eleven in a fixed order and
 * hands them to the static provideHomeAlertUseCases, which delegates to
 * HomeAlertUseCaseModule.INSTANCE and rejects a null aggregate. The header enrichment result
 * dependency is supplied as a Builder, so the aggregate receives a builder rather than a built use
 * case.
 */
package com.fenrofen.di.home.new_home.use_cases;

import com.fenrofen.domain.usecase.home.new_home.alert.ShowBackgroundRestrictedUseCase;
import com.fenrofen.domain.usecase.home.new_home.alert.ShowDialogUseCases;
import com.fenrofen.domain.usecase.home.new_home.alert.ShowFreeAccountUseCase;
import com.fenrofen.domain.usecase.home.new_home.alert.ShowHeaderEnrichmentMergeUseCase;
import com.fenrofen.domain.usecase.home.new_home.alert.ShowHeaderEnrichmentResultUseCase;
import com.fenrofen.domain.usecase.home.new_home.alert.ShowMsisdnUseCase;
import com.fenrofen.domain.usecase.home.new_home.alert.ShowPinCodeSubscriptionUseCase;
import com.fenrofen.domain.usecase.home.new_home.alert.ShowPinCodeUseCase;
import com.fenrofen.domain.usecase.home.new_home.alert.ShowPremiumAccountUseCase;
import com.fenrofen.domain.usecase.home.new_home.alert.ShowRateUsUseCase;
import com.fenrofen.domain.usecase.home.new_home.alert.ShowRegisterUseCase;
import com.fenrofen.domain.usecase.home.new_home.alert.ShowSubscriptionUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * No scope or qualifier is recorded, so all eleven use cases are looked up as unqualified
 * bindings.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeAlertUseCaseModule_ProvideHomeAlertUseCasesFactory implements Factory<ShowDialogUseCases> {
  /**
   * The eleven provider fields map one-to-one onto the module method's parameters. Each is held
   * unresolved, so nothing is built until get() runs.
   */
  private final Provider<ShowPinCodeUseCase> showPinCodeUseCaseProvider;

  private final Provider<ShowPinCodeSubscriptionUseCase> showPinCodeSubscriptionUseCaseProvider;

  private final Provider<ShowMsisdnUseCase> showMsisdnUseCaseProvider;

  private final Provider<ShowFreeAccountUseCase> showFreeAccountUseCaseProvider;

  private final Provider<ShowPremiumAccountUseCase> showPremiumAccountUseCaseProvider;

  private final Provider<ShowHeaderEnrichmentMergeUseCase> showHeaderEnrichmentMergeUseCaseProvider;

  /**
   * Unlike the other fields, this provider yields ShowHeaderEnrichmentResultUseCase.Builder. The
   * builder itself is what get() passes on, so this factory never calls it to build anything.
   */
  private final Provider<ShowHeaderEnrichmentResultUseCase.Builder> showHeaderEnrichmentResultUseCaseProvider;

  private final Provider<ShowRegisterUseCase> showRegisterUseCaseProvider;

  private final Provider<ShowBackgroundRestrictedUseCase> showBackgroundRestrictedUseCaseProvider;

  private final Provider<ShowSubscriptionUseCase> showSubscriptionUseCaseProvider;

  private final Provider<ShowRateUsUseCase> showRateUsUseCaseProvider;

  /**
   * Parameter order here matches create() and the field list. Every parameter type is distinct, so
   * a mismatched order fails to compile rather than silently swapping dependencies.
   */
  public HomeAlertUseCaseModule_ProvideHomeAlertUseCasesFactory(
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
    // All eleven providers are called on every get(), so how many fresh objects each call creates
    // depends on how those providers are scoped. Resolution runs left to right, so an exception
    // from an early provider stops the later ones from being asked.
    return provideHomeAlertUseCases(showPinCodeUseCaseProvider.get(), showPinCodeSubscriptionUseCaseProvider.get(), showMsisdnUseCaseProvider.get(), showFreeAccountUseCaseProvider.get(), showPremiumAccountUseCaseProvider.get(), showHeaderEnrichmentMergeUseCaseProvider.get(), showHeaderEnrichmentResultUseCaseProvider.get(), showRegisterUseCaseProvider.get(), showBackgroundRestrictedUseCaseProvider.get(), showSubscriptionUseCaseProvider.get(), showRateUsUseCaseProvider.get());
  }

  /**
   * Static wiring entry. It forwards the eleven providers to the constructor unchanged and
   * resolves none of them.
   */
  public static HomeAlertUseCaseModule_ProvideHomeAlertUseCasesFactory create(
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
    return new HomeAlertUseCaseModule_ProvideHomeAlertUseCasesFactory(showPinCodeUseCaseProvider, showPinCodeSubscriptionUseCaseProvider, showMsisdnUseCaseProvider, showFreeAccountUseCaseProvider, showPremiumAccountUseCaseProvider, showHeaderEnrichmentMergeUseCaseProvider, showHeaderEnrichmentResultUseCaseProvider, showRegisterUseCaseProvider, showBackgroundRestrictedUseCaseProvider, showSubscriptionUseCaseProvider, showRateUsUseCaseProvider);
  }

  /**
   * Usable without providers when the eleven instances already exist. It performs the same
   * delegation and null check as get().
   */
  public static ShowDialogUseCases provideHomeAlertUseCases(
      ShowPinCodeUseCase showPinCodeUseCase,
      ShowPinCodeSubscriptionUseCase showPinCodeSubscriptionUseCase,
      ShowMsisdnUseCase showMsisdnUseCase, ShowFreeAccountUseCase showFreeAccountUseCase,
      ShowPremiumAccountUseCase showPremiumAccountUseCase,
      ShowHeaderEnrichmentMergeUseCase showHeaderEnrichmentMergeUseCase,
      ShowHeaderEnrichmentResultUseCase.Builder showHeaderEnrichmentResultUseCase,
      ShowRegisterUseCase showRegisterUseCase,
      ShowBackgroundRestrictedUseCase showBackgroundRestrictedUseCase,
      ShowSubscriptionUseCase showSubscriptionUseCase, ShowRateUsUseCase showRateUsUseCase) {
    // checkNotNullFromProvides turns a null ShowDialogUseCases from the module into a
    // NullPointerException, so consumers of this binding can rely on a non-null aggregate.
    return Preconditions.checkNotNullFromProvides(HomeAlertUseCaseModule.INSTANCE.provideHomeAlertUseCases(showPinCodeUseCase, showPinCodeSubscriptionUseCase, showMsisdnUseCase, showFreeAccountUseCase, showPremiumAccountUseCase, showHeaderEnrichmentMergeUseCase, showHeaderEnrichmentResultUseCase, showRegisterUseCase, showBackgroundRestrictedUseCase, showSubscriptionUseCase, showRateUsUseCase));
  }
}
