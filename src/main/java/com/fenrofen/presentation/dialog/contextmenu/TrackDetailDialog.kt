/*
 * Shows a track's details in a Compose view on top of ContextMenuDialog. It passes the view model,
 * the phonogram id from the menu type, a dismiss callback and the injected image manager to
 * TrackDetail.
 */
package com.fenrofen.presentation.dialog.contextmenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.dialog.contextmenu.trackdetail.TrackDetail
import com.fenrofen.presentation.dialog.contextmenu.trackdetail.TrackDetailDialogViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(com.fenrofen.presentation.dialog.ContextMenuDialog::class)
class TrackDetailDialog: Hilt_TrackDetailDialog() {


    /**
     * Hilt injects this field when the fragment attaches, so it is set before onCreateView reads
     * it.
     */
    @Inject
    lateinit var imageManager: ImageManagerRepository

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initArguments()
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                val viewModel: TrackDetailDialogViewModel = hiltViewModel()
                // Only phonogramId is read from the menu type. Any type other than TrackDetail
                // throws ClassCastException during composition.
                TrackDetail(
                    viewModel,
                    (type as ContextMenuType.TrackDetail).phonogramId,
                    ::dismiss,
                    imageManager
                )
            }
        }
    }
}
