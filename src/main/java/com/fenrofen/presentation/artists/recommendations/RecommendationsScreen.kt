/*
 * Shows a screen of recommended artists: a row of round artist images, a heading, a subtitle and
 * two buttons, drawn over background images chosen by window size and orientation. The stateful
 * RecommendationsScreen starts the view model once with the given response, collects its image URL
 * and status flows, shows a snackbar on error and a loader while loading, and picks labels from
 * the response's isSkipped flag. It then hands plain strings, lambdas and URLs to the stateless
 * overload, which does the layout. Both button clicks go back to the view model with the current
 * Activity, which may be null.
 */
package com.fenrofen.presentation.artists.recommendations

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.border
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenrofen.entity.artists.ArtistSelectorResponse
import com.fenrofen.entity.common.Status
import com.fenrofen.presentation.onboarding.LocalComponentsDelegate
import com.fenrofen.ui.designtokens.artist_xxs
import com.fenrofen.ui.designtokens.margin_ml
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.negative_sm
import com.fenrofen.ui.designtokens.size_onboarding_box_lg
import com.fenrofen.ui.designtokens.size_onboarding_box_md
import com.fenrofen.ui.designtokens.mobile_heading_lg
import com.fenrofen.ui.designtokens.mobile_subtitle_md
import com.fenrofen.ui.view.CmImage
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.CmOutlinedDarkButtonLg
import com.fenrofen.ui.view.CmPrimaryButtonLG
import com.fenrofen.utils.SnackbarState
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.lib.R

/**
 * Draws one image URL as a circle of size artist_xxs with a 2dp dark ring. The border comes after
 * the clip, so the ring is drawn inside the circular bounds. Loading goes through the view model's
 * imageManagerRepository, which is the only reason the view model is passed this far down.
 */
@Composable
internal fun ArtistCard(
        image: String,
        viewModel: RecommendationsViewModel,
) {
        Box(contentAlignment = Alignment.Center) {
                CmImage(
                modifier = Modifier
                        .size(artist_xxs)
                        .clip(CircleShape)
                        .border(2.dp, Color(0xFF16181D), CircleShape),
                url = image,
                contentDescription = "Recommendation Artist",
                imageManager = viewModel.imageManagerRepository
                )
        }
}

/**
 * Spacing between avatars comes from the negative_sm token. The minimum height keeps the row one
 * avatar tall even when urls is empty and no items are emitted.
 */
@Composable
private fun ArtistsRow(
        urls: List<String>,
        viewModel: RecommendationsViewModel,
) {
        LazyRow(
                modifier = Modifier.heightIn(min = artist_xxs),
                horizontalArrangement = Arrangement.spacedBy(negative_sm),
                ) {
                // Items are addressed by position and have no keys, so duplicate URLs each get
                // their own card.
                items(urls.size) { index ->
                        ArtistCard(
                        image = urls[index],
                        viewModel = viewModel
                        )
                }
        }
}

/**
 * On large windows the buttons sit side by side, with listen-later on the left. Otherwise they are
 * stacked, with play-now above listen-later, in a column 70% as wide as the parent. The caller's
 * modifier goes on the row or column, and in the compact branch it is also applied again to each
 * button.
 */
@Composable
fun ButtonsSection(
        modifier: Modifier = Modifier,
        listenLaterLabel: String,
        onListenLater: () -> Unit,
        playNowLabel: String,
        onPlayNow: () -> Unit,
        window: CmWindow
) {
        if (window.isLarge()) {
                // This spacer is outside the Row, so it is emitted into the caller's layout. It
                // gives the same top gap as the spacer inside the compact column.
                Spacer(modifier = Modifier.height(margin_sm))
                // IntrinsicSize.Min makes the row as tall as its tallest button needs. The
                // CenterVertically alignment on each button then lines up buttons whose labels
                // wrap to different heights.
                Row(
                        modifier = modifier
                                .fillMaxWidth()
                                .height(IntrinsicSize.Min)
                                .wrapContentWidth(Alignment.CenterHorizontally),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                ) {
                        // Each button has weight 1f and margin_xxs of padding on the inner side.
                        // The two halves are therefore equal, with a total gap of twice margin_xxs
                        // between them.
                        CmOutlinedDarkButtonLg(
                                modifier = Modifier
                                        .align(Alignment.CenterVertically)
                                        .padding(end = margin_xxs)
                                        .weight(1f)
                                        .fillMaxWidth(),
                                onClick = onListenLater,
                                buttonLabel = listenLaterLabel
                        )
                        CmPrimaryButtonLG(
                                modifier = Modifier
                                        .align(Alignment.CenterVertically)
                                        .padding(start = margin_xxs)
                                        .weight(1f)
                                        .fillMaxWidth(),
                                onClick = onPlayNow,
                                buttonLabel = playNowLabel,
                        )
                }
        } else {
                // The 0.7 fraction is taken of the width offered by the parent column, not of the
                // screen.
                Column(
                        modifier = modifier
                                .fillMaxWidth(0.7f),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                ) {
                        Spacer(modifier = Modifier.height(margin_sm))
                        CmPrimaryButtonLG(
                                modifier = modifier
                                        .fillMaxWidth(),
                                onClick = onPlayNow,
                                buttonLabel = playNowLabel
                        )
                        Spacer(modifier = Modifier.height(margin_xs))
                        CmOutlinedDarkButtonLg(
                                modifier = modifier
                                        .fillMaxWidth(),
                                onClick = onListenLater,
                                buttonLabel = listenLaterLabel
                        )
                }
        }
}

/**
 * Fills its parent with a gradient drawable: a portrait or landscape variant on large windows and
 * a single mobile variant otherwise. Crop scales the image to cover the whole box without
 * distortion and cuts off the overflow. The box has no content and serves only as a layer.
 */
@Composable
fun GradientBackGround(
   window: CmWindow
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painter = painterResource(
                    id = if (window.isLarge()) {
                        if (!window.isLandscape()) {
                            R.drawable.gradient_wb_portrait
                        } else R.drawable.gradient_wb_landscape
                    } else {
                        R.drawable.gradient_wb_mobile
                    }
                ),
                contentScale = ContentScale.Crop
            ),
        contentAlignment = Alignment.Center
    ) {}
}


/**
 * Requires a non-null response, because isSkipped is read from it with a non-null assertion below.
 * Default arguments supply a Hilt view model and a window measured from the current composition.
 */
@Composable
fun RecommendationsScreen(
        modifier: Modifier = Modifier,
        viewModel: RecommendationsViewModel = hiltViewModel(),
        response: ArtistSelectorResponse?,
        window: CmWindow = rememberCmWindow()
) {

        val context = LocalContext.current
        // Keyed on Unit, so the view model is initialized once per entry into composition. A later
        // change to response or context does not run it again.
        LaunchedEffect(Unit) {
                viewModel.initializeViewModel(response, context)
        }

        val componentsDelegate = LocalComponentsDelegate.current

        val imagesUrls = viewModel.imagesUrls.collectAsState().value

        // This is null when the context is not an Activity, and the click handlers then pass null
        // to the view model.
        val activity = context as? Activity

        val recommendationsFields = viewModel.recommendationsFields

        val status = viewModel.status.collectAsState().value

        // Every recomposition while the status is an error reaches this branch.
        if (status is Status.Error) {
                // Keying on the message keeps one error from showing repeated snackbars. A
                // different message starts a new effect and shows again.
                LaunchedEffect(status.message) {
                        componentsDelegate.showSnackbar(SnackbarState.ERROR, status.message)
                }
        }

        // When true, the heading and subtitle use their skipped variants. The button labels stay
        // the same either way.
        val isSkipped = response!!.isSkipped

        // The empty handler consumes back presses, so system back does nothing while this screen
        // is shown.
        BackHandler(onBack = { })

        // The loader is emitted alongside the content, not in place of it, so the screen still
        // lays out while loading.
        if (status is Status.Loading) {
                CmLoader()
        }


        // The base image is painted on this box, and GradientBackGround is drawn over it as the
        // first child. The drawable is chosen by the same large/landscape split used for the
        // gradient.
        Box(
                modifier = modifier
                        .fillMaxSize()
                        .fillMaxHeight()
                        .paint(
                                painter = painterResource(
                                        id = if (window.isLarge()) {
                                                if (!window.isLandscape()) {
                                                        R.drawable.ic_wb_portrait
                                                } else R.drawable.ic_wb_lanscape
                                        } else {
                                                R.drawable.ic_wb_mobile
                                        }
                                ),
                                contentScale = ContentScale.Crop
                        ),

        ) {

                GradientBackGround(window)

                // Vertical scrolling lets the content stay reachable on short or landscape screens
                // where the stacked column does not fit.
                Column(
                        modifier = modifier
                                .fillMaxSize()
                                .fillMaxHeight()
                                .verticalScroll(rememberScrollState()),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                ) {
                        // Calls the stateless overload below. The same modifier is passed down
                        // again, so the caller's modifier also reaches the inner Row and Column.
                        RecommendationsScreen(
                                modifier = modifier,
                                viewModel = viewModel,
                                letsStartLabel = if (isSkipped) {
                                        recommendationsFields.value.letsStartLabelSkipped
                                } else {
                                        recommendationsFields.value.letsStartLabel
                                },
                                listenLabel = if (isSkipped) {
                                        recommendationsFields.value.listenLabelSkipped
                                } else {
                                        recommendationsFields.value.listenLabel
                                },
                                listenLaterLabel = recommendationsFields.value.listenLaterButtonLabel,
                                onListenLater = {
                                        viewModel.onListenLater(
                                                activity,
                                        )
                                },
                                playNowLabel = recommendationsFields.value.playNowButtonLabel,
                                onPlayNow = { viewModel.onPlayNow(activity) },
                                imagesUrls = imagesUrls,
                                window = window
                        )
                }
        }
}

/**
 * Takes only strings, lambdas and URLs, so it can be composed in tests without the stateful setup.
 * The view model is still needed here, but only for loading images in ArtistCard.
 */
@VisibleForTesting
@Composable
fun RecommendationsScreen(
        modifier: Modifier = Modifier,
        viewModel: RecommendationsViewModel,
        letsStartLabel: String,
        listenLabel: String,
        listenLaterLabel: String,
        onListenLater: () -> Unit,
        playNowLabel: String,
        onPlayNow: () -> Unit,
        imagesUrls: List<String>,
        window: CmWindow
) {

        // Large landscape windows get the lg box width and large portrait windows get md. Compact
        // windows get no width limit, so the column follows its content and the parent.
        val boxWidth = if (window.isLarge()) {
                if (window.isLandscape()) {
                        Modifier.width(size_onboarding_box_lg)
                } else Modifier.width(size_onboarding_box_md)
        } else Modifier

        // The extra bottom padding applies only on large windows and is added after the all-sides
        // margin_xs below.
        val boxPadding = if (window.isLarge()) {
                Modifier.padding(bottom = margin_ml)
        } else Modifier

        Row(
                modifier = modifier
                        .padding(
                                margin_xs
                        )
                        .then(boxPadding),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
        ) {
                Column(
                        modifier = modifier
                                .then(boxWidth),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                    // Holds the images, texts and buttons in a top-aligned stack, with margin_xs
                    // below the last button.
                    Column(
                            modifier = Modifier
                                    .padding(bottom = margin_xs),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                            ArtistsRow(urls = imagesUrls,
                                    viewModel = viewModel)
                            Spacer(modifier = Modifier.height(margin_sm))
                            Text(text = letsStartLabel,
                                    color = Color.White,
                                    style = mobile_heading_lg,
                                    textAlign = TextAlign.Center)
                            Spacer(modifier = Modifier.height(margin_xs))
                            // The subtitle uses a grey tone to set it apart from the white heading
                            // above.
                            Text(text = listenLabel,
                                    color = Color(0xFF9BA2B0),
                                    style = mobile_subtitle_md,
                                    textAlign = TextAlign.Center)
                            Spacer(modifier = Modifier.height(margin_xs))
                            // No modifier is passed, so in compact windows the 0.7 width fraction
                            // applies to this inner column's width.
                            ButtonsSection(
                                    listenLaterLabel = listenLaterLabel,
                                    onListenLater = onListenLater,

                                    playNowLabel = playNowLabel,
                                    onPlayNow = onPlayNow,
                                    window = window
                            )
                    }
                }
        }
}
