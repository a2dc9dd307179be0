/*
 * Groups every home-alert use case into one injectable holder, so a caller gets all of them
 * through a single constructor; the header-enrichment result entry is a Builder, which must be
 * configured and built before it yields a use case.
 */
package com.fenrofen.domain.usecase.home.new_home.alert

import javax.inject.Inject

class ShowDialogUseCases @Inject constructor(
    val showPinCodeUseCase: ShowPinCodeUseCase,
    val showPinCodeSubscriptionUseCase: ShowPinCodeSubscriptionUseCase,
    val showMsisdnUseCase: ShowMsisdnUseCase,
    val showFreeAccountUseCase: ShowFreeAccountUseCase,
    val showPremiumAccountUseCase: ShowPremiumAccountUseCase,
    val showHeaderEnrichmentMergeUseCase: ShowHeaderEnrichmentMergeUseCase,
    val showHeaderEnrichmentResultUseCase: ShowHeaderEnrichmentResultUseCase.Builder,
    val showRegisterUseCase: ShowRegisterUseCase,
    val showBackgroundRestrictedUseCase: ShowBackgroundRestrictedUseCase,
    val showSubscriptionUseCase: ShowSubscriptionUseCase,
    val showRateUsUseCase: ShowRateUsUseCase
)
