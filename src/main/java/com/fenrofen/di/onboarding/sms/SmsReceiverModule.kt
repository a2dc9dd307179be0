/*
 * Supplies SMSReceiver app-wide from the singleton component, built on the application context.
 */
package com.fenrofen.di.onboarding.sms

import android.content.Context

import com.draralor.imk.remotecontrol.SMSReceiver

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object SmsReceiverModule {
    /**
     * The provider is unscoped, so each injection creates a separate receiver.
     */
    @Provides
    fun providesSmsReceiverModule(@ApplicationContext context: Context): SMSReceiver {
        return SMSReceiver(context)
    }
}
