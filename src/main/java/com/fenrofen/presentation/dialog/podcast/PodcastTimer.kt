/*
 * Shows a panel with rounded top corners that lists timer options from the view model, marks the
 * current one and hands the picked one to the caller. For each option, the view model supplies the
 * label and, using the Android context, whether it is selected. On a click, the view model's
 * onItemSelected turns the option into a TimerSelected, which goes to onItemSelected before
 * onDismiss runs.
 */
package com.fenrofen.presentation.dialog.podcast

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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenrofen.entity.player.TimerSelected
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.view.ItemDialog
import com.fenrofen.ui.view.TitleHeader

@Composable
fun PodcastTimer(
    viewModel: PodcastTimerModel = hiltViewModel(),
    onItemSelected: (TimerSelected) -> Unit,
    onDismiss: () -> Unit
) {
    // The context is read once here because LocalContext.current can only be read during
    // composition, and the onClick lambdas below are not composable.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                StyleDictionaryColor.color_neutral_novecientos,
                RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Closing from the header only dismisses and never calls onItemSelected.
        TitleHeader(title = viewModel.title) {
            onDismiss()
        }
        // The interop connection passes the list's nested scroll to a View-based parent, so that
        // parent can respond when the list scrolls.
        Surface(
            Modifier
                .nestedScroll(connection = rememberNestedScrollInteropConnection())
                .background(Color.Transparent),
            contentColor = Color.Transparent,
            color = Color.Transparent
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = margin_xxs,
                        bottom = margin_sm
                    ),
                reverseLayout = false
            ) {
                // Selection state is recomputed for each item every time it is composed.
                items(items = viewModel.list) { timerValue ->
                    ItemDialog(
                        isSelected = viewModel.isSelected(context, timerValue),
                        text = viewModel.getLabel(timerValue),
                        onClick = {
                            onItemSelected(viewModel.onItemSelected(context, timerValue))
                            onDismiss()
                        }
                    )
                }
            }
        }
    }
}
