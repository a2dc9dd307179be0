/*
 * Builds the artist detail lazy list as one header item followed by one item per section, each
 * drawn according to its section type. Every section goes through ActionSectionWrapper with its
 * title, show-more flag and button text, plus a click handler object. For most section types, that
 * handler receives the shared artistDetail state, the view model and the section itself. The same
 * viewModel, window and contextualMenuNav are passed down to every row builder, so this class
 * holds no state of its own. Section types not matched below render nothing.
 */
package com.fenrofen.presentation.artists.detail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier

import com.alrarix.models.ArtistVO
import com.fenrofen.entity.artists.ActionItemSection
import com.fenrofen.presentation.dialog.ContextualMenuNav
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.utils.ui.CmWindow

@Suppress("LongMethod")
internal class ArtistDetailLazyContent(
    private val sections: SnapshotStateList<ActionItemSection>,
    private val viewModel: ArtistDetailViewModel,
    private val artistDetail: MutableState<ArtistVO?>,
    private val contextualMenuNav: ContextualMenuNav,
    private val window: CmWindow
) : (LazyListScope) -> Unit {

    /**
     * Adds the header before the sections, so the header is list index 0 and the first section is
     * index 1.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            ArtistDetailHeaderItem(
                viewModel = viewModel,
                artistDetail = artistDetail
            ).run { invoke() }
        }
        // Because no key lambda is passed, items are keyed by position, and reading the
        // SnapshotStateList here lets adding or removing sections recompose the list.
        lazyColumn.items(sections) { section ->
            when (section) {
                is ActionItemSection.Songs -> {
                    // For Songs, the button uses MoreSongsClick, and the body is built by invoking
                    // a SongsContent object directly inside the wrapper's content slot.
                    ActionSectionWrapper(
                        title = section.data.title,
                        showButton = section.data.showMore,
                        textButton = section.data.button,
                        onClickButton = MoreSongsClick(
                            artistDetail = artistDetail,
                            viewModel = viewModel,
                            section = section
                        )
                    ) {
                        SongsContent(
                            section = section,
                            viewModel = viewModel,
                            contextualMenuNav = contextualMenuNav
                        )()
                    }
                }
                is ActionItemSection.Releases -> {
                    // For Releases, the button uses MoreAlbumsClick, and ReleasesRow is called as
                    // a composable rather than as an invoked object.
                    ActionSectionWrapper(
                        title = section.data.title,
                        showButton = section.data.showMore,
                        textButton = section.data.button,
                        onClickButton = MoreAlbumsClick(
                            artistDetail = artistDetail,
                            viewModel = viewModel,
                            section = section
                        )
                    ) {
                        ReleasesRow(
                            section = section,
                            viewModel = viewModel,
                            window = window
                        )
                    }
                }
                is ActionItemSection.AppearsIn -> {
                    // AppearsIn gets ArtistDetailEmptyAction instead of a per-section handler, so
                    // its button receives no section or artist state.
                    ActionSectionWrapper(
                        title = section.data.title,
                        showButton = section.data.showMore,
                        textButton = section.data.button,
                        onClickButton = ArtistDetailEmptyAction
                    ) {
                        PlaylistRowSection(
                            section = section,
                            viewModel = viewModel,
                            window = window
                        )()
                    }
                }
                is ActionItemSection.RelatedArtists -> {
                    // Related artists are drawn in a horizontal LazyRow filled by
                    // RelatedArtistsRowContent, padded by margin_xs at the start and bottom and
                    // filling the full width.
                    ActionSectionWrapper(
                        title = section.data.title,
                        showButton = section.data.showMore,
                        textButton = section.data.button,
                        onClickButton = RelatedArtistsMoreAction(
                            artistDetail = artistDetail,
                            viewModel = viewModel,
                            section = section
                        )
                    ) {
                        LazyRow(
                            content = RelatedArtistsRowContent(
                                section = section,
                                window = window,
                                viewModel = viewModel
                            ),
                            modifier = Modifier
                                .padding(start = margin_xs, bottom = margin_xs)
                                .fillMaxWidth()
                        )
                    }
                }
                else -> {}
            }
        }
    }
}
