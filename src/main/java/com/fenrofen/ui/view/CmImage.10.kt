package com.fenrofen.ui.view

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.rememberAsyncImagePainter
import com.alrarix.utils.UserNameUtil
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.avatar_sm
import com.fenrofen.utils.isValidString
import com.fenrofen.utils.ui.CmWindow
import com.makeramen.roundedimageview.RoundedImageView
import com.draralor.imk.lib.R
import com.draralor.imk.utils.Util

@Composable
fun CmOtherAvatar(
        userName: String,
        urlPhoto: String,
        onAvatarClick: () -> Unit,
        imageManager: ImageManagerRepository,
        size: Dp = avatar_sm
) {
    // Only whether this is null matters: a non-null result picks the photo branch below.
    val facebookProfileImg = remember { imageManager.getFacebookProfileImg(urlPhoto) }
    // A triple of model, image loader and content scale, used by the fallback image in the final
    // branch.
    val placeHolderImage = remember { imageManager.getPlaceHolder() }

    Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
    ) {
        if (facebookProfileImg != null) {
            // Loading the photo and setting the click listener both happen in the factory, so they
            // run only when the view is built. There is no update block.
            AndroidView(
                    factory =
                            remember(urlPhoto, onAvatarClick) {
                                { context: Context ->
                                    RoundedImageView(context).apply {
                                        cornerRadius = 16f
                                        // With the square Modifier.size below, the oval view is
                                        // drawn as a circle.
                                        setOval(true)
                                        // The trailing block sets the circular placeholder
                                        // resource on this same view.
                                        UserNameUtil.loadFacebookImage(urlPhoto, this) {
                                            setImageResource(R.drawable.cm_placeholder_avatar_circle)
                                        }
                                        setOnClickListener { onAvatarClick() }
                                    }
                                }
                            },
                    modifier = Modifier.size(size),
            )
        } else if (userName.isValidString()) {
            // No profile photo: show an image built from the first letter of the user name
            CmImage(
                    mod = Modifier.size(size).clip(CircleShape),
                    urlImage = Util.getFirstLetterImageUrl(userName),
                    widthPlaceHolder = R.drawable.cm_placeholder_avatar_circle,
                    isImageCircle = true,
                    contentDescription = "Cm image collage one pic",
                    drawablePlaceholder = R.drawable.cm_placeholder_avatar_circle,
                    onImageClick = onAvatarClick,
                    imageManager = imageManager,
            )
        } else {
            // This branch is used when there is no photo and the user name is not a valid string.
            Image(
                    painter =
                            rememberAsyncImagePainter(
                                    model = placeHolderImage.first,
                                    imageLoader = placeHolderImage.second,
                                    contentScale = placeHolderImage.third
                            ),
                    contentDescription = "default profile icon",
                    modifier =
                            Modifier.clickable(onClick = onAvatarClick).size(size).clip(
                                    CircleShape
                            ),
                    contentScale = ContentScale.Crop
            )
        }
    }
}

// Picks the banner layout by window size
@Composable
fun CmSimplifiedGenreBanner(
        title: String,
        subtitle: String,
        window: CmWindow,
        onClick: (() -> Unit)? = {},
        onLongClick: (() -> Unit)? = {},
        imageUrl: String? = null,
        imageManager: ImageManagerRepository
) {
    when {
        // Large windows get the MD layout and every other size gets SM. The nullable click
        // handlers are passed on unchanged.
        window.isLarge() ->
                CmSimplifiedGenreBannerMD(
                        onClick,
                        onLongClick,
                        imageUrl,
                        title,
                        subtitle,
                        imageManager
                )
        else ->
                CmSimplifiedGenreBannerSM(
                        onClick,
                        onLongClick,
                        imageUrl,
                        title,
                        subtitle,
                        imageManager
                )
    }
}
