/*
 * Builds a new MyMusicFilterModel for each ViewModel injection from the ApaManager and DiskUtility
 * that Hilt already provides.
 */
package com.fenrofen.di.common

import com.alrarix.managers.ApaManager
import com.fenrofen.presentation.dialog.MyMusicFilterModel
import com.draralor.imk.disk.DiskUtility
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object MyMusicFilterModule {

    /**
     * There is no scope annotation, so two injection points in one ViewModel each get their own
     * model.
     */
    @Provides
    fun providesMyMusicFilter(apaManager: ApaManager, diskUtility: DiskUtility): MyMusicFilterModel {
        return MyMusicFilterModel(apaManager, diskUtility)
    }
}
