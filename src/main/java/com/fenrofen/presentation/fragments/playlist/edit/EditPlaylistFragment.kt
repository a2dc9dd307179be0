/*
 * Hosts a Compose screen for editing one playlist identified by the fragment's arguments.
 * onCreateView registers a fragment-result listener, reads the id, type and title arguments,
 * starts listening to the app event bus, and returns a ComposeView that renders EditPlaylistScreen
 * with the shared view model. Renaming goes through a navigation dialog: the screen opens it with
 * the current name, and the dialog's save result is passed back to the view model. Reload events
 * on the bus re-run the view model's initialization with the same arguments.
 */
package com.fenrofen.presentation.fragments.playlist.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.fenrofen.presentation.fragments.ComposableFragment
import com.fenrofen.presentation.playlist.edit.EditPlaylistScreen
import com.fenrofen.presentation.playlist.edit.EditPlaylistViewModel
import com.fenrofen.ui.theme.CmsTheme
import com.fenrofen.utils.AppEventBusController
import com.fenrofen.utils.AppEventType
import com.draralor.imk.lib.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class EditPlaylistFragment : ComposableFragment() {

    /**
     * Scoped to this fragment, so the screen, the bus collector and the result listener all act on
     * one instance.
     */
    internal val viewModel: EditPlaylistViewModel by viewModels()

    var playlistId: String? = null
    var playlistType: Int? = null
    private var playlistTitle: String? = null

    companion object {
        private const val PLAY_LIST_ID_ARG = "plId"
        private const val PLAY_LIST_TITLE_ARG = "plTitle"
        private const val TYPE_ARG = "type"
    }

    private fun init() {
        arguments?.apply {
            playlistId = getString(PLAY_LIST_ID_ARG)
            // Bundle.getInt yields 0, not null, when the type key is absent, so playlistType stays
            // null only if there are no arguments at all.
            playlistType = getInt(TYPE_ARG)
            playlistTitle = getString(PLAY_LIST_TITLE_ARG)
        }
        // Throwing here stops view creation, so the screen is never built without a playlist id.
        if (playlistId == null) {
            throw IllegalArgumentException("No plId argument found")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setListener()
        init()
        // Captured once, outside composition, so the screen's back callback reuses the activity's
        // dispatcher.
        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        observeEditPlaylist()

        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view leaves the window or is released from a
            // pooling container.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                CmsTheme {
                    // A null type falls back to -1 and a null title to an empty string;
                    // onChangeName opens the rename dialog, passing the current name under the key
                    // the dialog reads.
                    EditPlaylistScreen(
                        viewModel = viewModel,
                        playlistId = playlistId.orEmpty(),
                        playlistTitle = playlistTitle.orEmpty(),
                        playlistType = playlistType ?: -1,
                        onBackPress = { onBackPressedDispatcher.onBackPressed() },
                        onChangeName = { currentName ->
                            val args = bundleOf(
                                "edit_pl_name_current_name" to currentName
                            )
                            findNavController().navigate(
                                R.id.dlg_edit_playlist_name,
                                args
                            )

                        },
                    )
                }
            }
        }
    }

    private fun observeEditPlaylist() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects while the fragment's view is at least CREATED, so reload events are handled
            // even while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                AppEventBusController.eventBus
                    .filter {
                        // Only reload events pass; all other event ids are dropped.
                        it.id == AppEventType.ADD_TO_PLAYLIST_RELOAD
                    }
                    .collectLatest {
                        // Re-initializes with the original arguments; collectLatest cancels a
                        // previous handler that is still suspended when a newer reload arrives.
                        viewModel.initializeViewModel(
                            playlistId = playlistId.orEmpty(),
                            playlistType = playlistType ?: -1,
                            playlistTitleArg = playlistTitle.orEmpty(),
                        )
                    }
            }
        }
    }

    private fun setListener() {
        // Receives the rename dialog's save result; if the name key is missing, an empty string is
        // passed to the view model.
        setFragmentResultListener("edit_pl_name_save_click") { _, bundle ->
            val name = bundle.getString("edit_pl_name_new_name") ?: ""
            viewModel.onChangeName(name)
        }
    }
}
