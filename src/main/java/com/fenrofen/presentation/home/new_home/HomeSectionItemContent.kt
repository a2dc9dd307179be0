/*
 * Renders one lazy list entry by index. It casts the item at that position to HomeCarousel and
 * passes it to HomeElement, along with the window, activity, view model and tops data it was built
 * with. An item that is not a HomeCarousel throws a ClassCastException.
 */
package com.fenrofen.presentation.home.new_home

import android.app.Activity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alrarix.models.GetAppTopsVO
import com.alrarix.models.newHome.HomeCarousel
import com.fenrofen.utils.ui.CmWindow

internal class HomeSectionItemContent(
    private val items: List<Any?>,
    private val window: CmWindow,
    private val activity: Activity,
    private val viewModel: HomeViewModel,
    private val getAppTopsVO: GetAppTopsVO,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val carousel = items[index] as HomeCarousel
        HomeElement(
            window = window,
            activity = activity,
            viewModel = viewModel,
            getAppTopsVO = getAppTopsVO,
            homeCarousel = carousel,
        )
    }
}
