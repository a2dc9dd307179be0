/*
 * Hilt module for user playlists. It builds a paging repository from the application context,
 * RequestMusicManager and PlaylistDataRepository, then wraps that repository in a
 * UserPlaylistsDataSource. Neither provider has a scope annotation, so each injection point gets a
 * new instance.
 */
package com.fenrofen.di.user_playlists

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.repository.interfaces.PlaylistDataRepository
import com.fenrofen.data.repository.userplaylists.UserPlaylistsPagingRepositoryImpl
import com.fenrofen.domain.usecase.userplaylist.UserPlaylistsDataSource
import com.fenrofen.domain.userplaylists.UserPlaylistsPagingRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object UserPlaylistsModule {

    /**
     * The return type is inferred from the constructor call, so Hilt keys this binding on the
     * concrete UserPlaylistsDataSource type.
     */
    @Provides
    fun providesUserPlaylistsDataSource(
        playlistsPagingRepository: UserPlaylistsPagingRepository
    ) = UserPlaylistsDataSource(
        playlistsPagingRepo = playlistsPagingRepository
    )

    @Provides
    fun providesUserPlaylistsPagingRepository(
        @ApplicationContext context: Context,
        requestMusicManager: RequestMusicManager,
        playlistDataRepository: PlaylistDataRepository
    ): UserPlaylistsPagingRepository = UserPlaylistsPagingRepositoryImpl(
        context = context,
        requestMusicManager = requestMusicManager,
        playlistDataRepository = playlistDataRepository
    )
}
