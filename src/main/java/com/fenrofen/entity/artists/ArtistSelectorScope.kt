/*
 * Builds padded layout scopes for an artist selector screen. A sealed base holds three margins and
 * a mobile flag, and its shared composable wraps content in a padded, top-start column. Companion
 * factories choose a Feed or SearchFeed from the window's size and, for Feed, its orientation.
 * Feed adds a header and swaps its feed for a loader while loading. SearchFeed only passes the
 * mobile flag to its content. Callers build a scope first, then call its wrapper during
 * composition.
 */
package com.fenrofen.entity.artists

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.utils.ui.CmWindow

sealed class ArtistSelectorScope {
    abstract val topMargin: Dp
    abstract val startMargin: Dp
    abstract val endMargin: Dp
    abstract val isMobile: Boolean

    @Composable
    fun ArtistSelectorFeedWrapper(content: @Composable () -> Unit) {
        // Padding uses only the three abstract margins, so a wrapped column never gets bottom
        // padding.
        Column(
            modifier =
                Modifier.padding(
                    start = startMargin,
                    end = endMargin,
                    top = topMargin
                ),
            verticalArrangement =
                Arrangement.Top,
            horizontalAlignment =
                Alignment.Start
        ) {
            content()
        }
    }

    companion object {
        /**
         * Large landscape windows yield isMobile false with RowPanel, and large portrait yields
         * false with SinglePanel. Any other window yields true with SinglePanel. All three margins
         * are margin_xs in every branch.
         */
        fun buildFeedScope(window: CmWindow): Feed {
            return if (window.isLarge()) {
                Feed(
                    topMargin = margin_xs,
                    startMargin = margin_xs,
                    endMargin = margin_xs,
                    isMobile = false,
                    headerPosition =
                        if (window.isLandscape()) {
                         ContentPosition.RowPanel
                    } else {
                         ContentPosition.SinglePanel
                     }
                )
            } else {
                Feed(
                    topMargin = margin_xs,
                    startMargin = margin_xs,
                    endMargin = margin_xs,
                    isMobile = true,
                    headerPosition = ContentPosition.SinglePanel
                )
            }
        }

        /**
         * Both branches use identical margins; only isMobile differs with window size.
         */
        fun buildSearchFeedScope(window: CmWindow): SearchFeed {
            return if (window.isLarge()) {
                SearchFeed(
                    topMargin = margin_xs,
                    startMargin = margin_xs,
                    endMargin = margin_xs,
                    isMobile = false
                )
            } else {
                SearchFeed(
                    topMargin = margin_xs,
                    startMargin = margin_xs,
                    endMargin = margin_xs,
                    isMobile = true
                )
            }
        }
    }

    /**
     * isLoading is a plain var, not Compose state, so FeedWrapper reads it only when it composes;
     * assigning it alone is not observed.
     */
    data class Feed(
        override val topMargin: Dp,
        override val startMargin: Dp,
        override val endMargin: Dp,
        override val isMobile: Boolean,
        var isLoading: Boolean = false,
        private val headerPosition: ContentPosition
    ) : ArtistSelectorScope() {
        @Composable
        fun FeedWrapper(headerContent: @Composable (Modifier) -> Unit, feedContent: @Composable (Boolean) -> Unit) {
            ArtistSelectorFeedWrapper {
                // The header's modifier depends on the panel: SinglePanel adds top padding, while
                // RowPanel adds start padding inside a Row that has bottom padding.
                when (headerPosition) {
                    ContentPosition.SinglePanel -> {
                        headerContent(Modifier.padding(top = margin_xs))
                    }
                    ContentPosition.RowPanel -> {
                        Row(
                            modifier = Modifier.padding(bottom = margin_sm),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            headerContent(Modifier.padding(start = margin_sm))
                        }
                    }
                }

                // The header is always drawn; loading replaces only the feed content below it.
                if (isLoading) {
                    CmLoader()
                } else {
                    feedContent.invoke(isMobile)
                }
            }
        }
    }

    data class SearchFeed(
        override val topMargin: Dp,
        override val startMargin: Dp,
        override val endMargin: Dp,
        override val isMobile: Boolean
    ) : ArtistSelectorScope() {

        @Composable
        fun SearchFeedWrapper(feedContent: @Composable (Boolean) -> Unit) {
            ArtistSelectorFeedWrapper {
                feedContent.invoke(isMobile)
            }
        }
    }
}
