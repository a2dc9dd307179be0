/*
 * Binds EngagementUseCase in the singleton component to an EngagementUseCaseImpl that combines the
 * Firebase and SalesForce engagement use cases, the engagement repository and reproduction
 * analytics with the application context. Those inputs come from the other analytics modules, and
 * Dagger resolves each of them before this method runs. The binding is unscoped, so a fresh
 * instance is built per request.
 */
package com.fenrofen.di.common.analytics

import android.content.Context
import com.alrarix.firebase.streaming.reproduccion.ReproductionEventAnalytics
import com.fenrofen.data.repository.analytics.EngagementRepository
import com.fenrofen.domain.usecase.common.analytics.EngagementUseCase
import com.fenrofen.domain.usecase.common.analytics.EngagementUseCaseImpl
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.common.analytics.SalesForceEngagementUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object EngagementUseCaseModule {
    @Provides
    fun provideUseCase(
        firebaseEngagementUseCase: FirebaseEngagementUseCase,
        salesForceEngagementUseCase: SalesForceEngagementUseCase,
        engagementRepository: EngagementRepository,
        reproductionEventAnalytics: ReproductionEventAnalytics,
        @ApplicationContext context: Context
    ): EngagementUseCase {
        // The ApplicationContext qualifier means the context handed in is the application's, not
        // an activity's, which matters for an object held by the singleton component.
        return EngagementUseCaseImpl(
            firebaseEngagementUseCase,
            salesForceEngagementUseCase,
            engagementRepository,
            reproductionEventAnalytics,
            context
        )
    }
}
