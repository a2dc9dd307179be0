/*
 * Renders a panel with rounded top corners that lists playback speeds as selectable rows under a
 * title header. The title, the speed values, each row's label and its selected state all come from
 * PodcastSpeedModel, and the header's close action calls onDismiss.
 */
package com.fenrofen.presentation.dialog.podcast

import androidx.compose.foundation.background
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
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.view.ItemDialog
import com.fenrofen.ui.view.TitleHeader

/**
 * model defaults to the Hilt-provided view model, so callers normally pass only the two callbacks.
 */
@Composable
fun PodcastSpeed(
    model: PodcastSpeedModel = hiltViewModel(),
    onItemSelected: () -> Unit,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                StyleDictionaryColor.color_neutral_novecientos,
                RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TitleHeader(
            title = model.getTitle(),
            onDismiss = onDismiss
        )

        // The interop connection lets the list's scrolling cooperate with an enclosing View-based
        // nested scrolling parent. The transparent colours and zero elevation keep the Surface
        // from painting over the panel background.
        Surface(
            modifier = Modifier
                .nestedScroll(rememberNestedScrollInteropConnection())
                .background(Color.Transparent),
            color = Color.Transparent,
            contentColor = Color.Transparent,
            elevation = 0.dp,
        ) {
            LazyColumn(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        top = margin_xxs, bottom = margin_sm
                    )
            ) {
                val list = model.getList()
                // Each speed value becomes one row. A tap first saves the speed through the model,
                // then calls onItemSelected, and only then onDismiss. This order means the caller
                // is notified after the new value is stored and the dialog closes last.
                items(
                    list
                ) { speed ->
                    ItemDialog(
                        isSelected = model.isSelected(speed),
                        text = model.getLabel(speed),
                        onClick = {
                            model.selectedSpeed(speed)
                            onItemSelected()
                            onDismiss()
                        }
                    )
                }
            }
        }
    }
}
