/*
 * Shows a selectable filter list as a dialog body with rounded top corners. The caller passes the
 * kind of list to show and the key of the current choice. The view model supplies the items,
 * title, labels and the selection test. Tapping a different row reports the type and the item, and
 * every tap closes the dialog.
 */
package com.fenrofen.presentation.mymusic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrarix.models.config.Filter
import com.fenrofen.presentation.dialog.MyMusicFilterModel
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.view.ItemDialog
import com.fenrofen.ui.view.TitleHeader

@Composable
fun MyMusicFilterDialog(
    viewModel: MyMusicFilterModel = hiltViewModel(),
    onTypeDialog: String,
    onPreviousSelected: String,
    onItemSelected: (type: String, selectedItem: Filter) -> Unit,
    onDismiss: () -> Unit,
) {
    // This is called again on each recomposition, and the same type string is passed back through
    // onItemSelected, so the caller knows which list the item came from.
    val list = viewModel.getList(onTypeDialog)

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
        TitleHeader(
            title = viewModel.getTitle(),
            onDismiss = onDismiss
        )
        // The interop connection passes the list's nested scroll events to an enclosing View-based
        // scrolling parent.
        Surface(
            modifier = Modifier
                .nestedScroll(rememberNestedScrollInteropConnection())
                .background(Color.Transparent),
            color = Color.Transparent,
            contentColor = Color.Transparent
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = margin_xxs,
                        bottom = margin_sm
                    )
            ) {
                // With a null key, rows are keyed by position, so row state follows the index
                // rather than the filter if the list changes.
                items(
                    count = list.size,
                    key = null,
                ) { index ->
                    val item = list[index]
                    // The view model decides selection for each row from the caller's previous
                    // key; no tap state is kept here.
                    val isSelected = viewModel.isSelected(onPreviousSelected, item.getKey())
                    ItemDialog(
                        isSelected = isSelected,
                        text = viewModel.getLabel(item.filter),
                        onClick = {
                            if (!isSelected) {
                                // Tapping the current choice skips this callback but still
                                // dismisses the dialog.
                                onItemSelected(onTypeDialog, item)
                            }
                            onDismiss()
                        }
                    )
                }
            }
        }
    }
}
