/*
 * Binds the two birthdate use case interfaces to their implementations for Hilt's ViewModel
 * component, each built around the same injected ApaMetaDataRepository. Because both providers are
 * ViewModel-scoped, every ViewModel that asks for either interface gets a single instance for its
 * lifetime, and all injection points inside it share that instance.
 */
package com.fenrofen.di.demographics.birthdate

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.usecase.demographics.birthday.BirthdateEvaluatorUseCase
import com.fenrofen.domain.usecase.demographics.birthday.BirthdateEvaluatorUseCaseImpl
import com.fenrofen.domain.usecase.demographics.birthday.BirthdateLabelUseCase
import com.fenrofen.domain.usecase.demographics.birthday.BirthdateLabelUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@InstallIn(ViewModelComponent::class)
@Module
object BirthdateModule {

    @ViewModelScoped
    @Provides
    fun providesBirthdateEvaluator(
        apaMetaDataRepository: ApaMetaDataRepository
    ): BirthdateEvaluatorUseCase {
        return BirthdateEvaluatorUseCaseImpl(apaMetaDataRepository)
    }

    /**
     * The label use case and the evaluator are separate bindings, so replacing one implementation
     * leaves the other untouched.
     */
    @ViewModelScoped
    @Provides
    fun providesBirthdateLabelsUseCase(
        apaMetaDataRepository: ApaMetaDataRepository
    ): BirthdateLabelUseCase {
        return BirthdateLabelUseCaseImpl(apaMetaDataRepository)
    }
}
