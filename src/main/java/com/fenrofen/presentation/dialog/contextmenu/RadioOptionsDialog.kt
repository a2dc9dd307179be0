/*
 * Shows the options for one radio station in a Compose view on top of ContextMenuDialog. The Radio
 * comes from the menu type. Sharing first pops this dialog from the navigation back stack, then
 * starts the share flow through ShareIntent with the parent fragment manager.
 */
package com.fenrofen.presentation.dialog.contextmenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.fragment.findNavController
import com.alrarix.common.view.ShareIntent
import com.alrarix.models.Radio
import com.alrarix.models.util.SourceMenuEnum
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.dialog.contextmenu.radiooptions.RadioOptionsDialogViewModel
import com.fenrofen.presentation.dialog.contextmenu.radiooptions.RadioOptions
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(com.fenrofen.presentation.dialog.ContextMenuDialog::class)
class RadioOptionsDialog: Hilt_RadioOptionsDialog() {

    /**
     * Hilt injects this field when the fragment attaches, so it is set before onCreateView passes
     * it to RadioOptions as the image manager.
     */
    @Inject
    lateinit var imageManagerRepository: ImageManagerRepository

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initArguments()
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                // The cast runs inside the composition. Any menu type other than RadioOptions
                // throws ClassCastException here.
                val radio = (type as ContextMenuType.RadioOptions).radio
                val viewModel: RadioOptionsDialogViewModel = hiltViewModel()
                RadioOptions(
                    radio,
                    viewModel,
                    onShareClick = {
                        onShareClick(radio)
                    },
                    onDismiss = ::dismiss,
                    imageManager = imageManagerRepository
                )
            }
        }
    }

    private fun onShareClick(radio: Radio) {
        // Closes this menu before the share UI opens. The plain dismiss callback uses dismiss
        // instead.
        findNavController().popBackStack()
        val shareIntent = ShareIntent.getInstance()
        // The source value tags the share as coming from the contextual menu.
        shareIntent.prepareShare(parentFragmentManager, radio, SourceMenuEnum.CONTEXTUAL_MENU.value)
    }
}
