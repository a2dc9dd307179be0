/*
 * Hilt module for phone-number sign-in. It builds the button, init and text-field use cases, the
 * Facebook sign-in use case and the repository around the MSISDN login task, each once per
 * ViewModel. FacebookRepository and NavigationOnBoardingUseCase are bound by FacebookModule and
 * NavigationOnBoardingModule, which are installed in the same ViewModelComponent. The Facebook use
 * case therefore shares their per-ViewModel instances with any other consumer in that ViewModel.
 */
package com.fenrofen.di.use_cases

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.LoginByMSISDNTask
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.onboarding.FacebookRepository
import com.fenrofen.data.tasks.LoginTaskMsisdnRepository
import com.fenrofen.data.tasks.LoginTaskMsisdnRepositoryImpl
import com.fenrofen.domain.mobile.FacebookAuthUseCase
import com.fenrofen.domain.mobile.MobileAuthButtonClickUseCase
import com.fenrofen.domain.mobile.MobileAuthInitUseCase
import com.fenrofen.domain.mobile.MobileAuthTextFieldEvalUseCase
import com.fenrofen.domain.sms.SmsCodeErrorHandlerUseCase
import com.fenrofen.domain.sms.SmsCodeUseCase
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase
import com.fenrofen.domain.usecase.common.analytics.EngagementUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.mobile.FacebookAuthUseCaseImpl
import com.fenrofen.domain.usecase.mobile.MobileAuthButtonClickUseCaseImpl
import com.fenrofen.domain.usecase.mobile.MobileAuthInitUseCaseImpl
import com.fenrofen.domain.usecase.mobile.MobileAuthTextFieldEvalUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object MobileAuthUseCasesModule {

    /**
     * The SMS code use case and its error handler come from bindings outside this module; they are
     * passed to the impl in the same order as declared here.
     */
    @Provides
    @ViewModelScoped
    fun providesMobileAuthButtonClickUseCase(
        smsCodeUseCase: SmsCodeUseCase,
        smsCodeErrorHandlerUseCase: SmsCodeErrorHandlerUseCase,
        firebaseEngagementUseCase: FirebaseEngagementUseCase,
    ): MobileAuthButtonClickUseCase =
        MobileAuthButtonClickUseCaseImpl(smsCodeUseCase, smsCodeErrorHandlerUseCase, firebaseEngagementUseCase)

    /**
     * Init needs only the metadata repository, like the email init use case.
     */
    @Provides
    @ViewModelScoped
    fun providesMobileAuthInitUseCase(
        repo: ApaMetaDataRepository,
    ): MobileAuthInitUseCase = MobileAuthInitUseCaseImpl(repo)

    /**
     * Unlike the email and password text-field evaluators, this evaluator is built with the
     * metadata repository.
     */
    @Provides
    @ViewModelScoped
    fun providesMobileAuthTextEvalUseCase(apaRepository: ApaMetaDataRepository): MobileAuthTextFieldEvalUseCase =
        MobileAuthTextFieldEvalUseCaseImpl(apaRepository)

    @Provides
    @ViewModelScoped
    fun providesFacebookAuthUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        facebookRepository: FacebookRepository,
        navigationOnBoardingUseCase: NavigationOnBoardingUseCase,
        firebaseEngagementUseCase: FirebaseEngagementUseCase,
        engagementUseCase: EngagementUseCase,
    ): FacebookAuthUseCase {
        // The five arguments follow the constructor's positional order, which here matches the
        // parameter list. Both engagement use cases are passed, because FirebaseEngagementUseCase
        // and EngagementUseCase are requested as separate types.
        return FacebookAuthUseCaseImpl(apaMetaDataRepository,facebookRepository, navigationOnBoardingUseCase, firebaseEngagementUseCase, engagementUseCase)
    }

    /**
     * Wraps the MSISDN login task and the request manager, giving one repository instance per
     * ViewModel.
     */
    @Provides
    @ViewModelScoped
    fun providesLoginTaskRepository(
        loginTask: LoginByMSISDNTask,
        musicManager: RequestMusicManager
    ): LoginTaskMsisdnRepository = LoginTaskMsisdnRepositoryImpl(loginTask, musicManager)
}
