package com.fenrofen.presentation.home.more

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
import com.draralor.imk.activities.ResponsiveUIActivity

/**
 * Nav graph destination frg_menu_more: the "more" menu. Rows open their destination through the
 * main screen, the avatar opens the profile, and the unlimited row opens the upsell, as the main
 * screen's menu does for that item.
 */
class MenuMoreFragment : ComposableFragment() {

    private val viewModel: MenuMoreViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                CmsTheme {
                    Surface {
                        MenuMoreScreen(
                            viewModel,
                            navigateTo = { rootNavigation, bundle ->
                                uiCallback?.navigateTo(rootNavigation, bundle)
                            },
                            navigateProfile = { uiCallback?.redirectProfileActivity() },
                            navigateToUnlimited = { (activity as? ResponsiveUIActivity)?.redirectUpsell() }
                        )
                    }
                }
            }
        }
}
