/*
 * Renders the My Music screen inside a Material Surface. It hands the screen the fragment's view
 * models and turns the screen's callbacks into fragment actions: navigation, toasts, a premium
 * download upsell and the filter dialog. invoke calls requireActivity during composition, so it
 * must run while the fragment is attached.
 */
package com.fenrofen.presentation.fragments.mymusic

import android.os.Bundle
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.presentation.mymusic.MyMusicScreen
import com.draralor.imk.controller.ControllerUpsellMapping

/**
 * Holds only the fragment, and reads every view model and action from it each time invoke runs.
 */
internal class MyMusicFragmentSurfaceContent(private val fragment: MyMusicFragment) {

    @Composable
    operator fun invoke() {

        Surface {

            // The toast callback ignores its first argument and shows only the message, and the
            // upsell callback passes null as its second argument.
            MyMusicScreen(
                fragment.requireActivity(),
                { ControllerUpsellMapping.getInstance().atDownloadPremium(fragment.requireActivity(), null) },
                fragment.myMusicListViewModel,
                fragment.myMusicViewModel,
                fragment::navigateTo,
                { _, message -> fragment.openToast(message) },
                fragment.incompleteDataDialogReference(),
                { typeFilter: String, previousType: String ->
                    // Opens the filter dialog with the selected and the previous filter type
                    fragment.navigateTo(
                        RootNavigation.FILTER_DIALOG,
                        Bundle().apply {
                            putString("type_filter", typeFilter)
                            putString("previous_filter", previousType)
                        }
                    )
                },
                fragment.myMusicAlbumsViewModel,
                fragment.myMusicArtistsViewModel,
                fragment.myMusicPodcastsViewModel,
                fragment.myMusicRadiosViewModel
            )
        }
    }

}
