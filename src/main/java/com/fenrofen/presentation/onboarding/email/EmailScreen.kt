/*
 * Renders the email step of onboarding. The stateful EmailScreen reads its text, button state,
 * labels and a status flow from EmailViewModel, and reacts to that status: it navigates once on
 * Navigate, shows a snackbar on Error and shows a loader on Loading. Drawing is handed to the
 * stateless EmailScreen overload, which takes plain values and callbacks. That overload sizes its
 * layout from the window and stacks EmailScreenTextFieldContent above EmailBottomSection. Typing,
 * the keyboard Done key, the next button and legal-link taps all flow back to the view model or to
 * the navigation lambdas.
 */
package com.fenrofen.presentation.onboarding.email

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.annotation.VisibleForTesting
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.legal.TypeLegalInformation
import com.fenrofen.presentation.onboarding.LocalComponentsDelegate
import com.fenrofen.presentation.onboarding.mobile.TermsAndPrivacyPolicy
import com.fenrofen.presentation.onboarding.navigation.OnBoardingScreens
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_ml
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.mobile_text_sm
import com.fenrofen.ui.designtokens.size_onboarding_box_lg
import com.fenrofen.ui.designtokens.size_onboarding_box_md
import com.fenrofen.ui.view.CmBackToolbar
import com.fenrofen.ui.view.CmCircularButtonLG
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.HeadingMD
import com.fenrofen.ui.view.TextMD
import com.fenrofen.utils.SnackbarState
import com.fenrofen.utils.isValidString
import com.fenrofen.utils.openWebPage
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow
import de.charlex.compose.HtmlText
import com.draralor.imk.lib.R

/**
 * These three colors are used only by the outlined text field's color set below.
 */
private val backgroundColor = StyleDictionaryColor.color_neutral_novecientos
private val textEditColor = StyleDictionaryColor.color_neutral_cero
private val placeHolderColor = StyleDictionaryColor.color_neutral_quinientos

@Composable
fun EmailScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    viewModel: EmailViewModel = hiltViewModel(),
    navigateToLegalInformationScreen: (String) -> Unit,
    navigateToPasswordScreen: (String) -> Unit
) {
    val context = LocalContext.current

    // Keyed on Unit, so initialization and screen-name reporting run once each time this screen
    // enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.initializeViewModel()
        viewModel.sendScreenName(context)
    }

    val cmDelegate = LocalComponentsDelegate.current
    val emailValue = viewModel.textFieldValue

    val navigated = viewModel.hasNavigated
    val checkFab = viewModel.isFabEnabled
    val emailFieldValues = viewModel.emailFields
    // The initial value is null, so until the flow emits, none of the status branches below match
    // and only the form is drawn.
    val status = viewModel.status.collectAsState(null).value

    // Navigation runs directly during composition. The hasNavigated check is what keeps a
    // recomposition that still sees the same Navigate status from calling navigateToPasswordScreen
    // again. onNavigate is called right after the call.
    if (status is Status.Navigate && !navigated.value) {
        navigateToPasswordScreen(status.route)
        viewModel.onNavigate()
    }

    if (status is Status.Error) {
        // Keyed on the message, so one error is shown once while it stays composed. If the status
        // changes and later returns to Error with the same text, the effect re-enters composition
        // and shows it again.
        LaunchedEffect(status.message) {
            cmDelegate.showSnackbar(
                SnackbarState.ERROR,
                status.message
            )
        }
    }

    // The loader is added alongside the form rather than replacing it, so the field and button are
    // still composed while loading.
    if (status is Status.Loading) {
        CmLoader()
    }

    // The Column scrolls vertically, so content taller than the screen stays reachable.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState(), enabled = true)
            .height(IntrinsicSize.Max),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A fresh Modifier is passed here, so the caller's modifier only affects the outer Column.
        EmailScreen(
            modifier = Modifier,
            headingLabel = emailFieldValues.value.headingText,
            textFieldEmailPlaceholder = emailFieldValues.value.placeHolderText,
            textFieldEmailInput = emailValue.value,
            onFieldEmailInputChange = viewModel::onTextValueChange,
            onKeyboardKeyDone = viewModel::onKeyboardKeyDone,
            isEnabled = checkFab.value,
            onToggle = viewModel::onNextClick,
            onBack = onBack,
            bookClaims = emailFieldValues.value.bookClaims,
            termsAndPrivacyText = emailFieldValues.value.termsAndPrivacyText,
            onClickDetected = { typeUrl ->
                when (typeUrl) {
                    "isTerms" -> navigateToLegalInformationScreen(
                        OnBoardingScreens.LegalInformation.createRoute(
                            TypeLegalInformation.TERMS_CONDITIONS
                        )
                    )

                    "isPortal" ->
                        context.openWebPage(
                            viewModel.portalPrivacyUrl
                        )

                    else -> navigateToLegalInformationScreen(
                        OnBoardingScreens.LegalInformation.createRoute(
                            TypeLegalInformation.PRIVACY_POLIES
                        )
                    )
                }

            }
        )
    }
}


/**
 * No layout container is emitted here, so the heading, field and notice stack inside the caller's
 * Column.
 */
@Composable
private fun EmailScreenTextFieldContent(
    headingLabel: String,
    textFieldEmailPlaceholder: String,
    textFieldEmailInput: String,
    bookClaims: String,
    onFieldEmailInputChange: (String) -> Unit,
    onKeyboardKeyDone: () -> Unit
) {
    HeadingMD(
        text = headingLabel,
        textColor = StyleDictionaryColor.color_neutral_cero
    )
    // Both border colors are transparent, so the field is marked out only by its background fill,
    // focused or not.
    val colors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = textEditColor,
        backgroundColor = backgroundColor,
        cursorColor = StyleDictionaryColor.color_neutral_cuatrocientos,
        focusedBorderColor = Color.Transparent,
        unfocusedBorderColor = Color.Transparent,
        placeholderColor = placeHolderColor
    )
    // The field is fully controlled: it always shows textFieldEmailInput. A keystroke appears only
    // once onFieldEmailInputChange leads to a new value being passed back in.
    OutlinedTextField(
        value = textFieldEmailInput,
        onValueChange = onFieldEmailInputChange,
        modifier = Modifier
            .padding(top = 20.dp)
            .fillMaxWidth()
            .testTag("email_text_field"),
        placeholder = { TextMD(text = textFieldEmailPlaceholder) },
        singleLine = true,
        maxLines = 1,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Email
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                onKeyboardKeyDone()
            }
        ),
        colors = colors
    )
    // The notice is drawn only when isValidString accepts bookClaims. It is parsed as HTML, so any
    // links in it get urlSpanStyle while the plain text uses the grey color.
    if (bookClaims.isValidString()) {
        HtmlText(
            modifier = Modifier.padding(top = margin_xs, bottom = margin_xs),
            text = bookClaims,
            urlSpanStyle = SpanStyle(color = StyleDictionaryColor.color_neutral_doscientos),
            color = StyleDictionaryColor.color_neutral_quinientos,
            fontSize = 12.sp,
            lineHeight = 16.sp,
            style = mobile_text_sm
        )
    }
}

/**
 * This overload is stateless, so tests can drive it with fixed values. The window parameter can be
 * replaced to force a large or small layout.
 */
@VisibleForTesting
@Composable
fun EmailScreen(
    modifier: Modifier = Modifier,
    headingLabel: String,
    textFieldEmailPlaceholder: String,
    textFieldEmailInput: String,
    onFieldEmailInputChange: (String) -> Unit,
    onKeyboardKeyDone: () -> Unit,
    isEnabled: Boolean,
    onToggle: () -> Unit,
    onBack: () -> Unit,
    bookClaims: String,
    termsAndPrivacyText: String,
    onClickDetected: (String) -> Unit,
    window: CmWindow = rememberCmWindow()
) {
    // The toolbar is emitted before the Row into the parent; in the stateful screen that parent is
    // the scrolling Column, so the toolbar sits above the content.
    CmBackToolbar(onBack = onBack)
    val bottomSectionModifier: Modifier
    val boxModifier: Modifier
    val rowModifier: Modifier

    // Large windows cap the column width: size_onboarding_box_lg in landscape,
    // size_onboarding_box_md in portrait. They also add bottom padding to the Row and leave the
    // bottom section at its natural size. Small windows leave the column unconstrained and make
    // the bottom section fill the remaining size.
    if (window.isLarge()) {
        boxModifier = if (window.isLandscape()) {
            Modifier.width(size_onboarding_box_lg)
        } else {
            Modifier.width(size_onboarding_box_md)
        }
        rowModifier = Modifier.padding(bottom = margin_ml)
        bottomSectionModifier = Modifier
    } else {
        bottomSectionModifier = Modifier.fillMaxSize()
        boxModifier = Modifier
        rowModifier = Modifier
    }

    // On large windows the fixed-width column is centered both ways. On small windows it starts at
    // the top-left.
    Row(
        modifier = modifier
            .padding(margin_xs)
            .fillMaxSize()
            .then(rowModifier),
        horizontalArrangement = if (window.isLarge()) Arrangement.Center else Arrangement.Start,
        verticalAlignment = if (window.isLarge()) Alignment.CenterVertically else Alignment.Top
    ) {
        Column(
            modifier = modifier
                .then(boxModifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            EmailScreenTextFieldContent(
                headingLabel,
                textFieldEmailPlaceholder,
                textFieldEmailInput,
                bookClaims,
                onFieldEmailInputChange,
                onKeyboardKeyDone
            )

            // On small windows, fillMaxSize gives the bottom Box extra room, which lets its
            // BottomEnd alignment push the terms text and button down.
            EmailBottomSection(
                modifier = modifier
                    .then(bottomSectionModifier),
                termsAndPrivacyText = termsAndPrivacyText,
                onClickDetected = onClickDetected,
                isEnabled = isEnabled,
                onToggle = onToggle
            )
        }
    }
}

@Composable
private fun EmailBottomSection(
    modifier: Modifier = Modifier,
    termsAndPrivacyText: String,
    onClickDetected: (String) -> Unit,
    isEnabled: Boolean,
    onToggle: () -> Unit
) {
    // BottomEnd only has an effect when the Box is larger than its Row, which is the small-window
    // case.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.BottomEnd
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),  // Ocupa el tamaño completo del padre
            verticalAlignment = Alignment.CenterVertically, // Centra los elementos verticalmente
            horizontalArrangement = Arrangement.SpaceBetween  // Alineación horizontal

        ) {
            // weight(1f) is measured after the button, so the text takes only the width left over
            // and wraps instead of pushing the button out of the row.
            TermsAndPrivacyPolicy(
                modifier = Modifier
                    .weight(1f)  // Limitar el ancho del texto
                    .padding(vertical = margin_xs, horizontal = 0.dp),
                text = termsAndPrivacyText,
                onClickDetected = onClickDetected
            )

            // isEnabled comes from viewModel.isFabEnabled, and in the stateful screen onToggle is
            // viewModel.onNextClick.
            CmCircularButtonLG(
                modifier= Modifier.testTag("email_confirm_button"),
                isEnabled = isEnabled,
                onClick = onToggle,
                resource = R.drawable.ic_btn_next
            )
        }
    }
}
