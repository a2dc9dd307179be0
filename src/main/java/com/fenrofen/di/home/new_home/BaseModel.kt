/*
 * Provides the mvp BaseModel class for ViewModel injection. The module object shares that class's
 * simple name, which is why the return type and constructor call are fully qualified.
 */
package com.fenrofen.di.home.new_home

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object BaseModel {


    @Provides
    fun provideBaseModel(@ApplicationContext context: Context): com.alrarix.mvp.models.BaseModel {
        return com.alrarix.mvp.models.BaseModel(context)
    }
}
