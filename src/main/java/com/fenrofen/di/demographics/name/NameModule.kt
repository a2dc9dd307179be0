/*
 * Provides the two name use cases to ViewModels, each held once per ViewModel because of its scope
 * annotation. Only the label use case reads from ApaMetaDataRepository.
 */
package com.fenrofen.di.demographics.name

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.usecase.demographics.name.NameEvaluatorUseCase
import com.fenrofen.domain.usecase.demographics.name.NameEvaluatorUseCaseImpl
import com.fenrofen.domain.usecase.demographics.name.NameLabelUseCase
import com.fenrofen.domain.usecase.demographics.name.NameLabelUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

@InstallIn(ViewModelComponent::class)
@Module
object NameModule {
    @ViewModelScoped
    @Provides
    fun providesNameLabelsUseCase(
        apaMetaDataRepository: ApaMetaDataRepository
    ): NameLabelUseCase{
        return NameLabelUseCaseImpl(apaMetaDataRepository)
    }

    /**
     * Takes nothing from the graph, so the evaluator is built with no dependencies and needs no
     * other bindings in place.
     */
    @ViewModelScoped
    @Provides
    fun providesNameEvaluator(): NameEvaluatorUseCase{
        return NameEvaluatorUseCaseImpl()
    }
}
