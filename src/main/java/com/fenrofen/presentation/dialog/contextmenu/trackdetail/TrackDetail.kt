/*
 * Shows a track's details as a contextual menu, driven by the view model's status flow. The public
 * TrackDetail starts one detail request, shows a loader while the status is Loading, and on
 * Success joins the artist and songwriter names into strings. It then calls the private
 * TrackDetail overload, which fills the menu's header slot with TrackDetailHeader and its body
 * with TrackDetailInfo. TrackDetailInfo draws one labelled row per field through TrackDetailItem.
 * Missing detail values become empty strings, so a null detail still renders a menu with blank
 * content.
 */
package com.fenrofen.presentation.dialog.contextmenu.trackdetail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.alrarix.models.PhonogramDetail
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.dialog.TrackDetailFields
import com.fenrofen.presentation.dialog.contextmenu.ContextualMenuScope
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.size_button_md
import com.fenrofen.ui.view.CmImage
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.ParagraphSM
import com.fenrofen.ui.view.ParagraphXS
import com.fenrofen.ui.view.TextMD
import com.fenrofen.utils.isValidString
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.lib.R

@Composable
fun TrackDetail(
    viewModel: TrackDetailDialogViewModel,
    phonogramId: String,
    onDismiss: () -> Unit,
    imageManager: ImageManagerRepository
) {
    // The context is read here because composition locals can only be read during composition, not
    // inside the effect's coroutine that needs it.
    val mContext = LocalContext.current
    val fields = viewModel.fields
    val phonogramStatus = viewModel.phonogramStatus

    // Converting the flow to State makes the when below recompose each time the view model emits a
    // new status.
    val phonogramState = phonogramStatus.collectAsState()
    // Keyed on Unit, the request is launched once when this enters composition; a later change of
    // phonogramId alone does not trigger a new request.
    LaunchedEffect(Unit) { viewModel.requestTrackDetail(mContext, phonogramId) }
    // Only Loading and Success draw anything; any other status leaves this composable empty.
    when (phonogramState.value) {
        is Status.Loading -> {
            CmLoader()
        }
        is Status.Success -> {
            // An explicit cast is needed because the value comes from a State getter, which Kotlin
            // cannot smart-cast after the is check; data is still treated as nullable.
            val phonogramDetail = (phonogramState.value as Status.Success<PhonogramDetail>).data
            // With a null detail, orEmpty hands pareListToString an empty list rather than null,
            // and an artists result of null falls back to an empty string.
            val artists = viewModel.pareListToString(phonogramDetail?.artists.orEmpty()) {
                name
            } ?: ""
            val authorsNames = viewModel.pareListToString(phonogramDetail?.songwriters.orEmpty()) {
                name
            }
            // Resolves to the private overload by its argument types, not recursively to this
            // function.
            TrackDetail(artists, authorsNames, fields, phonogramDetail, onDismiss, imageManager)
        }
        else -> {}
    }
}

@Composable
fun TrackDetailHeader(
    modifier: Modifier,
    urlImage: String,
    trackName: String,
    artistName: String,
    onDismiss: () -> Unit,
    imageManager: ImageManagerRepository
) {
    // The image, text column and close icon are emitted side by side without a wrapper, so the
    // calling scope decides how they are laid out.
    CmImage(
        modifier = Modifier.size(size_button_md),
        url = urlImage,
        placeHolder = R.drawable.cm_placeholder_music,
        placeHolderError = R.drawable.cm_placeholder_music,
        contentDescription = "Track cover",
        imageManager = imageManager
    )
    // Only this column receives the caller's modifier, so any weight or width it carries applies
    // to the text and not to the image or icon.
    Column(
        modifier = modifier.padding(start = margin_xs),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TextMD(
            text = trackName,
            textColor = StyleDictionaryColor.color_neutral_cero,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Row(
            modifier = Modifier.padding(top = 2.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ParagraphXS(
                modifier = Modifier.padding(end = 6.dp),
                text = artistName,
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
    // Tapping the icon only calls onDismiss; closing the menu is left to whoever supplied that
    // callback.
    Icon(
        painter = painterResource(id = R.drawable.btn_close_white),
        contentDescription = "Close",
        modifier = Modifier.clickable(onClick = onDismiss),
        tint = StyleDictionaryColor.color_neutral_cero
    )
}

@Composable
fun TrackDetailInfo(
    durationTitle: String,
    durationContent: String,
    artistTitle: String,
    artistsContent: String,
    authorsTitle: String,
    authorsContent: String,
    albumTitle: String,
    albumContent: String,
    discographyText: String,
    discographyContent: String,
    yearText: String,
    yearContent: String,
) {
    // The first five rows get margin_xs below them as spacing before the next row.
    TrackDetailItem(padding = margin_xs, title = durationTitle, content = durationContent)
    TrackDetailItem(padding = margin_xs, title = artistTitle, content = artistsContent)
    TrackDetailItem(padding = margin_xs, title = authorsTitle, content = authorsContent)
    TrackDetailItem(padding = margin_xs, title = albumTitle, content = albumContent)
    TrackDetailItem(padding = margin_xs, title = discographyText, content = discographyContent)
    // The year row keeps the default 0.dp padding so no gap trails the last row.
    TrackDetailItem(title = yearText, content = yearContent)
}

@Composable
fun TrackDetailItem(padding: Dp = 0.dp, title: String, content: String) {
    // A row is skipped entirely when its label fails isValidString; the content is not checked, so
    // a valid label with empty content still shows its title.
    if (title.isValidString()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = padding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ParagraphSM(
                    text = title,
                    textColor = StyleDictionaryColor.color_neutral_cuatrocientos
                )
                ParagraphSM(
                    modifier = Modifier.padding(top = margin_xxs),
                    text = content,
                    textColor = StyleDictionaryColor.color_neutral_cero
                )
            }
        }
    }
}

@Composable
private fun TrackDetail(
    artists: String,
    authors: String,
    fields: TrackDetailFields,
    detail: PhonogramDetail?,
    onDismiss: () -> Unit,
    imageManager: ImageManagerRepository
) {
    // The remembered window is passed to build, so the menu is created against the same window
    // across recompositions.
    val window = rememberCmWindow()

    // Both separator flags are enabled, adding spacing at the separator and below it.
    ContextualMenuScope.Builder()
        .separatorSpacing(true)
        .separatorBottomSpacing(true)
        .build(window)
        .ContextualMenu({
            // The header shows only the first artist, while the body lists every artist through
            // the joined string.
            TrackDetailHeader(
                it,
                detail?.album?.cover ?: "",
                detail?.name ?: "",
                detail?.artists?.firstOrNull()?.name ?: "",
                onDismiss,
                imageManager = imageManager
            )
        }, {
            // Arguments are positional and alternate label, value; swapping any pair would put a
            // value under the wrong label.
            TrackDetailInfo(
                fields.durationLabel,
                detail?.duration ?: "",
                fields.artistsLabel,
                artists,
                fields.authorsLabel,
                authors,
                fields.albumLabel,
                detail?.album?.name ?: "",
                fields.discographyLabel,
                detail?.recordLabel ?: "",
                fields.yearLabel,
                detail?.year ?: ""
            )
        })
}
