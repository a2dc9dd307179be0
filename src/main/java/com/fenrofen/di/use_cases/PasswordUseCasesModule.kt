/*
 * Hilt module for the password screen, providing the click, init and text-field use cases and
 * three validators, each created once per ViewModel. The click use case carries most of the
 * wiring: the email-gateway login and register tasks, on-disk persistent data, stored login data,
 * onboarding navigation, both engagement use cases and the request manager. The validators and the
 * text-field evaluator take no dependencies.
 */
package com.fenrofen.di.use_cases

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.LoginByEmailGatewayTask
import com.alrarix.managers.request.tasks.RegisterTask
import com.alrarix.repository.LoginDataRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.password.PasswordButtonClickUseCase
import com.fenrofen.domain.password.PasswordInitUseCase
import com.fenrofen.domain.password.PasswordTextFieldEvalUseCase
import com.fenrofen.domain.password.ValidateLengthUseCase
import com.fenrofen.domain.password.ValidateNumberUseCase
import com.fenrofen.domain.password.ValidateUpperCaseLowerCaseUseCase
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase
import com.fenrofen.domain.usecase.common.analytics.EngagementUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.password.PasswordButtonClickUseCaseImpl
import com.fenrofen.domain.usecase.password.PasswordInitUseCaseImpl
import com.fenrofen.domain.usecase.password.PasswordTextFieldEvalUseCaseImpl
import com.fenrofen.domain.usecase.password.ValidateValidateLengthUseCaseImpl
import com.fenrofen.domain.usecase.password.ValidateValidateNumberUseCaseImpl
import com.fenrofen.domain.usecase.password.ValidateValidateUpperCaseLowerCaseUseCaseImpl
import com.draralor.imk.disk.PersistentDataDiskUtility

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object PasswordUseCasesModule {

    /**
     * The nine dependencies are passed by position in the order declared here, so adding one means
     * updating both lists in step.
     */
    @Provides
    @ViewModelScoped
    fun providePasswordButtonClickUseCase(
        apaRepository: ApaMetaDataRepository,
        loginTask: LoginByEmailGatewayTask,
        registerTask: RegisterTask,
        persistentData: PersistentDataDiskUtility,
        loginDataRepository: LoginDataRepository,
        navigationOnBoardingUseCase: NavigationOnBoardingUseCase,
        firebaseEngagementUseCase: FirebaseEngagementUseCase,
        requestMusicManager: RequestMusicManager,
        engagementUseCase: EngagementUseCase,
    ): PasswordButtonClickUseCase =
        PasswordButtonClickUseCaseImpl(
            apaRepository,
            loginTask,
            registerTask,
            persistentData,
            loginDataRepository,
            navigationOnBoardingUseCase,
            firebaseEngagementUseCase,
            requestMusicManager,
            engagementUseCase
        )

    /**
     * Init needs only the metadata repository, the same as the email, mobile and new-password init
     * use cases.
     */
    @Provides
    @ViewModelScoped
    fun providePasswordInitUseCase(
        repo: ApaMetaDataRepository,
    ): PasswordInitUseCase = PasswordInitUseCaseImpl(repo)

    /**
     * Takes no dependencies; the scope shares one instance per ViewModel.
     */
    @Provides
    @ViewModelScoped
    fun providePasswordTextFieldEvalUseCase(): PasswordTextFieldEvalUseCase =
        PasswordTextFieldEvalUseCaseImpl()

    /**
     * Each of the three validators has its own binding with no constructor arguments, and the
     * scope gives one instance of each per ViewModel.
     */
    @Provides
    @ViewModelScoped
    fun provideValidateLengthUseCase(): ValidateLengthUseCase = ValidateValidateLengthUseCaseImpl()

    /**
     * Bound independently of the length check, so either can be injected without the other.
     */
    @Provides
    @ViewModelScoped
    fun provideValidateNumberUseCase(): ValidateNumberUseCase = ValidateValidateNumberUseCaseImpl()

    /**
     * This is the last of the three validators, and like the others it is constructed with no
     * arguments.
     */
    @Provides
    @ViewModelScoped
    fun provideValidateUpperCaseLowerCaseUseCase(): ValidateUpperCaseLowerCaseUseCase =
        ValidateValidateUpperCaseLowerCaseUseCaseImpl()

}
