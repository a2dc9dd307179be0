package com.fenrofen.ui.view

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import com.alrarix.utils.UserNameUtil
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.avatar_sm
import com.fenrofen.ui.designtokens.contents_sm
import com.fenrofen.ui.designtokens.contents_xl
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.utils.isValidString
import com.makeramen.roundedimageview.RoundedImageView
import com.draralor.imk.application.MyApplication
import com.draralor.imk.lib.R
import com.draralor.imk.model.User
import com.draralor.imk.utils.Util
import java.io.File

@Composable
private fun CmAddonImageXL(
    url: String,
    context: Context,
    onGetFile: () -> File,
    onClick: () -> Unit,
    imageLoader: ImageLoader,
) {
    // Clipping before clickable keeps the ripple inside the card's rounded corners.
    Box(
        modifier = Modifier
            .size(width = contents_sm, height = contents_xl)
            .clip(StyleDictionaryCorners.card_artist_xxxs)
            .clickable { onClick() },
        contentAlignment = Alignment.TopStart
    ) {
        // The same drawable serves as placeholder and error, so a failed load looks like one still
        // loading.
        BaseCmSingleImage(
            url = url,
            context = context,
            placeholderRes = R.drawable.cm_placeholder_addon,
            errorRes = R.drawable.cm_placeholder_addon,
            onGetFile = onGetFile,
            imageLoader = imageLoader,
            contentDescription = "CM Addon XL"
        )

        // Declared after the image so it draws on top, inset by margin_xxs from the bottom-end
        // corner.
        Icon(
            painter = painterResource(id = R.drawable.exlusive_icon),
            contentDescription = "Addon icon",
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(
                    end = margin_xxs,
                    bottom = margin_xxs
                )

        )
    }
}

/**
 * <p>
 * This method will load the picture profile through an imageUrl
 * </p>
 */
@Composable
fun CmAvatar(
    firstLetterName: String,
    onAvatarClick: () -> Unit,
    imageManager: ImageManagerRepository,
    size: Dp = avatar_sm,
) {
    // Read once per composition; later changes to the repository values are not reflected until
    // this leaves and re-enters composition.
    val fbPicsPreview = remember { imageManager.facebookProfileImg }
    val placeHolder = remember { imageManager.placeHolder }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A non-null facebookProfileImg only picks this branch; the picture shown is the stored
        // userPhoto from shared preferences.
        if (fbPicsPreview != null) {
            // The factory runs only once per view, so the click listener and photo are bound at
            // creation and later onAvatarClick values are not picked up.
            AndroidView(
                factory = { context ->
                    RoundedImageView(context).apply {
                        cornerRadius = 16f
                        isOval = true
                        val myProfilePicUrl =
                            User.loadSharedPreference(MyApplication.getAppContext()).userPhoto
                        UserNameUtil.loadFacebookImage(
                            myProfilePicUrl,
                            this, // this is the view from factory
                            cmAvatarImageCallback(this),
                        )
                        setOnClickListener(
                            cmAvatarClickListener(
                                onAvatarClick = onAvatarClick,
                            )
                        )
                    }
                },
                modifier = Modifier.size(size)
            )
        } else {
            // Names that fail isValidString fall through to the repository's default placeholder
            // image.
            if (isValidString(firstLetterName)) {
                val mImageUrl = Util.getFirstLetterImageUrl(firstLetterName)
                CmImage(
                    modifier = Modifier
                        .size(size)
                        .clip(CircleShape),
                    url = mImageUrl,
                    placeholderRes = R.drawable.cm_placeholder_avatar_circle,
                    errorRes = R.drawable.cm_placeholder_avatar_circle,
                    circle = true,
                    imageManager = imageManager,
                    contentDescription = "Cm image collage one pic",
                    onClick = onAvatarClick
                )
            } else {
                // The ripple is square because clickable comes before clip, while the picture
                // itself is cut to a circle.
                Image(
                    painter = rememberAsyncImagePainter(
                        model = placeHolder.first,
                        imageLoader = placeHolder.second,
                        contentScale = placeHolder.third
                    ),
                    contentDescription = "default profile icon",
                    modifier = Modifier
                        .clickable { onAvatarClick() }
                        .size(size)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}
