/*
 * Provides the edit-playlist dialog's init and options use cases to ViewModels, and both of them
 * read from ApaMetaDataRepository. Unlike the other dialog modules here, both providers are
 * ViewModel-scoped. Each ViewModel therefore keeps one instance of each use case for its lifetime,
 * and every injection point inside it shares that instance.
 */
package com.fenrofen.di.dialog

import com.alrarix.repository.PlaylistsRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.di.common.MainDispatcher
import com.fenrofen.domain.dialog.EditPlaylistDialogInitUseCase
import com.fenrofen.domain.dialog.EditPlaylistDialogOptUseCase
import com.fenrofen.domain.usecase.common.UtilUseCase
import com.fenrofen.domain.usecase.dialog.EditPlaylistDialogInitUseCaseImpl
import com.fenrofen.domain.usecase.dialog.EditPlaylistDialogOptUseCaseImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

import kotlinx.coroutines.CoroutineDispatcher

@InstallIn(ViewModelComponent::class)
@Module
object EditPlaylistDialogModule {

    @ViewModelScoped
    @Provides
    fun providesEditPlaylistDialogInitUseCase(
        apa: ApaMetaDataRepository
    ): EditPlaylistDialogInitUseCase {
        return EditPlaylistDialogInitUseCaseImpl(
            apaMetaDataRepository = apa
        )
    }

    /**
     * Takes the MainDispatcher-qualified dispatcher along with the playlists repository and
     * UtilUseCase. Dagger matches the dispatcher by that qualifier, not by its type alone.
     */
    @ViewModelScoped
    @Provides
    fun providesEditPlaylistDialogOptUseCase(
        apaRepository: ApaMetaDataRepository,
        playlistsRepository: PlaylistsRepository,
        utilUseCase: UtilUseCase,
        @MainDispatcher dispatcher: CoroutineDispatcher
    ): EditPlaylistDialogOptUseCase {
        return EditPlaylistDialogOptUseCaseImpl(
            apaRepository = apaRepository,
            playlistsRepository = playlistsRepository,
            utilUseCase = utilUseCase,
            dispatcher = dispatcher
        )
    }
}
