/*
 * Makes three subscription model types injectable in ViewModels. Each one is fetched through its
 * own getInstance factory using the application context.
 */
package com.fenrofen.di.home.new_home

import android.content.Context

import com.draralor.imk.model.MyQelloSubscription
import com.draralor.imk.model.MyStingraySubscription
import com.draralor.imk.model.MySubscription

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object MySubscriptionModule {

    @Provides
    fun provideMyQelloSubscription(@ApplicationContext context: Context): MyQelloSubscription =
        MyQelloSubscription.getInstance(context)

    @Provides
    fun provideMyStingraySubscription(@ApplicationContext context: Context): MyStingraySubscription =
        MyStingraySubscription.getInstance(context)

    /**
     * This base MySubscription binding is the one HomeModule requires. The other two subscription
     * types are separate binding keys, so injecting one does not satisfy a request for another.
     */
    @Provides
    fun provideMySubscription(@ApplicationContext context: Context): MySubscription =
        MySubscription.getInstance(context)
}
