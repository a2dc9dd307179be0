/*
 * Unlike its sibling modules, this one installs into the application-wide SingletonComponent, so
 * Plan is injectable anywhere. Because it is unscoped, each request calls Plan.getInstance again.
 */
package com.fenrofen.di.home.new_home

import android.content.Context

import com.draralor.imk.model.Plan

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object PlanModule {

        @Provides
        fun providePlan(@ApplicationContext context: Context): Plan = Plan.getInstance(context)
}
