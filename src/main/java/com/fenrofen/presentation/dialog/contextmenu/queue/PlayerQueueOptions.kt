/*
 * Shows the player queue's context menu, with up to three actions: clear the queue, add to a
 * playlist and shuffle. The public composable takes the view model, navigation and caller
 * callbacks and builds click handlers from them. It then passes labels, a visibility config and
 * the shuffle state to a private overload that only lays out the rows. Initialization runs in an
 * effect after composition, not inside composition.
 */
package com.fenrofen.presentation.dialog.contextmenu.queue

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.fenrofen.entity.queue.QueueContextMenuConfig
import com.fenrofen.presentation.dialog.ContextualSubMenuNav
import com.fenrofen.presentation.dialog.contextmenu.ItemControl
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs

import com.draralor.imk.lib.R

@Composable
fun PlayerQueueOptions(
    viewModel: PlayerQueueOptionsViewModel,
    options: ContextMenuType.PlaylistOptions,
    nav: ContextualSubMenuNav,
    onDelete : () -> Unit,
    onDismiss: () -> Unit,
    onDeliverErrorResult: () -> Unit,
) {
    val context = LocalContext.current
    val fields = viewModel.fields

    // Keyed on both callbacks, so the lambda is rebuilt only when one of them changes. Delete runs
    // before the menu is dismissed.
    val onDeleteClick = remember(onDelete, onDismiss) {
        {
            onDelete()
            onDismiss()
        }
    }

    // Not remembered, so a new lambda is created on each recomposition. The view model handles the
    // shuffle toggle before the menu closes.
    val onShuffleClick = {
        viewModel.onShuffleClick()
        onDismiss()
    }
    // The data check runs at click time with the current context. On failure the error callback
    // runs instead of navigation, and this handler does not call onDismiss.
    val onAddToClick = {
        if (viewModel.userHasCompleteData(context)) {
            nav.navigateToAddList(options)
        } else {
            onDeliverErrorResult()
        }
    }

    // Runs after the first composition and again only when options changes, not on every
    // recomposition.
    LaunchedEffect(options) {
        viewModel.initializeViewModel(context)
    }

    // The config and shuffle status come from the view model during this composition.
    PlayerQueueOptions(
        config = viewModel.getQueueContextMenuConfig(),
        deleteLabel = fields.deleteLabel,
        onDeleteClick = onDeleteClick,
        addToLabel = fields.addToLabel,
        onAddToClick = onAddToClick,
        shuffleLabel = fields.shuffleLabel,
        isShuffleActivated = viewModel.getShuffleStatus(),
        onShuffleClick = onShuffleClick
        )
}
/**
 * Stateless overload: each row appears only when its config flag is true. Rows keep a fixed order
 * of clear, add, then shuffle.
 */
@Composable
private fun PlayerQueueOptions(
    config: QueueContextMenuConfig,
    deleteLabel: String,
    onDeleteClick: () -> Unit,
    addToLabel: String,
    onAddToClick: () -> Unit,
    shuffleLabel: String,
    isShuffleActivated : Boolean,
    onShuffleClick: () -> Unit
) {
    // Clipping before the background makes the fill follow the rounded corners. Only start padding
    // is applied, so rows extend to the right edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(StyleDictionaryCorners.button_xxs)
            .background(StyleDictionaryColor.color_neutral_novecientos)
            .padding(
                start = margin_xs,
                top = 0.dp,
                end = 0.dp,
                bottom = 0.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(margin_xs)
        )

       // When all three flags are false, the column holds only the two spacers.
       if (config.isClearAllVisible){
           ItemControl(
               iconResource = R.drawable.ic_remove_playlist,
               contentDescription = "Delete all queue icon",
               onClick = onDeleteClick,
               actionLabel = deleteLabel // Display the delete label
           )
       }
        if (config.isAddToPlaylistVisible){
            ItemControl(
                iconResource = R.drawable.ic_dialog_add_to_playlist,
                contentDescription = "Add to playlist queue icon",
                onClick = onAddToClick,
                actionLabel = addToLabel // Use addToLabel for displaying the label
            )
        }
        // The icon is tinted in the brand color while shuffle is active, and white otherwise.
        if (config.isShuffleVisible){
            ItemControl(
                iconResource = R.drawable.ic_random,
                contentDescription = "Shuffle queue icon",
                onClick = onShuffleClick,
                actionLabel = shuffleLabel,
                tintColor = if (isShuffleActivated) StyleDictionaryColor.color_brand_primary_medium else Color.White
            )
        }
      
        
        // The bottom gap uses margin_sm, while the top spacer uses margin_xs.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(margin_sm)
        )
    }
}
