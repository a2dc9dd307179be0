/*
 * Hilt module supplying the three email-screen use cases, each created at most once per ViewModel
 * and injected wherever that ViewModel asks for the interface. The click use case receives the
 * metadata repository and the analytics engagement use case. The init use case needs only the
 * repository, and the text-field evaluator has no dependencies at all.
 */
package com.fenrofen.di.use_cases

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.email.EmailButtonClickUseCase
import com.fenrofen.domain.email.EmailInitUseCase
import com.fenrofen.domain.email.EmailTextFieldEvalUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.email.EmailButtonClickUseCaseImpl
import com.fenrofen.domain.usecase.email.EmailInitUseCaseImpl
import com.fenrofen.domain.usecase.email.EmailTextFieldEvalUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object EmailUseCasesModule {

    @Provides
    @ViewModelScoped
    fun provideEmailButtonClickUseCase(
        apaRepository: ApaMetaDataRepository,
        firebaseEngagementUseCase: FirebaseEngagementUseCase,
    ): EmailButtonClickUseCase = EmailButtonClickUseCaseImpl(apaRepository, firebaseEngagementUseCase)

    @Provides
    @ViewModelScoped
    fun provideEmailInitUseCase(
        repo: ApaMetaDataRepository,
    ): EmailInitUseCase = EmailInitUseCaseImpl(repo)

    /**
     * Although it has no dependencies, it is still ViewModel-scoped, so repeated injections in one
     * ViewModel share a single evaluator.
     */
    @Provides
    @ViewModelScoped
    fun provideEmailTextFieldEvalUseCase(): EmailTextFieldEvalUseCase =
        EmailTextFieldEvalUseCaseImpl()

}
