package com.fenrofen.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.draralor.imk.lib.R
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.cover_xxxs
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.utils.singleClick

// Rows of My Music's artist and radio lists, laid out like the search rows: a cover, the texts
// beside it, and an action at the end.

/**
 * An artist row: round photo and name. When onDownLoadClick is given (the artist's music is on
 * the device), the downloaded badge shows at the end and takes that tap; the rest of the row calls
 * onItemClick.
 */
@Composable
fun CmArtistItem(
    name: String,
    artistImage: String,
    onItemClick: () -> Unit,
    onDownLoadClick: (() -> Unit)? = null,
    imageManagerRepository: ImageManagerRepository,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onItemClick)
            .background(StyleDictionaryColor.color_neutral_mil)
            .padding(vertical = margin_xxs),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CmImage(
            modifier = Modifier
                .padding(end = margin_xs)
                .size(cover_xxxs)
                .clip(StyleDictionaryCorners.card_artist_sm),
            url = artistImage,
            placeHolder = R.drawable.cm_placeholder_artist,
            placeHolderError = R.drawable.cm_placeholder_artist,
            contentDescription = "Artist item",
            imageManager = imageManagerRepository,
            onClick = onItemClick
        )
        TextMD(
            modifier = Modifier.weight(1f),
            text = name,
            textColor = StyleDictionaryColor.color_neutral_cincuenta,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        onDownLoadClick?.let {
            // 1 is the complete state, which draws the downloaded badge.
            SmallRedDownloadIconComposable(
                downloadState = 1,
                modifier = Modifier.size(26.dp).padding(end = 8.dp),
                onDownloadClick = it
            )
        }
    }
}

/**
 * A radio row: the station's image, its name over indexText (frequency and band), and the options
 * button at the end. The rest of the row calls onElementClicked.
 */
@Composable
fun CmRadioItemList(
    indexText: String,
    title: String,
    image: String,
    imageManager: ImageManagerRepository,
    onElementClicked: () -> Unit,
    onOptionsClicked: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onElementClicked)
            .background(StyleDictionaryColor.color_neutral_mil)
            .padding(vertical = margin_xxs),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CmImage(
            modifier = Modifier
                .padding(end = margin_xs)
                .size(cover_xxxs)
                .clip(StyleDictionaryCorners.card_artist_xxxxs),
            url = image,
            placeHolder = R.drawable.cm_placeholder_radio,
            placeHolderError = R.drawable.cm_placeholder_radio,
            contentDescription = "Radio item",
            imageManager = imageManager,
            onClick = onElementClicked
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            TextMD(
                text = title,
                textColor = StyleDictionaryColor.color_neutral_cincuenta,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(margin_xxxs))
            TextSM(
                text = indexText,
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        CmCircularButtonMD(
            modifier = Modifier.singleClick { onOptionsClicked() },
            resource = R.drawable.ic_options
        )
    }
}
