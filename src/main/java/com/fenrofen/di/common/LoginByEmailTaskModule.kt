/*
 * Makes LoginByEmailGatewayTask injectable only within ViewModelComponent, so ViewModels can
 * receive it while singleton-scoped classes cannot. Each request builds a new task.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.managers.request.tasks.LoginByEmailGatewayTask
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object LoginByEmailTaskModule {

    @Provides
    fun provideLoginByEmailTaskModule(@ApplicationContext context: Context) = LoginByEmailGatewayTask(context)
}
