/*
 * Shows a header stacked vertically and centred horizontally: a circular image sized by imageSize,
 * a gap of spaceImage, then the title as a heading. The caller supplies both sizes and the
 * ImageManagerRepository, which goes straight to CmImage, so the header keeps no state of its own.
 */
package com.fenrofen.presentation.artists.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.view.CmImage
import com.fenrofen.ui.view.HeadingXS

@Composable
fun ArtistDetailHeader(
    url: String,
    imageSize: Dp,
    spaceImage: Dp,
    title: String,
    imageManager: ImageManagerRepository,
    ) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Clipping to CircleShape after fixing the size gives a circle whose diameter is
        // imageSize; for example, 96.dp gives a 96.dp round image.
        CmImage(url = url, contentDescription = "Artist image", modifier = Modifier
            .size(imageSize)
            .clip(shape = CircleShape), imageManager = imageManager)
        // The Spacer is square, but inside a Column only its height separates the image from the
        // title.
        Spacer(modifier = Modifier.size(spaceImage))
        HeadingXS(text = title, textColor = StyleDictionaryColor.color_neutral_cincuenta)
    }
}
