/*
 * Binds ErrorDialogLabelUseCase for ViewModels to an implementation built on
 * ApaMetaDataRepository.
 */
package com.fenrofen.di.common

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object ErrorDialogModule {

    /**
     * The repository comes from the singleton-level binding in ApaMetadataModule. It is reachable
     * here because ViewModelComponent is a child of SingletonComponent.
     */
    @Provides
    fun provideErrorLabels(apaMetaDataRepository: ApaMetaDataRepository): ErrorDialogLabelUseCase =
        ErrorDialogLabelUseCaseImpl(
            apaMetaDataRepository = apaMetaDataRepository,
        )
}
