/*
 * Shows a contextual-menu dialog that lists artists and lets the user open one or close the
 * dialog. ArtistSelect gets a window from rememberCmWindow, builds a ContextualMenuScope with it,
 * and fills the menu with a TitleHeader heading and a LazyColumn of ArtistDialogItem rows. Tapping
 * a row passes that artist's id to navigateToArtist, and tapping the close icon calls onDismiss.
 * The ImageManagerRepository is handed down unchanged to every row's image loader.
 */
package com.fenrofen.presentation.dialog.contextmenu.artistselect

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.alrarix.models.ArtistVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.presentation.dialog.contextmenu.ContextualMenuScope
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.size_icon_xl
import com.fenrofen.ui.view.CmCircularImage
import com.fenrofen.ui.view.ParagraphMD
import com.fenrofen.ui.view.TextMD
import com.fenrofen.utils.ui.rememberCmWindow

@Composable
fun ArtistDialogItem(
    artist: ArtistVO,
    onItemClick: (String) -> Unit,
    imageManagerRepository: ImageManagerRepository
) {
    // remember keeps one interaction source across recompositions, so the ripple state of a row is
    // not rebuilt each time it recomposes.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = true)
            ) {
                // A null artistId is sent as an empty string, so the callback always gets a
                // non-null value.
                onItemClick.invoke(artist.artistId ?: "")
            }
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(vertical = margin_xxs)
    ) {
        // The same drawable is used while loading and on error, so a missing or failed picture
        // looks the same as one that is still loading.
        CmCircularImage(
            modifier = Modifier.size(size_icon_xl),
            url = artist.picture,
            placeHolder = com.alrarix.models.R.drawable.cm_placeholder_artist,
            placeHolderError = com.alrarix.models.R.drawable.cm_placeholder_artist,
            contentDescription = "Artist image",
            imageManager = imageManagerRepository
        )
        Spacer(
            modifier = Modifier.width(margin_xs)
        )
        // A null name renders as blank text rather than failing.
        TextMD(
            text = artist.name.orEmpty(),
            textColor = StyleDictionaryColor.color_neutral_cero,
        )
    }
}

@Composable
fun ArtistSelect(
    headerLabel: String,
    artists: List<ArtistVO>,
    onDismiss: () -> Unit,
    navigateToArtist: (String) -> Unit,
    imageManagerRepository: ImageManagerRepository
) {
    val cmWindow = rememberCmWindow()
    ContextualMenuScope.Builder()
        .build(cmWindow)
        .ContextualMenu(
            headingContent = {
                TitleHeader(modifier = it, title = headerLabel, onDismiss = onDismiss)
            }
        ) {
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                // No key is given, so each row's state is tied to its position in the list rather
                // than to the artist.
                items(artists){
                    // navigateToArtist is passed straight through, so a tap calls it with the
                    // artist id directly.
                    ArtistDialogItem(
                        onItemClick = navigateToArtist,
                        artist = it,
                        imageManagerRepository = imageManagerRepository
                    )
                }
            }
        }
}

@Composable
private fun TitleHeader(
    modifier: Modifier = Modifier,
    title: String,
    onDismiss: () -> Unit
) {
    // Only the title gets the modifier supplied by the menu heading. The icon uses its own plain
    // modifier.
    ParagraphMD(
        modifier = modifier,
        text = title,
        textColor = StyleDictionaryColor.color_neutral_cero
    )
    Icon(
        painter = painterResource(id = com.draralor.imk.lib.R.drawable.btn_close_white),
        contentDescription = "Close",
        tint = StyleDictionaryColor.color_neutral_cero,
        modifier = Modifier
            .clickable {
                // Only the callback runs here. Whether the dialog actually closes depends on what
                // the caller does in onDismiss.
                onDismiss.invoke()
            }
    )
}
