/*
 * Builds the rows of a search result list, with one composable each for songs, podcasts, artists,
 * users, albums, playlists and radio stations. Most rows follow one pattern: a full-width row
 * filled with StyleDictionaryColor.color_neutral_mil, whose weighted left part holds a cover or
 * avatar, a spacer and a text column (a one-line title over a one-line subtitle), and whose
 * unweighted right end may hold circular buttons. Taps on the cover or the text run onItemClick,
 * and the options button runs onOptionsClick. No state is kept, so each row is redrawn from its
 * parameters alone, and image loading goes through the imageManager the caller passes in.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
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
import com.fenrofen.entity.radio.RadioEvent
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.avatar_md
import com.fenrofen.ui.designtokens.cover_xxxs
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.utils.singleClick

/**
 * Song result row showing a cover, a title, and a subtitle that kindMusic may prefix. An options
 * button always follows, because onOptionsClick is required here.
 */
@Composable
fun CmSearchSongItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    kindMusic: String? = "",
    image: String,
    onItemClick: () -> Unit,
    onOptionsClick: () -> Unit,
    imageManager: ImageManagerRepository
) {


    // Compose modifiers wrap outer to inner, so clickable and background come before the caller's
    // modifier. Any padding the caller passes therefore sits inside the tappable, coloured area
    // rather than outside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = onItemClick
            )
            .background(StyleDictionaryColor.color_neutral_mil)
            .then(modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) makes this row take all the width left after the unweighted options button is
        // measured. That keeps the button at the far end and lets the text shrink instead of
        // pushing the button off screen.
        Row(
            modifier = Modifier
                .padding(vertical = margin_xxs)
                .clickable(onClick = { onItemClick() })
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The size is applied before the clip, so the cover is clipped to the cover_xxxs box
            // with the card_artist_xxxxs corners. The same onItemClick is passed, so a tap on the
            // image acts like a tap on the row.
            CmImage(
                modifier = Modifier
                    .size(cover_xxxs)
                    .clip(StyleDictionaryCorners.card_artist_xxxxs),
                url = image,
                placeHolder = com.alrarix.models.R.drawable.cm_placeholder_album,
                placeHolderError = com.alrarix.models.R.drawable.cm_placeholder_album,
                contentDescription = "Album item",
                imageManager = imageManager,
                onClick = onItemClick
            )

            Spacer(modifier = Modifier.size(margin_xs))
            // Inside the inner row, weight(1f) gives the text column whatever remains after the
            // cover and spacer. The end padding keeps a margin_xs gap between the text and the
            // options button.
            Column(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .clickable(
                        onClick = { onItemClick() }
                    )
                    .padding(end = margin_xs)
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {

                // Limiting the title to one line with an ellipsis keeps every row the same height.
                // A long title ends in "…" rather than wrapping.
                TextMD(
                    text = title,
                    textColor = StyleDictionaryColor.color_neutral_cincuenta,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )

                Spacer(modifier = Modifier.height(margin_xxxs))
                // The 20.dp minimum height matches the 20.dp download icon used in other rows. The
                // subtitle line therefore keeps the same height whether or not an icon or any text
                // is shown.
                Row(
                    Modifier.defaultMinSize(minHeight = 20.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {

                    // When kindMusic is null or empty, only the subtitle is shown. For example,
                    // kindMusic "Rock" with subtitle "Band" gives "Rock Band", while kindMusic ""
                    // with subtitle "Band" gives "Band".
                    TextSM(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        text = if (kindMusic.isNullOrEmpty()) subtitle else "$kindMusic $subtitle",
                        textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }


        // This button is unweighted, so it is measured first at its own size. SpaceBetween then
        // leaves it at the right end of the row.
        CmCircularButtonMD(
            modifier = Modifier.singleClick { onOptionsClick() },
            resource = R.drawable.ic_options
        )
    }
}

/**
 * Podcast result row with a cover, a title, and a subtitle line led by a download-state icon. It
 * has no options button, so the weighted inner row spans the full width. Neither the inner row nor
 * the text column is clickable; a tap there reaches the outer row's onItemClick.
 */
@Composable
fun CmSearchPodcastItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    image: String,
    downloadStateProvider: Int,
    onItemClick: () -> Unit,
    imageManager: ImageManagerRepository
) {


    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = onItemClick
            )
            .background(StyleDictionaryColor.color_neutral_mil)
            .then(modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .padding(vertical = margin_xxs)
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CmImage(
                modifier = Modifier
                    .size(cover_xxxs)
                    .clip(StyleDictionaryCorners.card_artist_xxxxs),
                url = image,
                placeHolder = com.draralor.imk.lib.R.drawable.cm_placeholder_podcast,
                placeHolderError = com.draralor.imk.lib.R.drawable.cm_placeholder_podcast,
                contentDescription = "Podcast item",
                imageManager = imageManager,
                onClick = onItemClick
            )

            Spacer(modifier = Modifier.size(margin_xs))

            Column(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = margin_xs)
                    .weight(1f),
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
                Row(
                    Modifier.defaultMinSize(minHeight = 20.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {

                    // downloadStateProvider is passed straight through as an Int. Because size
                    // comes before padding, the icon takes exactly 20.dp, and its drawn content
                    // shrinks by margin_xxs on the end side, which leaves the gap before the
                    // subtitle.
                    SmallRedDownloadIconComposable(
                        downloadState = downloadStateProvider,
                        modifier = Modifier
                            .size(20.dp)
                            .padding(end = margin_xxs)
                    )

                    // Unlike the song and album rows, this subtitle never takes a kindMusic
                    // prefix.
                    TextSM(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        text = subtitle,
                        textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}

/**
 * Artist result row with a cover and a title, where kindMusic is the only subtitle text. The
 * options button appears only when onOptionsClick is non-null.
 */
@Composable
fun CmSearchArtistItem(
    modifier: Modifier = Modifier,
    title: String,
    image: String,
    kindMusic: String? = "",
    onItemClick: () -> Unit,
    onOptionsClick: (() -> Unit)? = null,
    imageManager: ImageManagerRepository
) {


    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = onItemClick
            )
            .background(StyleDictionaryColor.color_neutral_mil)
            .then(modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .padding(vertical = margin_xxs)
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Here padding comes before size, so the image keeps the cover_xxxs size and the end
            // gap of margin_xs is added outside it. This replaces the Spacer the other rows use.
            // The clip comes after the size, so only the image gets the card_artist_sm corners.
            CmImage(
                modifier = Modifier
                    .padding(end = margin_xs)
                    .size(cover_xxxs)
                    .clip(StyleDictionaryCorners.card_artist_sm),
                url = image,
                placeHolder = com.alrarix.models.R.drawable.cm_placeholder_artist,
                placeHolderError = com.alrarix.models.R.drawable.cm_placeholder_artist,
                contentDescription = "Artist item",
                imageManager = imageManager,
                onClick = onItemClick
            )

            Column(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = margin_xs)
                    .weight(1f),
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
                Row(
                    Modifier.defaultMinSize(minHeight = 20.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // orEmpty turns a null kindMusic into "", so the line shows no text. The 20.dp
                    // minimum height of the enclosing row still keeps the row's height unchanged.
                    TextSM(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        text = kindMusic.orEmpty(),
                        textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }


        // With a null onOptionsClick no button is composed at all, and the weighted inner row then
        // spans the whole width.
        onOptionsClick?.let {
            CmCircularButtonMD(
                modifier = Modifier.singleClick { it() },
                resource = R.drawable.ic_options
            )
        }
    }
}
/**
 * User result row with an avatar and the user name as its single text line. isSelfUser chooses
 * which avatar composable draws the picture.
 */
@Composable
fun CmSearchUserItem(
    modifier: Modifier = Modifier,
    isSelfUser: Boolean,
    userName: String,
    photoUrl: String,
    subtitle: String,
    onItemClick: () -> Unit,
    onOptionsClick: (() -> Unit)? = null,
    imageManager: ImageManagerRepository
) {


    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = onItemClick
            )
            .background(StyleDictionaryColor.color_neutral_mil)
            .then(modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .padding(vertical = margin_xxs)
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // For the current user, CmAvatar receives userName and imageManager but not photoUrl.
            // For anyone else, CmOtherAvatar also gets photoUrl. In both cases a tap on the avatar
            // runs onItemClick and the size is avatar_md.
            if(isSelfUser){
                CmAvatar(
                    firstLetterName = userName,
                    onAvatarClick = onItemClick,
                    imageManager = imageManager,
                    size = avatar_md
                )
            }else{
                CmOtherAvatar(
                    userName = userName,
                    urlPhoto = photoUrl,
                    onAvatarClick = onItemClick,
                    imageManager = imageManager,
                    size = avatar_md
                )
            }

            Spacer(modifier = Modifier.size(margin_xs))

            // The column holds only the name, so its content is centred vertically against the
            // avatar with no subtitle line below it.
            Column(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .clickable(
                        onClick = { onItemClick() }
                    )
                    .padding(end = margin_xs)
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                TextMD(
                    text = userName,
                    textColor = StyleDictionaryColor.color_neutral_cincuenta,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

        // The button is composed only when onOptionsClick is non-null. Here it is wired through a
        // plain clickable that calls the lambda directly, unlike the singleClick used by the other
        // rows.
        onOptionsClick?.let {
            CmCircularButtonMD(
                modifier = Modifier
                    .clickable(
                        onClick = it
                    ),
                resource = R.drawable.ic_options
            )
        }

    }
}

/**
 * Album result row. It combines the song row's cover, kindMusic-prefixed subtitle and options
 * button with the podcast row's download-state icon.
 */
@Composable
fun CmSearchAlbumItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    kindMusic: String? = "",
    image: String,
    onItemClick: () -> Unit,
    onOptionsClick: () -> Unit,
    downloadStateProvider: Int,
    imageManager: ImageManagerRepository
) {


    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = onItemClick
            )
            .background(StyleDictionaryColor.color_neutral_mil)
            .then(modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .padding(vertical = margin_xxs)
                .clickable(onClick = { onItemClick() })
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CmImage(
                modifier = Modifier
                    .size(cover_xxxs)
                    .clip(StyleDictionaryCorners.card_artist_xxxxs),
                url = image,
                placeHolder = com.alrarix.models.R.drawable.cm_placeholder_album,
                placeHolderError = com.alrarix.models.R.drawable.cm_placeholder_album,
                contentDescription = "Album item",
                imageManager = imageManager,
                onClick = onItemClick
            )

            Spacer(modifier = Modifier.size(margin_xs))
            Column(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .clickable(
                        onClick = { onItemClick() }
                    )
                    .padding(end = margin_xs)
                    .weight(1f),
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
                Row(
                    Modifier.defaultMinSize(minHeight = 20.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The download icon is given onItemClick, so tapping it opens the item just as
                    // tapping the title does.
                    SmallRedDownloadIconComposable(
                        downloadState = downloadStateProvider,
                        modifier = Modifier
                            .size(20.dp)
                            .padding(end = margin_xxs),
                        onDownloadClick = onItemClick
                    )
                    // The subtitle follows the same rule as the song row. For example, kindMusic
                    // "Pop" with subtitle "Album" shows "Pop Album", and a null kindMusic shows
                    // "Album".
                    TextSM(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        text = if (kindMusic.isNullOrEmpty()) subtitle else "$kindMusic $subtitle",
                        textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
        // onOptionsClick is required here, so the album row always ends with an options button.
        CmCircularButtonMD(
            modifier = Modifier.singleClick { onOptionsClick() },
            resource = R.drawable.ic_options
        )

    }
}
/**
 * Playlist result row that shows either a single cover or a collage, with a download-state icon, a
 * kindMusic-prefixed subtitle and an options button. onLongClick is reachable only through the
 * cover or the collage. A long press on the text or the row background has no effect.
 */
@Composable
fun CmSearchPlaylistItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    kindMusic: String? = "",
    urls: List<String>,
    image: String,
    onItemClick: () -> Unit,
    onLongClick: () -> Unit,
    onOptionsClick: () -> Unit,
    downloadStateProvider: Int,
    imageManager: ImageManagerRepository
) {


    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = { onItemClick() }
            )
            .background(StyleDictionaryColor.color_neutral_mil)
            .then(modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .padding(vertical = margin_xxs)
                .clickable(onClick = { onItemClick() })
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // A single cover for at most one URL, otherwise a collage of the covers
            if (urls.size <= 1) {
                // The single cover draws from image, not from urls. With an empty list or a
                // one-element list, the picture therefore comes from the image parameter, and urls
                // is not read here.
                CmImage(
                    modifier = Modifier
                        .size(cover_xxxs)
                        .clip(StyleDictionaryCorners.card_artist_xxxxs),
                    url = image,
                    placeHolder = com.alrarix.models.R.drawable.cm_placeholder_playlist,
                    placeHolderError = com.alrarix.models.R.drawable.cm_placeholder_playlist,
                    contentDescription = "Album item",
                    imageManager = imageManager,
                    onClick = onItemClick,
                    onLongClick = onLongClick
                )
            } else {
                // With two or more URLs, for example three, the whole list is handed to the
                // collage at the same cover_xxxs size. The collage is not clipped here, so any
                // corner rounding is left to CmImageCollage.
                CmImageCollage(
                    modifier = Modifier.size(cover_xxxs),
                    urls = urls,
                    placeHolder = com.alrarix.models.R.drawable.cm_placeholder_playlist,
                    placeHolderError = com.alrarix.models.R.drawable.cm_placeholder_playlist,
                    imageManager = imageManager,
                    onClick = onItemClick,
                    onLongClick = onLongClick
                )
            }


            Spacer(modifier = Modifier.size(margin_xs))
            Column(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .clickable(
                        onClick = { onItemClick() }
                    )
                    .padding(end = margin_xs)
                    .weight(1f),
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
                Row(
                    Modifier.defaultMinSize(minHeight = 20.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // As in the album row, tapping the download icon runs onItemClick.
                    SmallRedDownloadIconComposable(
                        downloadState = downloadStateProvider,
                        modifier = Modifier
                            .size(20.dp)
                            .padding(end = margin_xxs),
                        onDownloadClick = onItemClick
                    )
                    TextSM(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        text = if (kindMusic.isNullOrEmpty()) subtitle else "$kindMusic $subtitle",
                        textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
        CmCircularButtonMD(
            modifier = Modifier.singleClick { onOptionsClick() },
            resource = R.drawable.ic_options
        )

    }
}

/**
 * Radio result row whose end holds two buttons: one drawn from radioEvent, and one for options.
 * The row is wrapped in a Column that takes no modifier, so the caller's modifier applies only to
 * the inner row.
 */
@Composable
fun CmSearchRadioItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    kindMusic: String? = "",
    image: String,
    radioEvent: RadioEvent,
    onItemClick: () -> Unit,
    onOptionsClick: () -> Unit,
    imageManager: ImageManagerRepository
) {

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This row has a background but no clickable. A tap outside the weighted inner row and the
        // two buttons does nothing.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(StyleDictionaryColor.color_neutral_mil)
                .then(modifier),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only this weighted part is clickable. It spans the cover and the text and runs
            // onItemClick.
            Row(
                modifier = Modifier
                    .padding(vertical = margin_xxs)
                    .clickable(onClick = onItemClick)
                    .weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CmImage(
                    modifier = Modifier
                        .size(cover_xxxs)
                        .clip(StyleDictionaryCorners.card_artist_xxxxs),
                    url = image,
                    placeHolder = com.draralor.imk.lib.R.drawable.cm_placeholder_radio,
                    placeHolderError = com.draralor.imk.lib.R.drawable.cm_placeholder_radio,
                    contentDescription = "Radio item",
                    imageManager = imageManager,
                    onClick = onItemClick
                )

                Spacer(modifier = Modifier.size(margin_xs))
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(end = margin_xs)
                        .weight(1f),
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
                    Row(
                        Modifier.defaultMinSize(minHeight = 20.dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        TextSM(
                            modifier = Modifier.align(Alignment.CenterVertically),
                            text = if (kindMusic.isNullOrEmpty()) subtitle else "$kindMusic $subtitle",
                            textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }

            // The icon and its tint both come from radioEvent, so the caller changes how this
            // button looks by passing a different RadioEvent. A tap on it runs onItemClick.
            CmCircularButtonMD(
                modifier = Modifier.singleClick { onItemClick() },
                resource = radioEvent.iconId,
                tintColor = radioEvent.tintColor
            )

            // The options button is unweighted like the radioEvent button before it. The two sit
            // side by side at the right end, in the order they are composed.
            CmCircularButtonMD(
                modifier = Modifier.singleClick { onOptionsClick() },
                resource = R.drawable.ic_options
            )

        }
    }
}
