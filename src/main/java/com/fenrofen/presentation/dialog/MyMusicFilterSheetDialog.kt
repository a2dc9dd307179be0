/*
 * Hosts the filter picker composable in a bottom sheet and sends the user's choice back to the
 * caller as a fragment result. The filter type and the previously selected key arrive as string
 * arguments and are passed on, with empty strings when absent. When an item is picked, the type
 * and the chosen filter are bundled together under RESULT_FILTER. The dismiss callback closes the
 * sheet.
 */
package com.fenrofen.presentation.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.setFragmentResult
import com.fenrofen.presentation.mymusic.MyMusicFilterDialog

class MyMusicFilterSheetDialog : CmBottomSheetDialog() {

    companion object {
        const val TYPE_ARG = "type_filter"
        const val PREVIOUS_ARG = "previous_filter"
        const val RESULT_FILTER = "filter"
        const val FILTER_ARG = "filter"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)

            // Missing arguments give null here; orEmpty below turns them into empty strings.
            val type = arguments?.getString(TYPE_ARG)
            val previous = arguments?.getString(PREVIOUS_ARG)

            setContent {
                MyMusicFilterDialog(
                    onTypeDialog = type.orEmpty(),
                    onPreviousSelected = previous.orEmpty(),
                    onItemSelected = remember(this@MyMusicFilterSheetDialog) {
                        { type, selectedFilter ->
                            val resultBundle = Bundle()
                            // The type comes from the callback, so the listener learns which kind
                            // of filter the choice belongs to.
                            resultBundle.putString(TYPE_ARG, type)
                            resultBundle.putParcelable(FILTER_ARG, selectedFilter)
                            // A listener for RESULT_FILTER reads the type under TYPE_ARG and the
                            // filter under FILTER_ARG; this callback does not dismiss the sheet.
                            setFragmentResult(RESULT_FILTER, resultBundle)
                        }
                    },
                    onDismiss = remember(this@MyMusicFilterSheetDialog) {
                        { dismiss() }
                    },
                )
            }
        }
    }
}
