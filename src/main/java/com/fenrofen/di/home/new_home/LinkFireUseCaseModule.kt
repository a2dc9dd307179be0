/*
 * Provides a LinkFireUseCase to ViewModels. It combines a LinkfireRepository created in this same
 * module with the ApaMetaDataRepository and UserDataPersistentUseCase bindings that Hilt resolves.
 */
package com.fenrofen.di.home.new_home

import android.content.Context

import com.alrarix.linkfire.model.LinkfireRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.usecase.common.LinkFireUseCase
import com.fenrofen.domain.usecase.common.LinkFireUseCaseImpl
import com.fenrofen.domain.usecase.userdatapersistent.UserDataPersistentUseCase

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object LinkFireUseCaseModule {

    @Provides
    fun provideLinkFireUseCase(
        linkFireRepository: LinkfireRepository,
        apaMetaDataRepository: ApaMetaDataRepository,
        userDataPersistentUseCase: UserDataPersistentUseCase,
    ): LinkFireUseCase = LinkFireUseCaseImpl(linkFireRepository, apaMetaDataRepository, userDataPersistentUseCase)

    /**
     * This provider is declared after its consumer. That works because Dagger orders providers by
     * dependency, not by their position in the module.
     */
    @Provides
    fun provideLinkfireRepository(@ApplicationContext context: Context): LinkfireRepository = LinkfireRepository(context)
}
