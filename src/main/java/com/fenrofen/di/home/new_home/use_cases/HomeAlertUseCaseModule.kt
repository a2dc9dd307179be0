/*
 * Supplies the home screen's alert and dialog use cases to ViewModel-scoped injection. Most
 * providers build one use case from a shared set of collaborators (ApaMetaDataRepository,
 * MemCacheHelper, MySubscription, DiskUtility or PersistentDataDiskUtility, LoginHEUtilUseCase)
 * and return it typed as the HomeAlertUseCase interface. provideHomeAlertUseCases bundles the
 * individual alert use cases into one ShowDialogUseCases holder, passing them by named arguments.
 * None of the providers carries a scope annotation, so Dagger builds a fresh instance for each
 * injection point rather than sharing one.
 */
package com.fenrofen.di.home.new_home.use_cases

import com.alrarix.utils.MemCacheHelper
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.usecase.common.LoginHEUtilUseCase
import com.fenrofen.domain.usecase.home.new_home.alert.HomeAlertUseCase
import com.fenrofen.domain.usecase.home.new_home.alert.ShowBackgroundRestrictedUseCase
import com.fenrofen.domain.usecase.home.new_home.alert.ShowDialogUseCases
import com.fenrofen.domain.usecase.home.new_home.alert.ShowFreeAccountUseCase
import com.fenrofen.domain.usecase.home.new_home.alert.ShowHeaderEnrichmentMergeUseCase
import com.fenrofen.domain.usecase.home.new_home.alert.ShowHeaderEnrichmentResultUseCase
import com.fenrofen.domain.usecase.home.new_home.alert.ShowMsisdnUseCase
import com.fenrofen.domain.usecase.home.new_home.alert.ShowPasswordRecoveryUseCase
import com.fenrofen.domain.usecase.home.new_home.alert.ShowPinCodeSubscriptionUseCase
import com.fenrofen.domain.usecase.home.new_home.alert.ShowPinCodeUseCase
import com.fenrofen.domain.usecase.home.new_home.alert.ShowPremiumAccountUseCase
import com.fenrofen.domain.usecase.home.new_home.alert.ShowRateUsUseCase
import com.fenrofen.domain.usecase.home.new_home.alert.ShowRateUsUseCaseImpl
import com.fenrofen.domain.usecase.home.new_home.alert.ShowRegisterUseCase
import com.fenrofen.domain.usecase.home.new_home.alert.ShowSubscriptionUseCase
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.disk.PersistentDataDiskUtility
import com.draralor.imk.model.MySubscription

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

/**
 * Alert Use Cases
 */
@Module
@InstallIn(ViewModelComponent::class)
object HomeAlertUseCaseModule {
    /**
     * Show password recovery
     */
    @Provides
    fun provideShowPasswordRecoveryUseCase(memCacheHelper: MemCacheHelper): HomeAlertUseCase =
        ShowPasswordRecoveryUseCase(memCacheHelper)

    /**
     * Show dialog pin code
     */
    @Provides
    fun provideShowPinCodeUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        mySubscription: MySubscription,
        memCacheHelper: MemCacheHelper
    ): HomeAlertUseCase =
        ShowPinCodeUseCase(apaMetaDataRepository, mySubscription, memCacheHelper)

    /**
     * show subscription account premium dialog
     */
    @Provides
    fun provideShowPremiumAccountUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        memCacheHelper: MemCacheHelper,
        mySubscription: MySubscription,
        persistentDataDiskUtility: PersistentDataDiskUtility
    ): HomeAlertUseCase = ShowPremiumAccountUseCase(
        apaMetaDataRepository,
        memCacheHelper,
        mySubscription,
        persistentDataDiskUtility
    )

    /**
     * Show free account dialog
     */
    @Provides
    fun provideShowFreeAccountUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        memCacheHelper: MemCacheHelper,
        persistentDataDiskUtility: PersistentDataDiskUtility,
        mySubscription: MySubscription
    ): HomeAlertUseCase = ShowFreeAccountUseCase(
        apaMetaDataRepository,
        memCacheHelper,
        persistentDataDiskUtility,
        mySubscription
    )

    /**
     * Show dialog pin code subscription
     */
    @Provides
    fun provideShowPinCodeSubscriptionUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        memCacheHelper: MemCacheHelper
    ): HomeAlertUseCase = ShowPinCodeSubscriptionUseCase(
        apaMetaDataRepository,
        memCacheHelper
    )

    /**
     * Show msisdn
     */
    @Provides
    fun provideShowMsisdnUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        loginHEUtilUseCase: LoginHEUtilUseCase,
        memCacheHelper: MemCacheHelper,
        diskUtility: DiskUtility
    ): HomeAlertUseCase = ShowMsisdnUseCase(
        apaMetaDataRepository,
        loginHEUtilUseCase,
        memCacheHelper,
        diskUtility
    )

    /**
     * Show background restricted
     */
    @Provides
    fun provideShowBackgroundRestrictedUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        diskUtility: DiskUtility
    ): HomeAlertUseCase = ShowBackgroundRestrictedUseCase(
        apaMetaDataRepository,
        diskUtility
    )

    /**
     * Gathers ten alert use cases and the header-enrichment result Builder into a single
     * ShowDialogUseCases, so a consumer injects one holder instead of eleven separate
     * dependencies. Parameters are declared with their concrete classes, and Dagger matches each
     * one by that exact type. The rate-us parameter is the one exception: it is the
     * ShowRateUsUseCase interface bound by provideShowRateUsUseCase.
     */
    @Provides
    fun provideHomeAlertUseCases(
        showPinCodeUseCase: ShowPinCodeUseCase,
        showPinCodeSubscriptionUseCase: ShowPinCodeSubscriptionUseCase,
        showMsisdnUseCase: ShowMsisdnUseCase,
        showFreeAccountUseCase: ShowFreeAccountUseCase,
        showPremiumAccountUseCase: ShowPremiumAccountUseCase,
        showHeaderEnrichmentMergeUseCase: ShowHeaderEnrichmentMergeUseCase,
        showHeaderEnrichmentResultUseCase: ShowHeaderEnrichmentResultUseCase.Builder,
        showRegisterUseCase: ShowRegisterUseCase,
        showBackgroundRestrictedUseCase: ShowBackgroundRestrictedUseCase,
        showSubscriptionUseCase: ShowSubscriptionUseCase,
        showRateUsUseCase: ShowRateUsUseCase
    ): ShowDialogUseCases {
        // Named arguments tie each value to its field by name. The call therefore stays correct if
        // the parameter order of the ShowDialogUseCases constructor changes.
        return ShowDialogUseCases(
            showPinCodeUseCase = showPinCodeUseCase,
            showPinCodeSubscriptionUseCase = showPinCodeSubscriptionUseCase,
            showMsisdnUseCase = showMsisdnUseCase,
            showFreeAccountUseCase = showFreeAccountUseCase,
            showPremiumAccountUseCase = showPremiumAccountUseCase,
            showHeaderEnrichmentMergeUseCase = showHeaderEnrichmentMergeUseCase,
            showHeaderEnrichmentResultUseCase = showHeaderEnrichmentResultUseCase,
            showRegisterUseCase = showRegisterUseCase,
            showBackgroundRestrictedUseCase = showBackgroundRestrictedUseCase,
            showSubscriptionUseCase = showSubscriptionUseCase,
            showRateUsUseCase = showRateUsUseCase
        )
    }

    /**
     * Show register user
     */
    @Provides
    fun provideShowRegisterUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        persistentDataDiskUtility: PersistentDataDiskUtility
    ): HomeAlertUseCase = ShowRegisterUseCase(
        apaMetaDataRepository,
        persistentDataDiskUtility
    )

    /**
     * Provides a Builder rather than a finished use case. The Builder is seeded only with
     * ApaMetaDataRepository, and ShowDialogUseCases receives it in that form, so no
     * header-enrichment result use case is created in this module.
     */
    @Provides
    fun provideShowHeaderEnrichmentResultUseCase(
        apaMetaDataRepository: ApaMetaDataRepository
    ): ShowHeaderEnrichmentResultUseCase.Builder =
        ShowHeaderEnrichmentResultUseCase.Builder(
            apaMetaDataRepository
        )

    /**
     * Takes the same four collaborators, in the same order, as the msisdn provider. Both draw on
     * LoginHEUtilUseCase together with the memory cache and disk storage.
     */
    @Provides
    fun provideShowHeaderEnrichmentMergeUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        loginHEUtilUseCase: LoginHEUtilUseCase,
        memCacheHelper: MemCacheHelper,
        diskUtility: DiskUtility
    ): HomeAlertUseCase = ShowHeaderEnrichmentMergeUseCase(
        apaMetaDataRepository,
        loginHEUtilUseCase,
        memCacheHelper,
        diskUtility
    )

    /**
     * Uses the same three inputs, in the same order, as provideShowPinCodeUseCase: repository,
     * subscription, then memory cache.
     */
    @Provides
    fun provideShowSubscriptionUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        mySubscription: MySubscription,
        memCacheHelper: MemCacheHelper
    ): HomeAlertUseCase = ShowSubscriptionUseCase(
        apaMetaDataRepository,
        mySubscription,
        memCacheHelper
    )

    /**
     * Takes no dependencies and returns the implementation typed as the ShowRateUsUseCase
     * interface. This binding is how the rate-us parameter of provideHomeAlertUseCases gets
     * satisfied.
     */
    @Provides
    fun provideShowRateUsUseCase(): ShowRateUsUseCase = ShowRateUsUseCaseImpl()
 }
