/*
 * Wires the promoter-code feature for ViewModels. A gateway task built on the application context
 * feeds the repository, and the repository plus four other services feed the use case. Hilt builds
 * them in that order when a ViewModel asks for PromoterCodeUseCase. None of these providers is
 * scoped, so each request builds a new task, repository and use case.
 */
package com.fenrofen.di.promotercode

import android.content.Context

import com.alrarix.managers.request.tasks.PromoterCodeGatewayTask
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.promotercode.PromoterCodeRepositoryImpl
import com.fenrofen.domain.promotercode.PromoterCodeRepository
import com.fenrofen.domain.promotercode.PromoterCodeUseCase
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.promotercode.PromoterCodeUseCaseImpl
import com.draralor.imk.disk.DiskUtility

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
internal object PromoterCodeModule {

    @Provides
    fun providePromoterCodeTask(@ApplicationContext context: Context): PromoterCodeGatewayTask {
        return PromoterCodeGatewayTask(context)
    }

    @Provides
    fun providePromoterCodeRepository(task: PromoterCodeGatewayTask): PromoterCodeRepository {
        return PromoterCodeRepositoryImpl(task)
    }

    @Provides
    fun providePromoterCodeUseCase(
        apaMetaDataRepository: ApaMetaDataRepository,
        errorDialogUseCase: ErrorDialogLabelUseCase,
        diskUtility: DiskUtility,
        promoterCodeRepository: PromoterCodeRepository,
        firebaseEngagementUseCase: FirebaseEngagementUseCase
    ): PromoterCodeUseCase {
        return PromoterCodeUseCaseImpl(
            apaMetaDataRepository,
            errorDialogUseCase,
            diskUtility,
            promoterCodeRepository,
            firebaseEngagementUseCase
        )
    }
}
