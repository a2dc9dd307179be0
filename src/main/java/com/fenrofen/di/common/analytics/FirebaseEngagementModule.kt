/*
 * Supplies the Firebase analytics pieces to the singleton component: a FirebaseAnalytics with its
 * session timeout set, a FirebaseEngagementUseCase wrapping it, and two event analytics helpers
 * built from the application context. The use case receives its FirebaseAnalytics from this
 * module's own provider, so the timeout is already applied when the use case gets it.
 */
package com.fenrofen.di.common.analytics

import android.content.Context
import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics
import com.alrarix.firebase.streaming.reproduccion.ReproductionEventAnalytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object FirebaseEngagementModule {

    /**
     * Provides the shared [FirebaseAnalytics] instance with a one-hour session timeout.
     */
    @Provides
    fun providesFirebaseAnalytics(@ApplicationContext context: Context): FirebaseAnalytics {
        // getInstance returns the process-wide FirebaseAnalytics object, so the timeout set here
        // affects every user of it, and each provider call reapplies the same value.
        return FirebaseAnalytics.getInstance(context).apply {
            //3600000 -> 1 Hour in milliseconds
            setSessionTimeoutDuration(3_600_000)
        }
    }

    @Provides
    fun provideUseCase(firebaseAnalytics: FirebaseAnalytics): FirebaseEngagementUseCase {
        return FirebaseEngagementUseCaseImpl(firebaseAnalytics)
    }

    //Firebase Analytics - Players
    @Provides
    fun providePlayerInteractionsEventAnalytics(@ApplicationContext context: Context): PlayerInteractionsEventAnalytics {
        // Unscoped like the other providers here, so each injection creates a new helper from the
        // application context.
        return PlayerInteractionsEventAnalytics(context)
    }

    //Firebase Analytics - Reproduction event
    @Provides
    fun provideReproductionAnalytics(@ApplicationContext context: Context): ReproductionEventAnalytics {
        return ReproductionEventAnalytics(context)
    }
}
