/*
 * Drives a dialog that adds a playlist's tracks to an existing playlist or hands them to
 * new-playlist creation. It exposes a paged, cached flow of the user's playlists and one result
 * StateFlow that both click handlers write to on the IO dispatcher. setArgument must run before
 * either click handler, because both read the lateinit entity. When the entity has no valid id,
 * its track ids are first fetched through the playlist info use case and joined into a
 * comma-separated string. resetState puts the result back to None between actions.
 */
package com.fenrofen.presentation.dialog.contextmenu.addtoplaylist

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.alrarix.models.PlaylistVO
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.common.AddToPlaylistUseCase
import com.fenrofen.domain.dialog.AddToPlaylistDialogAnalyticUseCase
import com.fenrofen.domain.dialog.AddToPlaylistDialogInitUseCase
import com.fenrofen.domain.dialog.AddToPlaylistDialogUseCase
import com.fenrofen.domain.playlist.PlayListInfoUseCase
import com.fenrofen.domain.usecase.userplaylist.UserPlaylistsDataSource
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.dialog.AddToPlaylistFields
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.utils.isValidList
import com.fenrofen.utils.isValidString
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class AddToPlaylistDialogViewModel @Inject constructor(
    private val dataSource: Provider<UserPlaylistsDataSource>,
    private val initUseCase: AddToPlaylistDialogInitUseCase,
    private val analytic: AddToPlaylistDialogAnalyticUseCase,
    private val useCase: AddToPlaylistDialogUseCase,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val infoUseCase: PlayListInfoUseCase,
) : ViewModel() {

    /**
     * The getter calls initializeTexts on every read; nothing is cached here.
     */
    val fields: AddToPlaylistFields
        get() = initUseCase.initializeTexts()

    /**
     * cachedIn(viewModelScope) keeps loaded pages for new collectors until the ViewModel is
     * cleared. The factory asks the Provider for a source each time one is needed, because Paging
     * cannot reuse a PagingSource after it has been invalidated.
     */
    val playlists: Flow<PagingData<PlaylistVO>> =
        Pager(
            config = PagingConfig(
                pageSize = 50,
                prefetchDistance = 3,
                initialLoadSize = 40,
            ),
            pagingSourceFactory = { dataSource.get() }
        ).flow.cachedIn(viewModelScope)

    /**
     * StateFlow skips a value equal to the current one, so the same result is not delivered twice
     * unless resetState runs in between.
     */
    private val _result = MutableStateFlow<AddToPlaylistUseCase.Result>(AddToPlaylistUseCase.Result.None)
    val result: StateFlow<AddToPlaylistUseCase.Result>
        get() = _result
    /**
     * Reading this before setArgument throws UninitializedPropertyAccessException.
     */
    lateinit var entity: ContextMenuType.PlaylistOptions

    fun resetState() {
        _result.value = AddToPlaylistUseCase.Result.None
    }

    fun setArgument(entity: ContextMenuType.PlaylistOptions) {
        this.entity = entity
    }

    /**
     * The analytic event is logged before either branch, whatever the outcome.
     */
    fun onAddClick(context: Context, playlistId: String, forceAddToPlaylist: Boolean = false) {
        viewModelScope.launch(dispatcher) {
            analytic.onAddExistingAnalytic(playlistId)
            // If the entity has a valid id, it is passed as it is, with ids set to null.
            if (entity.id.isValidString()) {
                with(useCase) {
                    context.addToPlaylist(
                        playlistId,
                        entity,
                        ids = null,
                        forceAddToPlaylist = forceAddToPlaylist
                    )
                }.collectLatest { _result.emit(it) }
            } else {
                // Loading is emitted before the track ids are fetched, so the UI can show
                // progress.
                _result.emit(AddToPlaylistUseCase.Result.Loading)
                infoUseCase.requestPlaylistInfo(entity.justId, entity.type, false)
                    .collectLatest {
                        if (it is Status.Success) {
                            // A Success with null data or no phonogram ids ends in NoAdded rather
                            // than an add.
                            if (it.data?.idPhonograms?.isNotEmpty() == true) {
                                it.data?.let { playlistVO ->
                                    val ids = getIds(playlistVO.idPhonograms)
                                    with(useCase) {
                                        context.addToPlaylist(
                                            playlistId,
                                            entity,
                                            ids,
                                            forceAddToPlaylist
                                        )
                                    }
                                        .collectLatest { _result.emit(it) }
                                }
                            } else {
                                _result.emit(AddToPlaylistUseCase.Result.NoAdded)
                            }
                        }
                        // Only Error maps to NoAdded. Any other status emitted by the info flow is
                        // ignored.
                        if (it is Status.Error) {
                            _result.emit(AddToPlaylistUseCase.Result.NoAdded)
                        }
                    }
            }
        }
    }

    // Joins the ids as comma-separated text, dropping the list brackets
    private fun getIds(idPhonograms: List<Int>) =
        if (idPhonograms.isValidList()) idPhonograms.toString().substring(1, idPhonograms.toString().length - 1) else ""

    /**
     * The analytic event is logged first. The result then arrives through the result flow, not as
     * a return value.
     */
    fun onCreateNewPlaylistClick() {
        analytic.onAddNewPlaylist()
        requestTracksId(entity.justId, entity.type)
    }

    private fun requestTracksId(justId: String, type: Int) {
        viewModelScope.launch(dispatcher) {
            // With a valid id, no fetch is made and the entity is forwarded unchanged.
            if (entity.id.isValidString()) {
                _result.emit(AddToPlaylistUseCase.Result.CreateNewPlaylist(entity))
            } else {
                _result.emit(AddToPlaylistUseCase.Result.Loading)
                // On Error NoAdded is emitted.
                infoUseCase.requestPlaylistInfo(justId, type, false)
                    .collectLatest { ph ->
                        if (ph is Status.Success) {
                            // Null data counts as an empty list. Unlike onAddClick, a playlist
                            // with no tracks still leads to CreateNewPlaylist, carrying the joined
                            // ids in a copy that keeps justId and type.
                            val i = getIds(ph.data?.idPhonograms ?: emptyList())
                            _result.emit(
                                AddToPlaylistUseCase.Result.CreateNewPlaylist(
                                    ContextMenuType.PlaylistOptions(
                                        entity.justId,
                                        i,
                                        entity.type
                                    )
                                )
                            )
                        }
                        if (ph is Status.Error) {
                            _result.emit(AddToPlaylistUseCase.Result.NoAdded)
                        }
                    }
            }
        }
    }
}
