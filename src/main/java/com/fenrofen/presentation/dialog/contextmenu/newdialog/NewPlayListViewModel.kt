/*
 * Holds state for a new-playlist dialog. init stores the menu options and fills the text fields
 * from the use case. Either create call runs the use case on the IO dispatcher and forwards each
 * interaction it emits into a channel, which is exposed as a flow for the UI to collect.
 */
package com.fenrofen.presentation.dialog.contextmenu.newdialog

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.mymusic.lists.MyMusicListUseCase
import com.fenrofen.entity.home.new_home.alert.mymusic.lists.MyMusicListInteraction
import com.fenrofen.entity.playlist.EditPlaylistSheetFields
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow

@HiltViewModel
class NewPlayListViewModel @Inject constructor(
    private val myMusicListUseCase: MyMusicListUseCase,
    @IODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * This is a rendezvous channel, so send suspends until a collector receives. receiveAsFlow
     * hands each item to only one collector.
     */
    private val _myMusicListInteraction: Channel<MyMusicListInteraction> = Channel()
    val myMusicListInteraction: Flow<MyMusicListInteraction> = _myMusicListInteraction.receiveAsFlow()
    /**
     * Holds default-constructed fields until init replaces them.
     */
    val fields: MutableState<EditPlaylistSheetFields> = mutableStateOf(EditPlaylistSheetFields())
    /**
     * Set only by init and null until then.
     */
    private var options: ContextMenuType.PlaylistOptions? = null

    fun init(options: ContextMenuType.PlaylistOptions?) {
        this.options = options
        fields.value = myMusicListUseCase.initializeTextFields()
    }

    fun onCreatePlayList(playListName: String) {
        viewModelScope.launch(dispatcher) {
            // With collectLatest, a new emission cancels a send still waiting for a collector, so
            // intermediate interactions can be dropped if the UI is slow.
            myMusicListUseCase.playlistCreation(playListName).collectLatest {
                _myMusicListInteraction.send(it)
            }
        }
    }

    fun onCreatePlayList(context: Context, playListName: String) {
        viewModelScope.launch(dispatcher) {
            // Nothing happens when init was never called or was given null, because let skips the
            // use case call.
            options?.let {
                myMusicListUseCase.playlistCreation(context, playListName, it)
                    .collectLatest { myMusicListInteraction ->
                        _myMusicListInteraction.send(myMusicListInteraction)
                    }
            }
        }
    }

}
