/*
 * Assembles the SMS-code onboarding use cases for a ViewModel, each one ViewModel-scoped. The
 * error handler and the code use case are built once per ViewModel and injected into the
 * next-click and resend use cases, so all of them share those instances. The login task,
 * ApaMetaDataRepository and the remaining collaborators are resolved from the wider graph.
 */
package com.fenrofen.di.onboarding.sms

import com.alrarix.repository.LoginDataRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.tasks.LoginTaskMsisdnRepository
import com.fenrofen.domain.repository.onboarding.countries.CountryRepository
import com.fenrofen.domain.sms.SmsCodeErrorHandlerUseCase
import com.fenrofen.domain.sms.SmsCodeOnNextClickUseCase
import com.fenrofen.domain.sms.SmsCodeTextFieldEvalUseCase
import com.fenrofen.domain.sms.SmsCodeUseCase
import com.fenrofen.domain.sms.SmsInitUseCase
import com.fenrofen.domain.sms.SmsReSendCodeUseCase
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase
import com.fenrofen.domain.usecase.common.analytics.EngagementUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.onboarding.sms.SmsCodeErrorHandlerUseCaseImpl
import com.fenrofen.domain.usecase.onboarding.sms.SmsCodeOnNextClickUseCaseImpl
import com.fenrofen.domain.usecase.onboarding.sms.SmsCodeTextFieldEvalUseCaseImpl
import com.fenrofen.domain.usecase.onboarding.sms.SmsCodeUseCaseImpl
import com.fenrofen.domain.usecase.onboarding.sms.SmsInitUseCaseImpl
import com.fenrofen.domain.usecase.onboarding.sms.SmsReSendCodeUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object SmsCodeUseCasesModule {

    /**
     * This single per-ViewModel instance is the one handed to both the next-click and the resend
     * use cases.
     */
    @ViewModelScoped
    @Provides
    fun providesSmsCodeErrorHandlerUseCase(apa: ApaMetaDataRepository): SmsCodeErrorHandlerUseCase {
        return SmsCodeErrorHandlerUseCaseImpl(apa)
    }

    @ViewModelScoped
    @Provides
    fun providesSmsCodeOnNextClickUseCase(
        loginTask: LoginTaskMsisdnRepository,
        smsCodeErrorHandlerUseCase: SmsCodeErrorHandlerUseCase,
        navigationOnBoardingUseCase: NavigationOnBoardingUseCase,
        firebaseUseCase: FirebaseEngagementUseCase,
        countryRepository: CountryRepository,
        loginDataRepository: LoginDataRepository,
        engagementUseCase: EngagementUseCase
    ): SmsCodeOnNextClickUseCase {
        // The arguments are passed by position, and their order differs from the provider's
        // parameter list: firebaseUseCase comes after loginDataRepository. Keep this call's order
        // matched to the constructor rather than to the parameters above. The CountryRepository
        // here is CountryModule's unscoped binding, so this use case gets its own instance.
        return SmsCodeOnNextClickUseCaseImpl(
            loginTask,
            smsCodeErrorHandlerUseCase,
            navigationOnBoardingUseCase,
            countryRepository,
            loginDataRepository,
            firebaseUseCase,
            engagementUseCase
        )
    }

    /**
     * This provider depends on two sibling bindings from this module. It receives the same
     * SmsCodeUseCase and error handler that other consumers in the ViewModel see.
     */
    @ViewModelScoped
    @Provides
    fun providesSmsCodeResendCodeUseCase(
        apaRepository: ApaMetaDataRepository,
        smsCodeUseCase: SmsCodeUseCase,
        smsCodeErrorHandlerUseCase: SmsCodeErrorHandlerUseCase,
    ): SmsReSendCodeUseCase {
        return SmsReSendCodeUseCaseImpl(
            apaRepository,
            smsCodeUseCase,
            smsCodeErrorHandlerUseCase
        )
    }

    /**
     * The same LoginTaskMsisdnRepository type also feeds the next-click use case.
     */
    @ViewModelScoped
    @Provides
    fun providesSmsCodeUseCase(
        loginTaskRepository: LoginTaskMsisdnRepository,
        apaRepository: ApaMetaDataRepository
    ): SmsCodeUseCase {
        return SmsCodeUseCaseImpl(loginTaskRepository, apaRepository)
    }

    /**
     * Hilt matches bindings by return type, so this provides SmsInitUseCase despite the method
     * name.
     */
    @ViewModelScoped
    @Provides
    fun providesSmsLabelsUseCase(apaMetaDataRepository: ApaMetaDataRepository): SmsInitUseCase {
        return SmsInitUseCaseImpl(apaMetaDataRepository)
    }

    /**
     * This use case has no dependencies, but the scope still limits it to one instance per
     * ViewModel.
     */
    @ViewModelScoped
    @Provides
    fun providesSmsCodeTextFieldEvalUseCase(): SmsCodeTextFieldEvalUseCase {
        return SmsCodeTextFieldEvalUseCaseImpl()
    }
}
