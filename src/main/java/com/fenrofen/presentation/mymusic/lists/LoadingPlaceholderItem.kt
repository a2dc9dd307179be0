/*
 * Adds blank space of height margin_ml as a lazy list item while paging appends or refreshes,
 * using load states captured at construction; it draws nothing otherwise.
 */
package com.fenrofen.presentation.mymusic.lists

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.fenrofen.ui.designtokens.margin_ml

internal class LoadingPlaceholderItem(
    private val state: CombinedLoadStates?
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Either an append or a refresh in progress is enough; a null state adds nothing.
        if (state?.append is LoadState.Loading || state?.refresh is LoadState.Loading) {
            // Empty spacer below the list while pages are loading
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .height(margin_ml)
            )
        }
    }
}
