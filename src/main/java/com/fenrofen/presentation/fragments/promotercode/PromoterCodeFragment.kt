/*
 * A Compose-backed fragment. onCreateView initializes its fragment-scoped view model, then shows
 * PromoterCodeScreen inside the app theme and a Surface, passing the remembered window and a back
 * action.
 */
package com.fenrofen.presentation.fragments.promotercode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.fenrofen.presentation.fragments.ComposableFragment
import com.fenrofen.ui.theme.CmsTheme
import com.fenrofen.utils.ui.rememberCmWindow

/**
 * Nav graph destination frg_promoter_code: entry of a promoter code. Back returns to the previous
 * screen.
 */
class PromoterCodeFragment : ComposableFragment() {

    private val viewModel: PromoterCodeViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs on each view creation, so a view model kept across a configuration change is
        // initialized again.
        viewModel.initializeViewModel()
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view detaches from the window or is released
            // from a pooling container.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                CmsTheme {
                    Surface {
                        // onBack does nothing while uiCallback is null.
                        PromoterCodeScreen(
                            viewModel = viewModel,
                            window = rememberCmWindow(),
                            onBack = { uiCallback?.backNavigation() }
                        )
                    }
                }
            }
        }
    }
}
