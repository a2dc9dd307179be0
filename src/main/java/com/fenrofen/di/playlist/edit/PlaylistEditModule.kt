/*
 * Wires the playlist editing flow for ViewModels from three use cases. The init use case is built
 * on ApaMetaDataRepository, the info use case reads through an editing repository plus the shared
 * PlaylistsRepository, and the executor use case works with UserPlaylistRepository. The
 * EditPlaylistRepository binding declared in this module feeds the info use case. Hilt orders
 * these calls by dependency rather than by their place in the file, and none of the bindings is
 * scoped.
 */
package com.fenrofen.di.playlist.edit

import android.content.Context

import com.alrarix.repository.PlaylistsRepository
import com.alrarix.repository.interfaces.UserPlaylistRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.playlist.edit.EditPlaylistRepositoryImpl
import com.fenrofen.domain.playlist.edit.EditPlaylistExecutorUseCase
import com.fenrofen.domain.playlist.edit.EditPlaylistInfoUseCase
import com.fenrofen.domain.playlist.edit.EditPlaylistInitUseCase
import com.fenrofen.domain.repository.playlist.edit.EditPlaylistRepository
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.domain.usecase.playlist.edit.EditPlaylistExecutorUseCaseImpl
import com.fenrofen.domain.usecase.playlist.edit.EditPlaylistInfoUseCaseImpl
import com.fenrofen.domain.usecase.playlist.edit.EditPlaylistInitUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object PlaylistEditModule {

    /**
     * Both repositories are passed by position, so the editing repository must come first and the
     * shared playlists repository second to match the implementation's constructor.
     */
    @Provides
    fun provideEditPlaylistInfoUseCase(
        editPlaylistRepository: EditPlaylistRepository,
        playlistsRepository: PlaylistsRepository
    ): EditPlaylistInfoUseCase = EditPlaylistInfoUseCaseImpl(editPlaylistRepository, playlistsRepository)

    /**
     * Binds the interface to an implementation backed by the application context. Because this
     * binding is unscoped, each info use case gets its own repository.
     */
    @Provides
    fun provideEditPlaylistRepository(
        @ApplicationContext context: Context
    ): EditPlaylistRepository = EditPlaylistRepositoryImpl(context)

    /**
     * Besides the repository, the executor needs the application context and the error-label
     * source. All three are passed by position, in the order shown.
     */
    @Provides
    fun providesEditPlaylistExecutorUseCase(
        @ApplicationContext context: Context,
        errorDialogLabelUseCase: ErrorDialogLabelUseCase,
        userPlaylistRepository: UserPlaylistRepository
    ): EditPlaylistExecutorUseCase {
        return EditPlaylistExecutorUseCaseImpl(context, errorDialogLabelUseCase, userPlaylistRepository)
    }

    @Provides
    fun providesEditPlaylistInitUseCase(
        apaMetaDataRepository: ApaMetaDataRepository
    ): EditPlaylistInitUseCase {
        return EditPlaylistInitUseCaseImpl(apaMetaDataRepository)
    }
}
