/*
 * Draws a centered loader as a lazy list item while paging appends or refreshes, and draws nothing
 * otherwise; the load states come in at construction and the scope argument is never read.
 */
package com.fenrofen.presentation.mymusic.lists

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.view.CMLoader

internal class LoadingIndicatorItem(
    private val state: CombinedLoadStates?
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A null state fails both checks, so no loader shows.
        if (state?.append is LoadState.Loading || state?.refresh is LoadState.Loading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .height(margin_sm),
                contentAlignment = Alignment.Center
            ) {
                CMLoader()
            }
        }
    }
}
