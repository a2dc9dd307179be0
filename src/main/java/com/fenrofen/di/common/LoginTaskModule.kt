/*
 * Makes the MSISDN and Facebook login tasks injectable app-wide. Their types differ, so both live
 * in one module without qualifiers, and each request creates a new task.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.managers.request.tasks.LoginByFacebookTask
import com.alrarix.managers.request.tasks.LoginByMSISDNTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object LoginTaskModule {

    @Provides
    fun providesLoginTaskByMsisdn(@ApplicationContext context: Context) = LoginByMSISDNTask(context)

    @Provides
    fun providesLoginTaskModule(@ApplicationContext context: Context) = LoginByFacebookTask(context)
}
