/*
 * Hilt module in the singleton component that supplies EngagementRepository by building
 * EngagementRepositoryImpl from a request manager and the add and delete push-token tasks, all
 * resolved from the graph. The provider has no scope annotation, so every injection point gets its
 * own new repository.
 */
package com.fenrofen.di.common.analytics

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.PushAddTokenTask
import com.alrarix.managers.request.tasks.PushDeleteTokenTask
import com.fenrofen.data.repository.analytics.EngagementRepository
import com.fenrofen.data.repository.analytics.EngagementRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object EngagementRepositoryModule {
    /**
     * Named provideUseCase although it returns a repository; Dagger binds by return type, so the
     * method name has no effect on wiring.
     */
    @Provides
    fun provideUseCase(
        requestMusicManager: RequestMusicManager,
        pushDeleteTokenTask: PushDeleteTokenTask,
        pushAddTokenTask: PushAddTokenTask
    ): EngagementRepository {
        return EngagementRepositoryImpl(
            requestMusicManager,
            pushDeleteTokenTask,
            pushAddTokenTask
        )
    }
}
