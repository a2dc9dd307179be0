/*
 * Wires user-data persistence into ViewModels as a UserDataPersistentUseCaseImpl wrapping a
 * UserDataPersistentUtility, and both are given the application context.
 */
package com.fenrofen.di.common

import android.content.Context
import com.alrarix.utils.UserDataPersistentUtility
import com.fenrofen.domain.usecase.userdatapersistent.UserDataPersistentUseCase
import com.fenrofen.domain.usecase.userdatapersistent.UserDataPersistentUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.scopes.ViewModelScoped

@Module
@InstallIn(ViewModelComponent::class)
object UserDataPersistentUtilityModule {

    /**
     * This provider is unscoped, so each injection builds a new use case, but Dagger fills its
     * utility argument from the scoped provider below.
     */
    @Provides
    fun providesUserDataPersistentUseCase(
        userDataPersistentUtility: UserDataPersistentUtility,
        @ApplicationContext context: Context
    ): UserDataPersistentUseCase = UserDataPersistentUseCaseImpl(userDataPersistentUtility, context)

    /**
     * This provider is scoped to the ViewModel, so every use case in one ViewModel shares this
     * single utility instance.
     */
    @ViewModelScoped
    @Provides
    fun providesUserDataPersistentUtility(@ApplicationContext context: Context): UserDataPersistentUtility {
        return UserDataPersistentUtility(context)
    }
}
