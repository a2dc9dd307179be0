/*
 * Hilt module for the new-password screen, building its click, init and text-field use cases plus
 * the same-password check, each once per ViewModel. The click use case carries all the
 * request-side dependencies: the temporary-password change task, the profile detail task, the
 * request manager, stored login data, and the navigation use case bound in
 * NavigationOnBoardingModule. The init use case needs only the metadata repository, and the two
 * evaluators need nothing.
 */
package com.fenrofen.di.use_cases

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.ChangeTemporaryPasswordTask
import com.alrarix.managers.request.tasks.ProfileDetailTask
import com.alrarix.repository.LoginDataRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.new_password.NewPasswordButtonClickUseCase
import com.fenrofen.domain.new_password.NewPasswordInitUseCase
import com.fenrofen.domain.new_password.NewPasswordTextFieldEvalUseCase
import com.fenrofen.domain.new_password.ValidateSamePasswordUseCase
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase
import com.fenrofen.domain.usecase.new_password.NewPasswordButtonClickUseCaseImpl
import com.fenrofen.domain.usecase.new_password.NewPasswordInitUseCaseImpl
import com.fenrofen.domain.usecase.new_password.NewPasswordTextFieldEvalUseCaseImpl
import com.fenrofen.domain.usecase.new_password.ValidateSamePasswordUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object NewPasswordUseCasesModule {

    /**
     * The six dependencies reach the impl in the same order they are declared here, so keep both
     * lists aligned when adding or removing one.
     */
    @Provides
    @ViewModelScoped
    fun provideNewPasswordButtonClickUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        changeTemporaryPasswordTask: ChangeTemporaryPasswordTask,
        profileDetailTask: ProfileDetailTask,
        loginDataRepository: LoginDataRepository,
        navigationOnBoardingUseCase: NavigationOnBoardingUseCase,
        requestMusicManager: RequestMusicManager,
    ): NewPasswordButtonClickUseCase =
        NewPasswordButtonClickUseCaseImpl(
            apaMetaDataRepository,
            changeTemporaryPasswordTask,
            profileDetailTask,
            loginDataRepository,
            navigationOnBoardingUseCase,
            requestMusicManager
        )

    /**
     * Like the other init use cases, it depends solely on the metadata repository.
     */
    @Provides
    @ViewModelScoped
    fun provideNewPasswordInitUseCase(
        repo: ApaMetaDataRepository,
    ): NewPasswordInitUseCase = NewPasswordInitUseCaseImpl(repo)

    /**
     * It is parameterless, yet the scope still limits it to one instance per ViewModel.
     */
    @Provides
    @ViewModelScoped
    fun provideNewPasswordTextFieldEvalUseCase(): NewPasswordTextFieldEvalUseCase =
        NewPasswordTextFieldEvalUseCaseImpl()

    /**
     * Bound separately from the text-field evaluator, so each can be injected on its own; neither
     * takes constructor arguments.
     */
    @Provides
    @ViewModelScoped
    fun provideValidateSamePasswordUseCaseImpl(): ValidateSamePasswordUseCase =
        ValidateSamePasswordUseCaseImpl()

}
