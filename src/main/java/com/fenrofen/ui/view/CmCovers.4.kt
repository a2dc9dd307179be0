package com.fenrofen.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.cover_xxxs
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.size_icon_sm
import com.fenrofen.utils.ui.longPressDragDisabled
import com.draralor.imk.lib.R

// Playlist song item row with its cover, title, album name, remove and reorder controls.
@Composable
fun CmEditPlaylistItemSong(
    spacing: Dp,
    songName : String,
    albumName: String,
    image: String,
    onRemoveClick: () -> Unit,
    imageManager: ImageManagerRepository
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // SpaceBetween keeps the reorder icon at the far end.
        Row(modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .background(StyleDictionaryColor.color_neutral_mil_0d7),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Modifier order matters here: the end padding comes before longPressDragDisabled, so
            // the drag-disabled area takes in the start, top and bottom padding but not the end
            // margin. weight(1f) gives this row all width left over after the reorder icon.
            Row(modifier = androidx.compose.ui.Modifier
                .padding(end = margin_xs)
                .longPressDragDisabled()
                .padding(start = margin_xs, top = margin_xxs, bottom = margin_xxs)
                .weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // clickable comes after size, so the tap area is only the size_icon_sm square.
                Icon(
                    painter = painterResource(id = R.drawable.ic_btn_remove),
                    contentDescription = "Remove track",
                    modifier = androidx.compose.ui.Modifier
                        .size(size_icon_sm)
                        .clickable { onRemoveClick() }
                    ,
                    tint = StyleDictionaryColor.color_neutral_cuatrocientos_0d7
                )

                // The same drawable is used while loading and on failure, so a broken URL looks
                // like a cover still loading.
                CmImage(
                    Modifier
                        .padding(horizontal = spacing)
                        .size(cover_xxxs),
                    image,
                    placeholderImage = R.drawable.cm_placeholder_music,
                    errorImage = R.drawable.cm_placeholder_music,
                    contentDescription = "Song item",
                    imageManager = imageManager
                )

                // weight(1f) keeps the text column from pushing the row wider, so long names are
                // cut with an ellipsis on one line instead.
                Column(
                    modifier = androidx.compose.ui.Modifier
                        .align(Alignment.CenterVertically)
                        .padding(end = spacing)
                        .weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    TextMD(
                        label = songName,
                        color = StyleDictionaryColor.color_neutral_cincuenta_0d7,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    TextSM(
                        label = albumName,
                        color = StyleDictionaryColor.color_neutral_cuatrocientos_0d7,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }


            // This icon sits outside the row wrapped by longPressDragDisabled and has no click
            // handler of its own.
            Icon(
                painter = painterResource(id = R.drawable.ic_reorder),
                contentDescription = "Reorder playlist",
                modifier = androidx.compose.ui.Modifier
                    .padding(end = margin_xs)
                    .size(size_icon_sm)
                ,
                tint = StyleDictionaryColor.color_neutral_cuatrocientos_0d7
            )

        }

    }

}

/**
 * Large variant of the song row with margin_xs as the spacing.
 */
@Composable
fun CmEditPlaylistItemSongLG(
    songName : String,
    albumName: String,
    image: String,
    onRemoveClick: () -> Unit,
    imageManager: ImageManagerRepository
) {

    CmEditPlaylistItemSong(margin_xs, songName, albumName, image, onRemoveClick, imageManager)
}
