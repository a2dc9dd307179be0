/*
 * Binds ProvisionPackErrorUseCase for view models; HomeUseCaseModule then injects it into the home
 * use case.
 */
package com.fenrofen.di.home.new_home.use_cases

import android.content.Context
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.usecase.common.ProvisionPackErrorUseCase
import com.fenrofen.domain.usecase.common.ProvisionPackErrorUseCaseImpl
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.model.Plan
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object ProvisionPackErrorUseCaseModule {

    /**
     * The application context, metadata repository, disk utility and plan are passed by position,
     * so their order must match the ProvisionPackErrorUseCaseImpl constructor. Plan and
     * DiskUtility must be bound elsewhere in the graph.
     */
    @Provides
    fun provideProvisionPackError(
        @ApplicationContext context: Context,
        apaMetaDataRepository: ApaMetaDataRepository,
        diskUtility: DiskUtility,
        plan: Plan,
    ): ProvisionPackErrorUseCase {
        return ProvisionPackErrorUseCaseImpl(context, apaMetaDataRepository, diskUtility, plan)
    }
}
