/*
 * Binds SalesForceEngagementUseCase to a dependency-free SalesForceEngagementUseCaseImpl, which
 * EngagementUseCaseModule consumes. Being unscoped, each request gets its own instance.
 */
package com.fenrofen.di.common.analytics

import com.fenrofen.domain.usecase.common.analytics.SalesForceEngagementUseCase
import com.fenrofen.domain.usecase.common.analytics.SalesForceEngagementUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object SalesForceEngagementUseCaseModule {

    @Provides
    fun provideUseCase(): SalesForceEngagementUseCase = SalesForceEngagementUseCaseImpl()
}
