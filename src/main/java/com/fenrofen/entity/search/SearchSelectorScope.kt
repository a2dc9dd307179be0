/*
 * Builds layout scopes for a search selector feed. The sealed base class holds margins and a
 * mobile flag, and gives both subclasses one shared column wrapper. Feed composes a header and
 * then either a loader or the feed content. SearchFeed composes only the feed content. The
 * companion builders create each scope, and the search scope takes its mobile flag from the window
 * size.
 */
package com.fenrofen.entity.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.utils.ui.CmWindow

sealed class SearchSelectorScope {
    abstract val topMargin: Dp
    abstract val startMargin: Dp
    abstract val endMargin: Dp
    abstract val isMobile: Boolean

    /**
     * Children stack top to bottom in call order, aligned to the start edge, in a Column with an
     * empty modifier.
     */
    @Composable
    fun SearchSelectorFeedWrapper(content: @Composable () -> Unit) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
    }

    /**
     * isLoading is a constructor property with a default of false, so it takes part in equals and
     * copy.
     */
    data class Feed(
        override val topMargin: Dp,
        override val startMargin: Dp,
        override val endMargin: Dp,
        override val isMobile: Boolean, var isLoading: Boolean = false
    ) : SearchSelectorScope() {
        @Composable
        fun FeedWrapper(
            headerContent: @Composable (Modifier) -> Unit,
            feedContent: @Composable (isMobile: Boolean) -> Unit
        ) {
            SearchSelectorFeedWrapper {
                // The header is composed first and gets top padding of margin_xs through the
                // modifier it receives.
                headerContent(Modifier.padding(top = margin_xs))
                // While loading, CmLoader takes the feed's place, but the header above it stays
                // visible.
                if (isLoading) {
                    CmLoader()
                } else {
                    feedContent(isMobile)
                }
            }
        }
    }

    data class SearchFeed(
        override val topMargin: Dp,
        override val startMargin: Dp,
        override val endMargin: Dp,
        override val isMobile: Boolean,
    ) : SearchSelectorScope() {
        @Composable
        fun SearchFeedWrapper(feedContent: @Composable (isMobile: Boolean) -> Unit) {
            SearchSelectorFeedWrapper {
                // The scope's isMobile flag is passed to the content, so the caller can adapt its
                // layout.
                feedContent(isMobile)
            }
        }
    }

    companion object {
        /**
         * Builds a non-mobile scope that starts with isLoading false.
         */
        fun buildFeedScope() = Feed(
            topMargin = margin_xs,
            startMargin = margin_xxxs,
            endMargin = margin_xxxs,
            isMobile = false,
        )

        /**
         * window.run lets isLarge() be called on the window. Large windows give isMobile false and
         * all others give true. The margins are the same in both branches.
         */
        fun buildSearchFeedScope(window: CmWindow) = window.run {
            if (isLarge()) {
                SearchFeed(
                    topMargin = margin_xs,
                    startMargin = margin_xxxs,
                    endMargin = margin_xxxs,
                    isMobile = false,
                )
            } else {
                SearchFeed(
                    topMargin = margin_xs,
                    startMargin = margin_xxxs,
                    endMargin = margin_xxxs,
                    isMobile = true,
                )
            }
        }
    }
}
