/*
 * A ContextMenuDialog fragment that hosts the NewPlaylist composable in a ComposeView.
 * onCreateView reads the arguments and hands the parsed type to the fragment-scoped view model
 * before it builds the UI. The composition is released when the view leaves the window. A created
 * playlist is reported through the fragment result API, and then the dialog closes.
 */
package com.fenrofen.presentation.dialog.contextmenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.fenrofen.presentation.dialog.ContextMenuDialog
import com.fenrofen.presentation.dialog.contextmenu.newdialog.NewPlayListViewModel
import com.fenrofen.presentation.dialog.contextmenu.newdialog.NewPlaylist
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.draralor.imk.utils.Util
import dagger.hilt.android.AndroidEntryPoint

/**
 * Nav graph destination dlg_new_playlist_click: names and creates a playlist. The tracks to add
 * come in the arguments (ContextMenuType.PlaylistOptions); the new playlist's bundle goes to My
 * Music under NEW_PLAYLIST_CREATED, which opens it.
 */
@AndroidEntryPoint
class NewPlaylistDialog : ContextMenuDialog() {

    private val viewModel: NewPlayListViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        initArguments()
        // The safe cast passes null to init for any type other than PlaylistOptions, including a
        // missing one.
        viewModel.init(type as? ContextMenuType.PlaylistOptions)
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                // On creation, a null bundle becomes an empty Bundle, so the result under
                // NEW_PLAYLIST_CREATED is still sent before dismiss. Toasts are shown on the host
                // activity.
                NewPlaylist(
                    activity = requireActivity(),
                    menu = source,
                    onNewPlayListCreated = { bundle ->
                        setFragmentResult(NEW_PLAYLIST_CREATED, bundle ?: Bundle())
                        dismiss()
                    },
                    openToast = { Util.openToastOnActivity(requireActivity(), it, Toast.LENGTH_SHORT) },
                    viewModel = viewModel,
                    onDismiss = { dismiss() }
                )
            }
        }
    }

    companion object {
        const val NEW_PLAYLIST_CREATED = "new_playlist_created"
    }
}
