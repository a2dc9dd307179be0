/*
 * Hilt module that binds the three password-recovery use cases for ViewModel injection, each
 * @ViewModelScoped so a ViewModel shares one instance per use case. The providers only forward
 * graph dependencies to the implementation constructors.
 */
package com.fenrofen.di.use_cases

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.PasswordRecoveryTask
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.recover.RecoverButtonClickUseCase
import com.fenrofen.domain.recover.RecoverInitUseCase
import com.fenrofen.domain.recover.RecoverTextFieldEvalUseCase
import com.fenrofen.domain.usecase.recover.RecoverButtonClickUseCaseImpl
import com.fenrofen.domain.usecase.recover.RecoverInitUseCaseImpl
import com.fenrofen.domain.usecase.recover.RecoverTextFieldEvalUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object RecoverUseCasesModule {

    /**
     * The arguments are passed by position, so their order must follow
     * RecoverButtonClickUseCaseImpl's constructor.
     */
    @Provides
    @ViewModelScoped
    fun provideRecoverButtonClickUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        task: PasswordRecoveryTask,
        requestsMusicManager: RequestMusicManager
    ): RecoverButtonClickUseCase = RecoverButtonClickUseCaseImpl(
        apaMetaDataRepository, task, requestsMusicManager
    )

    @Provides
    @ViewModelScoped
    fun provideRecoverInitUseCase(repo: ApaMetaDataRepository): RecoverInitUseCase =
        RecoverInitUseCaseImpl(repo)

    /**
     * Takes no dependencies, so Hilt can build this binding without resolving anything else, and
     * the implementation is constructed with no arguments.
     */
    @Provides
    @ViewModelScoped
    fun provideRecoverTextFieldEvalUseCase(): RecoverTextFieldEvalUseCase = RecoverTextFieldEvalUseCaseImpl()
}
