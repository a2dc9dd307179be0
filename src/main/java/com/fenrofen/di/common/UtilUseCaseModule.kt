/*
 * Builds UtilUseCaseImpl for ViewModels from a MySubscription and an ApaMetaDataRepository, which
 * Hilt must be able to resolve from this component or its ancestors.
 */
package com.fenrofen.di.common

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.usecase.common.UtilUseCase
import com.fenrofen.domain.usecase.common.UtilUseCaseImpl
import com.draralor.imk.model.MySubscription
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object UtilUseCaseModule {

    /**
     * This provider is unscoped, so each injection creates its own use case.
     */
    @Provides
    fun provideUtilUseCase(mySubscription: MySubscription, apaMetaDataRepository: ApaMetaDataRepository): UtilUseCase {
        return UtilUseCaseImpl(mySubscription, apaMetaDataRepository)
    }
}
