/*
 * Hosts the offline screen as a Compose UI inside a fragment. It wires that screen's navigation
 * actions to the host's uiCallback, and it asks the view model to refresh the header user name
 * whenever the fragment resumes.
 */
package com.fenrofen.presentation.fragments.offline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.fenrofen.presentation.fragments.ComposableFragment
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.presentation.offline.OfflineScreen
import com.fenrofen.presentation.offline.OfflineViewModel
import com.fenrofen.ui.theme.CmsTheme

class OfflineComposable : ComposableFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so it survives configuration changes
     * but not removal of the fragment.
     */
    private val viewModel: OfflineViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // This strategy disposes the composition when the view detaches from its window or is
            // released from a pooling container.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool
            )
            setContent {
                CmsTheme {
                    Surface {
                        // uiCallback is nullable, so when no host callback is attached, both
                        // navigation actions do nothing.
                        OfflineScreen(
                            requireContext(),
                            viewModel,
                            navigateProfile = {
                                uiCallback?.redirectProfileActivity()
                            },
                            navigateMyMusic = {
                                uiCallback?.navigationToBottomItem(RootNavigation.MY_MUSIC)
                            },
                        )
                    }
                }
            }
        }

    /**
     * Because this runs on every resume and not only at creation, the header name is fetched again
     * each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        viewModel.prepareHeaderUserName()
    }
}
