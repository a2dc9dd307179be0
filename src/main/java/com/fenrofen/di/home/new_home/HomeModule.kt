/*
 * Assembles the home screen repository for ViewModels from eleven collaborators. Several of them
 * come from sibling modules here: MySubscriptionModule, InteractionsManagerModule,
 * PlaylistsModule, AlbumModule and MyFavoriteSongsModule. Hilt must resolve every parameter before
 * it calls the provider, so a missing binding for any of them fails the build rather than failing
 * at runtime.
 */
package com.fenrofen.di.home.new_home

import android.content.Context

import com.alrarix.managers.WidgetItemManager
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.GetAppTopsTask
import com.alrarix.managers.request.tasks.ProfileOnboardingGetTask
import com.alrarix.newrelic.InteractionsManager
import com.alrarix.repository.interfaces.AlbumRepository
import com.alrarix.repository.interfaces.MyFavoriteSongsRepository
import com.alrarix.repository.interfaces.PlaylistDataRepository
import com.fenrofen.data.repository.home.new_home.HomeRepositoryImpl
import com.fenrofen.domain.repository.home.new_home.HomeRepository
import com.draralor.imk.model.MySubscription
import com.draralor.imk.model.User

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object HomeModule {

    @Provides
    fun provideHomeRepository(
        requestMusicManager: RequestMusicManager,
        getAppTopsTask: GetAppTopsTask,
        profileOnboardingGetTask: ProfileOnboardingGetTask,
        mySubscription: MySubscription,
        interactionsManager: InteractionsManager,
        widgetManager: WidgetItemManager,
        playlistsRepository: PlaylistDataRepository,
        albumRepository: AlbumRepository,
        favoriteSongsRepository: MyFavoriteSongsRepository,
        user: User,
        @ApplicationContext context: Context,
    ): HomeRepository =
        HomeRepositoryImpl(
            requestMusicManager,
            getAppTopsTask,
            profileOnboardingGetTask,
            mySubscription,
            interactionsManager,
            widgetManager,
            playlistsRepository,
            albumRepository,
            favoriteSongsRepository,
            user,
            context,
        )
}
