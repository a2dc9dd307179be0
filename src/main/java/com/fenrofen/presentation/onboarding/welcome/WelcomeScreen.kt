/*
 * Builds the onboarding welcome screen in Jetpack Compose: a full-screen background image, a
 * gradient layer over it holding a logo and an optional country selector, and a centred block with
 * title, subtitle and two action buttons. WelcomeScreen starts the model with the context and
 * checks the country once. It then hands the model and callbacks to GradientBackGround, which
 * composes CenterElements; that loads the field values and picks the button layout. Window size
 * and orientation from CmWindow choose drawables, widths, paddings and arrangement. Both buttons
 * notify the model before calling redirectPhoneScreen.
 */
package com.fenrofen.presentation.onboarding.welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenrofen.entity.welcome.WelcomeFields
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.ui.designtokens.size_onboarding_box_lg
import com.fenrofen.ui.designtokens.size_onboarding_box_md
import com.fenrofen.ui.view.CmOutlinedButtonLG
import com.fenrofen.ui.view.CmOutlinedDarkButtonLg
import com.fenrofen.ui.view.CmPrimaryButtonLG
import com.fenrofen.ui.view.HeadingMD
import com.fenrofen.ui.view.SubtitleXS
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.lib.R

@Composable
private fun CenterElements(
    model: WelcomeViewModel,
    redirectPhoneScreen: () -> Unit,
    window: CmWindow,
) {
    // LaunchedEffect keyed on Unit runs getFieldValues once when CenterElements enters
    // composition, not on each recomposition; it runs again only if the composable leaves and
    // re-enters the tree.
    LaunchedEffect(Unit) {
        model.getFieldValues()
    }

    // welcomeFields is a MutableState, so reading .value below makes the texts and button labels
    // recompose whenever the model replaces the fields.
    val welcomeFields = model.welcomeFields

    // Both vals are declared without a value, so Kotlin requires every branch below to assign each
    // exactly once.
    val boxModifier: Modifier
    val arrangment: Arrangement.Vertical
    // Large windows get a fixed-width column spaced around the vertical centre: the md width in
    // portrait and the lg width in landscape. Any other window fills the screen and stacks its
    // content from the bottom.
    if (window.isLarge()) {
        if (!window.isLandscape()) { // large y portrait
            boxModifier = Modifier
                .width(size_onboarding_box_md)
                .padding(
                    start = margin_sm,
                    top = margin_md,
                    end = margin_sm,
                    bottom = margin_md,
                )
        } else { // large y landscape
            boxModifier = Modifier
                .width(size_onboarding_box_lg)
                .padding(
                    start = margin_sm,
                    top = margin_md,
                    end = margin_sm,
                    bottom = margin_md,
                )
        }
        arrangment = Arrangement.spacedBy(margin_sm, Alignment.CenterVertically)
    } else { // mobile
        // Padding comes before fillMaxSize, so the column fills the space left inside the margins.
        boxModifier = Modifier
            .padding(
                start = margin_xs,
                top = margin_sm,
                end = margin_xs,
                bottom = margin_sm,
            )
            .fillMaxSize()
        // Alignment.Bottom pushes the logo, texts and buttons down to the lower edge on small
        // screens.
        arrangment = Arrangement.spacedBy(margin_xs, Alignment.Bottom)
    }

    Column(
        modifier = boxModifier,
        verticalArrangement = arrangment,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.drawable.new_cm_logo),
            contentDescription = "claro_musica",
        )

        HeadingMD(
            modifier = Modifier.fillMaxWidth(),
            text = welcomeFields.value.titleText,
            textColor = StyleDictionaryColor.color_neutral_cero,
            textAlign = TextAlign.Center,
        )

        SubtitleXS(
            modifier = Modifier.fillMaxWidth(),
            text = welcomeFields.value.subtitleText,
            textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
            textAlign = TextAlign.Center,
        )

        // The row layout is used when the window is large or in landscape; only small portrait
        // windows stack the buttons. For example, a small phone turned to landscape gets the row.
        if (window.isLarge() || window.isLandscape()) {
            WelcomeButtonsHorizontal(welcomeFields, model, redirectPhoneScreen)
        } else {
            WelcomeButtonsVertical(welcomeFields, model, redirectPhoneScreen)
        }
    } // End Column
}

@Composable
fun GradientBackGround(
    viewModel: WelcomeViewModel,
    redirectPhoneScreen: () -> Unit,
    redirectCountriesScreen: () -> Unit,
    window: CmWindow,
) {
    // Gradient overlay drawn over the outer background; it follows the same large/landscape split
    // as WelcomeScreen.
    val image: Painter
    if (window.isLarge()) {
        image =
            if (!window.isLandscape()) {
                painterResource(id = R.drawable.gradient_wb_portrait)
            } else {
                painterResource(id = R.drawable.gradient_wb_landscape)
            }
    } else {
        image = painterResource(id = R.drawable.gradient_wb_mobile)
    }
    // ContentScale.Crop scales the image to cover the whole box and cuts off any overflow.
    Box(
        modifier =
        Modifier
            .fillMaxSize()
            .paint(image, contentScale = ContentScale.Crop),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier =
            Modifier
                .padding(
                    top = margin_xs,
                    start = margin_xs,
                )
                .align(Alignment.TopStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Image(
                painter = painterResource(id = R.drawable.cm_logo),
                contentDescription = "Cm Logo",
                modifier =
                Modifier
                    .height(size_icon_md),
            )
        }

        // The selector is shown only when the model's country value is non-zero; zero hides it.
        val country = viewModel.isoCountryCode
        if (country.value != 0) {
            // clickable is placed before padding, so the padded margin around the selector also
            // responds to taps. align pins it to the box's top-right corner.
            SelectCountry(
                redirectCountriesScreen,
                Modifier
                    .clickable { redirectCountriesScreen() }
                    .align(Alignment.TopEnd)
                    .padding(
                        top = margin_xs,
                        end = margin_xs,
                    ),
                country.value,
            )
        }

        // As the last child of the Box, CenterElements is drawn above the logo and the selector
        // and is centred by the box's contentAlignment.
        CenterElements(viewModel, redirectPhoneScreen, window)
    }
}

/**
 * Row variant with fixed 140 dp and 160 dp widths, which are independent of the window width. The
 * enter button sits on the left and the primary button on the right, separated by margin_xs.
 */
@Composable
private fun WelcomeButtonsHorizontal(
    state: MutableState<WelcomeFields>,
    model: WelcomeViewModel,
    redirectPhoneScreen: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        CmOutlinedDarkButtonLg(
            Modifier
                .width(140.dp),
            true,
            state.value.btnEnterText,
            {
                // The model is told about the click before navigation starts.
                model.clickBtnEnter()
                redirectPhoneScreen()
            },
        )
        Spacer(Modifier.size(margin_xs))
        CmPrimaryButtonLG(
            modifier = Modifier.width(160.dp),
            isEnabled = true,
            buttonLabel = state.value.btnListenFreeText,
            onClick = {
                model.clickBtnFree()
                redirectPhoneScreen()
            },
        )
    }
}

/**
 * Emits the two buttons straight into the caller's Column, so that column's spacedBy arrangement
 * separates them. The primary listen-free button comes first, then the outlined enter button.
 */
@Composable
private fun WelcomeButtonsVertical(
    state: MutableState<WelcomeFields>,
    model: WelcomeViewModel,
    redirectPhoneScreen: () -> Unit,
) {
    CmPrimaryButtonLG(
        modifier = Modifier.fillMaxWidth(),
        isEnabled = true,
        buttonLabel = state.value.btnListenFreeText,
        onClick = {
            model.clickBtnFree()
            redirectPhoneScreen()
        },
    )
    CmOutlinedButtonLG(
        modifier = Modifier.fillMaxWidth(),
        isEnabled = true,
        buttonLabel = state.value.btnEnterText,
        onClick = {
            model.clickBtnEnter()
            redirectPhoneScreen()
        },
        contentColor = StyleDictionaryColor.color_neutral_cero,
        borderColor = StyleDictionaryColor.color_neutral_quinientos,
    )
}

/**
 * Entry point: the model defaults to a Hilt-provided instance and the window to rememberCmWindow,
 * so callers need only supply the two navigation callbacks.
 */
@Composable
fun WelcomeScreen(
    model: WelcomeViewModel = hiltViewModel(),
    redirectPhoneScreen: () -> Unit,
    redirectCountriesScreen: () -> Unit,
    window: CmWindow = rememberCmWindow(),
) {
    val context = LocalContext.current
    // Runs once per entry into composition and passes the current Android context to the model.
    LaunchedEffect(Unit) {
        model.init(context)
    }

    // Base background image. GradientBackGround paints its own image on top of it inside this box.
    val image: Painter
    if (window.isLarge()) {
        image =
            if (!window.isLandscape()) {
                painterResource(id = R.drawable.ic_wb_portrait)
            } else {
                painterResource(id = R.drawable.ic_wb_lanscape)
            }
    } else {
        image = painterResource(id = R.drawable.ic_wb_mobile)
    }

    Box(
        modifier =
        Modifier
            .fillMaxSize()
            .paint(image, contentScale = ContentScale.Crop),
        contentAlignment = Alignment.Center,
    ) {
        // validateIsoCountry is launched once while this box is composed; what it sets is read
        // through isoCountryCode in GradientBackGround.
        LaunchedEffect(Unit) {
            model.validateIsoCountry()
        }

        // The countries callback first reports the icon click to the model and then navigates, so
        // every path to the country screen goes through clickIconCountries.
        GradientBackGround(
            model,
            redirectPhoneScreen,
            { model.clickIconCountries(); redirectCountriesScreen() },
            window,
        )
    } // end background box
}
