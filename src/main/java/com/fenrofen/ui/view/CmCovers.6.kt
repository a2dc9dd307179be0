package com.fenrofen.ui.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.cover_xxxs
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.size_home_item_song_lg
import com.fenrofen.utils.singleClick
import com.draralor.imk.lib.R

//region CmItemSong
@Composable
fun CmItemSong(
    boxWidth: Dp,
    coverSize: Dp,
    songName: String,
    albumName: String,
    imageUrl: String,
    contentDescription: String,
    onItemClick: () -> Unit,
    onOptionsClick: () -> Unit,
    imageManager: ImageManagerRepository
) {
    Column(
        modifier = Modifier.width(boxWidth),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(margin_xxs))
        // Only this Row is clickable, so the top and bottom margin spacers outside it do not
        // trigger onItemClick.
        Row(
            modifier = Modifier.clickable(onClick = onItemClick),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Spacer(modifier = Modifier.width(margin_xs))
            // The same drawable serves as placeholder and error image, so a failed load looks like
            // one still loading.
            CmImage(
                modifier = Modifier
                    .size(coverSize)
                    .clip(StyleDictionaryCorners.card_artist_xxxxs),
                imageUrl = imageUrl,
                imagePlaceHolder = R.drawable.cm_placeholder_music,
                imageError = R.drawable.cm_placeholder_music,
                contentDescription = contentDescription,
                imageManager = imageManager
            )
            Spacer(modifier = Modifier.width(margin_xs))
            // weight(1f) gives the text column whatever width is left after the cover, spacers and
            // icon, so long names are cut with an ellipsis instead of pushing the options icon out
            // of the fixed boxWidth.
            Column(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // One line each for song and album keeps every row the same height whatever the
                // text length.
                TextMD(
                    modifier = Modifier.fillMaxWidth(),
                    text = songName,
                    color = StyleDictionaryColor.color_neutral_cincuenta,
                    maxLines = 1,
                    ellipsis = TextOverflow.Ellipsis
                )
                TextSM(
                    modifier = Modifier.fillMaxWidth(),
                    text = albumName,
                    color = StyleDictionaryColor.color_neutral_cuatrocientos,
                    maxLines = 1,
                    ellipsis = TextOverflow.Ellipsis
                )
            }
            Spacer(modifier = Modifier.width(margin_xs))
            // MoreVert is rotated 90 degrees so the three dots lie horizontally.
            Icon(
                modifier = Modifier
                    .rotate(90f)
                    .align(alignment = Alignment.CenterVertically)
                    .singleClick {
                        onOptionsClick()
                    },
                imageVector = Icons.Default.MoreVert,
                contentDescription = "icon options",
                tint = StyleDictionaryColor.color_neutral_cuatrocientos
            )
            Spacer(modifier = Modifier.width(margin_xs))
        }
        Spacer(modifier = Modifier.height(margin_xxs))
    }
}

/**
 * Fixed-size variant built from design tokens; its contentDescription is a constant label, not the
 * song name.
 */
@Composable
private fun CmItemSongLG(
    songName: String,
    albumName: String,
    imageUrl: String,
    onItemClick: () -> Unit,
    onOptionsClick: () -> Unit,
    imageManager: ImageManagerRepository
) {
    CmItemSong(
        boxWidth = size_home_item_song_lg,
        coverSize = cover_xxxs,
        songName = songName,
        albumName = albumName,
        imageUrl = imageUrl,
        contentDescription = "CmItemSongLG",
        onItemClick = onItemClick,
        onOptionsClick = onOptionsClick,
        imageManager = imageManager
    )
}
