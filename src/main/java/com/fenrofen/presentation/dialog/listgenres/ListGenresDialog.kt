/*
 * Shows a selectable list of genres in a panel with rounded top corners: a header with a localized
 * title and a close action, then a lazily built list. Each row is marked selected when its alias
 * matches the current alias string. A tap reports the item only if it is not already selected, and
 * then always closes the dialog.
 */
package com.fenrofen.presentation.dialog.listgenres

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import com.alrarix.managers.ApaManager
import com.fenrofen.entity.genre.GenreItem
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.view.ItemDialog
import com.fenrofen.ui.view.TitleHeader

/**
 * Holds no state of its own; onGenreSelected is an alias compared with each item's alias, and an
 * empty onGenreList leaves only the header.
 */
@Composable
fun ListGenresDialog(
    onGenreSelected: String,
    onGenreList: List<GenreItem>,
    onItemSelected: (item: GenreItem) -> Unit,
    onDismiss: () -> Unit
) {
    // Only the top corners are rounded, so the bottom edge stays square.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = StyleDictionaryColor.color_neutral_novecientos,
                shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title comes from the metadata string stored under "more_genre".
        TitleHeader(
            title = ApaManager.getInstance().metadata.getString("more_genre"),
            onDismiss = onDismiss)

        // The nested scroll interop connection lets the list's scrolling work with a scrolling
        // parent built from Android Views, and the transparent colors let the column's background
        // show through.
        Surface(
            modifier = Modifier
                .nestedScroll(rememberNestedScrollInteropConnection())
                .background(Color.Transparent),
            color = Color.Transparent,
            contentColor = Color.Transparent,
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = margin_xxs, bottom = margin_sm)
            ) {
                // Rows follow the list's order, and if several items share the selected alias, all
                // of them are marked.
                items(onGenreList) { item ->
                    val isSelected = item.alias == onGenreSelected
                    ItemDialog(
                        isSelected = isSelected,
                        // The "general" genre is shown with the localized "all genres" label
                        text = when {
                            item.alias == "general" -> ApaManager.getInstance().metadata.getString(
                                "all_genres"
                            )

                            else -> item.name
                        },
                        onClick = {
                            if (!isSelected) {
                                // Tapping the selected row only closes the dialog; for example,
                                // with "general" selected, tapping it calls onDismiss alone.
                                onItemSelected(item)
                            }
                            onDismiss()
                        }
                    )
                }
            }
        }
    }
}
