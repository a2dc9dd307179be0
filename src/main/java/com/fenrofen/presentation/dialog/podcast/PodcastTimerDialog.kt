package com.fenrofen.presentation.dialog.podcast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import com.fenrofen.presentation.dialog.CmBottomSheetDialog
import com.fenrofen.presentation.player.PlayerViewModel

/**
 * Nav graph destination dlg_podcast_timer: the sleep timer list of the podcast player. The chosen
 * timer goes to the player screen's view model, which saves it and asks the player for the alarm.
 */
class PodcastTimerDialog : CmBottomSheetDialog() {

    private val playerViewModel: PlayerViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                PodcastTimer(
                    onItemSelected = { playerViewModel.updateTimer(requireContext(), it) },
                    onDismiss = { dismiss() }
                )
            }
        }
    }
}
