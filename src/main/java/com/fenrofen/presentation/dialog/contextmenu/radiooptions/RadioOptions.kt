/*
 * Shows a context menu for one radio station: a header with cover, name, station line and close
 * icon, then a favorite toggle and a share action. The public RadioOptions reads the labels, the
 * station name and the favorite state from the view model, and asks it once to load the favorite
 * status for the radio's id. It passes plain values and callbacks to the private RadioOptions
 * overload. That overload builds a ContextualMenuScope and fills its ContextualMenu with
 * RadioOptionsHeader and two ItemControl rows. A favorite tap runs the view-model update in a
 * coroutine and then closes the menu.
 */
package com.fenrofen.presentation.dialog.contextmenu.radiooptions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.alrarix.models.Radio
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.presentation.dialog.contextmenu.ContextualMenuScope
import com.fenrofen.presentation.dialog.contextmenu.ItemControl
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.cover_xxxxs
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.CmImage
import com.fenrofen.ui.view.ParagraphXS
import com.fenrofen.ui.view.TextMD
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.lib.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun RadioOptions(
    radio: Radio,
    viewModel: RadioOptionsDialogViewModel,
    onShareClick: () -> Unit,
    onDismiss: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // The destructured pair is taken by position: the first value labels the favorite row and the
    // second labels the share row.
    val (favoriteText, shareText) = viewModel.getFields()
    val radioStation = viewModel.createRadioStationName(radio)
    // Collecting as state recomposes this function when the favorite flag changes, so the favorite
    // icon and tint follow a toggle.
    val isFavorite by viewModel.isRadioMarkAsFavorite.collectAsState()
    val coroutineScope = rememberCoroutineScope()

    // Keyed on Unit, this runs once when the composable enters composition and does not rerun if a
    // different radio is passed later.
    LaunchedEffect(key1 = Unit) {
        viewModel.initializeFavoriteStatus(radio.radioIdString)
    }

    // The trailing Unit makes the lambda's type () -> Unit, which the onFavoriteClick parameter
    // needs; otherwise it would return the launched Job.
    val onFavoriteClick = {
        coroutineScope.launch {
            // The view-model call finishes before the delay starts, so the menu closes only after
            // it returns.
            viewModel.onFavoriteClick(radio)
            // Short pause before closing the menu.
            delay(50)
            onDismiss()
        }
        Unit
    }

    // The named arguments coverUrl, radioTitle and the others match only the private overload, so
    // this call does not recurse.
    RadioOptions(
        coverUrl = viewModel.getImageUrl(radio),
        radioTitle = radio.radioName,
        radioStation = radioStation,
        isFavorite = isFavorite,
        favoriteLabel = favoriteText,
        onFavoriteClick = onFavoriteClick,
        shareLabel = shareText,
        onShareClick = onShareClick,
        onDismiss = onDismiss,
        imageManager = imageManager,
    )
}

@Composable
private fun RadioOptionsHeader(
    modifier: Modifier,
    coverUrl: String,
    radioTitle: String,
    radioStation: String,
    onDismiss: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // The same drawable serves as both the loading placeholder and the error image.
    CmImage(
        modifier = Modifier.size(cover_xxxxs),
        url = coverUrl,
        placeHolder = R.drawable.cm_placeholder_radio,
        placeHolderError = R.drawable.cm_placeholder_radio,
        contentDescription = "Track image",
        imageManager = imageManager,
    )
    // The modifier supplied by ContextualMenu is applied to this column only; the cover image and
    // close icon use their own modifiers.
    Column(
        modifier = modifier.padding(horizontal = margin_xs),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A long title stays on one line and ends in an ellipsis.
        TextMD(
            text = radioTitle,
            textColor = StyleDictionaryColor.color_neutral_cero,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Row(
            modifier = Modifier.padding(top = 2.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ParagraphXS(
                text = radioStation,
                modifier = Modifier.padding(end = 6.dp),
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
            )
        }
    }
    // Tapping the close icon calls onDismiss directly, without touching the favorite state.
    Icon(
        painter = painterResource(R.drawable.btn_close_white),
        contentDescription = "Close",
        modifier = Modifier.clickable(onClick = onDismiss),
        tint = StyleDictionaryColor.color_neutral_cero,
    )
}

@Composable
private fun RadioOptions(
    coverUrl: String,
    radioTitle: String,
    radioStation: String,
    isFavorite: Boolean,
    favoriteLabel: String,
    onFavoriteClick: () -> Unit,
    shareLabel: String,
    onShareClick: () -> Unit,
    onDismiss: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    val window = rememberCmWindow()
    // The builder runs again on every recomposition, so a new scope is created each time with both
    // separator spacings on.
    val scope = ContextualMenuScope.Builder()
        .separatorSpacing(true)
        .separatorBottomSpacing(true)
        .build(window)

    scope.apply {
        ContextualMenu({ modifier: Modifier ->
            RadioOptionsHeader(
                modifier,
                coverUrl,
                radioTitle,
                radioStation,
                onDismiss,
                imageManager,
            )
        }, {
            // The icon and tint come from isFavorite: true gives the filled icon in red, and false
            // gives the outline icon in white.
            ItemControl(
                if (isFavorite) R.drawable.ic_dialog_favorite_filled else R.drawable.ic_dialog_favorite,
                "Radio, Favorite icon",
                onFavoriteClick,
                favoriteLabel,
                if (isFavorite) Color.Red else Color.White,
            )
            // The color argument is left out here, so ItemControl's default tint applies to the
            // share row.
            ItemControl(
                R.drawable.ic_dialog_share,
                "Radio, Share icon",
                onShareClick,
                shareLabel,
            )
        })
    }
}
