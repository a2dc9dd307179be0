/*
 * Makes User injectable app-wide by loading it through User.loadSharedPreference with the
 * application context.
 */
package com.fenrofen.di.common

import android.content.Context
import com.draralor.imk.model.User
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object UserModule {

    /**
     * This provider is unscoped, so the load runs again at every injection rather than once.
     */
    @Provides
    fun providesUser(@ApplicationContext context: Context): User {
        return User.loadSharedPreference(context)
    }
}
