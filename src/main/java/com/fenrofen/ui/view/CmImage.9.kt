package com.fenrofen.ui.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.layout.ContentScale
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.cover_lg
import com.fenrofen.ui.designtokens.cover_md
import com.fenrofen.ui.designtokens.cover_xl

// Three composable collage variants (LG, MD, XL) that place CmBaseImageCollage
// inside a clipped, clickable column of a fixed cover size.
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CmImageCollageLG(
    modifier: Modifier = Modifier,
    urls: List<String>,
    @DrawableRes placeHolder : Int,
    @DrawableRes placeHolderError : Int,
    imageManager: ImageManagerRepository,
    contentScale: ContentScale? = null,
    alpha: Float = DefaultAlpha,
    onClick: () -> Unit, // Function that will be triggered on regular click
    onLongClick: () -> Unit  // Function that will be triggered on long click
){

    // Order matters here. Size comes first, so a size in the caller's modifier, applied later
    // through then, cannot grow or shrink the cover past cover_lg. Clipping before
    // combinedClickable keeps the press ripple and touch feedback inside the rounded card corners.
    // The caller's padding lands inside the clickable, clipped area.
    Column(
        modifier = Modifier
            .size(cover_lg)
            .clip(StyleDictionaryCorners.card_artist_xxxs)
            .combinedClickable(
                onLongClick = onLongClick,
                onClick = onClick
            )
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // Every argument except modifier and the click handlers is passed through unchanged,
        // including a null contentScale.
        CmBaseImageCollage(
            urls = urls,
            placeHolder = placeHolder,
            placeHolderError = placeHolderError,
            contentScale = contentScale,
            imageManager = imageManager,
            alpha = alpha
        )
    }

}

/**
 * Same layout as the LG variant; only the fixed size token differs.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CmImageCollageMD(
    modifier: Modifier = Modifier,
    urls: List<String>,
    @DrawableRes placeHolder : Int,
    @DrawableRes placeHolderError : Int,
    imageManager: ImageManagerRepository,
    contentScale: ContentScale? = null,
    alpha: Float = DefaultAlpha,
    onClick: () -> Unit, // Function that will be triggered on regular click
    onLongClick: () -> Unit  // Function that will be triggered on long click
){

    // The cover_md size is set before the caller's modifier, so that modifier cannot override the
    // cover size.
    Column(
        modifier = Modifier
            .size(cover_md)
            .clip(StyleDictionaryCorners.card_artist_xxxs)
            .combinedClickable(
                onLongClick = onLongClick,
                onClick = onClick
            )
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        CmBaseImageCollage(
            urls = urls,
            placeHolder = placeHolder,
            placeHolderError = placeHolderError,
            contentScale = contentScale,
            imageManager = imageManager,
            alpha = alpha
        )
    }

}

/**
 * Same layout as the LG variant, sized with cover_xl.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CmImageCollageXL(
    modifier: Modifier = Modifier,
    urls: List<String>,
    @DrawableRes placeHolder : Int,
    @DrawableRes placeHolderError : Int,
    imageManager: ImageManagerRepository,
    contentScale: ContentScale? = null,
    alpha: Float = DefaultAlpha,
    onClick: () -> Unit, // Function that will be triggered on regular click
    onLongClick: () -> Unit  // Function that will be triggered on long click
){

    // The clip sits between size and combinedClickable, so click feedback follows the
    // card_artist_xxxs corners at this size too.
    Column(
        modifier = Modifier
            .size(cover_xl)
            .clip(StyleDictionaryCorners.card_artist_xxxs)
            .combinedClickable(
                onLongClick = onLongClick,
                onClick = onClick
            )
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        CmBaseImageCollage(
            urls = urls,
            placeHolder = placeHolder,
            placeHolderError = placeHolderError,
            contentScale = contentScale,
            imageManager = imageManager,
            alpha = alpha
        )
    }

}
