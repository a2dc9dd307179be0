package com.fenrofen.ui.view

import android.content.Context
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import coil.ImageLoader
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.cover_xl
import com.fenrofen.utils.ui.CmWindow
import java.io.File

/**
 * Must be assigned before CmCircularImageXL composes; reading an uninitialized lateinit in testTag
 * throws UninitializedPropertyAccessException.
 */
private lateinit var CmCircularImageTag: String

@Composable
private fun CmCircularImageXL(
    url: String,
    context: Context,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onGetFile: () -> File,
    alpha: Float = 1.0f,
    placeHolder: Int,
    placeHolderError: Int,
    contentDescription: String,
    imageLoader: ImageLoader?,
) {
    // Clip comes before combinedClickable so the press ripple is drawn inside the rounded corner
    // shape rather than the full square.
    Column(
        modifier = Modifier
            .size(cover_xl)
            .clip(StyleDictionaryCorners.card_artist_sm)
            .combinedClickable(
                onLongClick = onLongClick,
                onClick = onClick
            )
            .testTag(CmCircularImageTag),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // onGetFile is passed through uninvoked, so no file is resolved during composition here.
        BaseCmSingleImage(
            url = url,
            context = context,
            placeHolder = placeHolder,
            placeHolderError = placeHolderError,
            getFile = onGetFile,
            imageLoader = imageLoader,
            contentDescription = contentDescription,
            alpha = alpha
        )
    }
}

// Picks the banner size variant from the window size class and orientation.
@Composable
fun CmGenreBanner(
    title: String, subtitle: String, window: CmWindow, onClick: (() -> Unit)? = {},
    onLongClick: (() -> Unit)? = {}, imageUrl: String? = null, imageManager: ImageManagerRepository
) {
    // Only large windows branch on orientation; every other window size gets the SM banner whether
    // portrait or landscape.
    if (window.isLarge()) {
        if (window.isLandscape()) {
            CmGenreBannerXL(
                onClick,
                onLongClick,
                imageUrl,
                title,
                subtitle,
                imageManager = imageManager
            )
        } else {
            CmGenreBannerLG(
                onClick,
                onLongClick,
                imageUrl,
                title,
                subtitle,
                imageManager = imageManager
            )
        }
    } else {
        CmGenreBannerSM(
            onClick,
            onLongClick,
            imageUrl,
            title,
            subtitle,
            imageManager = imageManager
        )
    }
}
