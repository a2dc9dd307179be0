/*
 * Renders the phone-number sign-in step of onboarding. The stateful MobileAuthScreen reads the
 * view model's state holders and status flow, starts the view model once, and passes plain values
 * and callbacks to a stateless overload that lays out the heading, number field, provider buttons,
 * optional claims HTML and bottom row. NavigationHandler turns a Navigate status or a Success flow
 * event into navigation, checking the view model's hasNavigated flag first and calling onNavigate
 * afterwards. TermsAndPrivacyPolicy turns the HTML legal text into an annotated string and maps
 * taps to tags, which the stateful screen routes to the portal page or the legal screen. The
 * provider wrappers launch the network web view activity and the Facebook login contract.
 */
package com.fenrofen.presentation.onboarding.mobile

import android.content.Intent
import android.text.Html
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.text.KeyboardActions
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.common.handleResultNavigation
import com.fenrofen.entity.legal.TypeLegalInformation
import com.fenrofen.presentation.onboarding.LocalComponentsDelegate
import com.fenrofen.presentation.onboarding.navigation.OnBoardingScreens
import com.fenrofen.presentation.onboarding.welcome.SelectCountry
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.mobile_text_sm
import com.fenrofen.ui.designtokens.margin_lg
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.ui.designtokens.size_onboarding_box_lg
import com.fenrofen.ui.designtokens.size_onboarding_box_md
import com.fenrofen.ui.view.CmCircularButtonLG
import com.fenrofen.ui.view.CmCircularOutlinedDarkButtonLG
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.CmTextEdit
import com.fenrofen.ui.view.HeadingMD
import com.fenrofen.ui.view.TextMD
import com.fenrofen.utils.ComponentsDelegate
import com.fenrofen.utils.SnackbarState
import com.fenrofen.utils.isValidString
import com.fenrofen.utils.openWebPage
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.activities.NetDialogWebView
import com.draralor.imk.lib.R
import de.charlex.compose.HtmlText
import de.charlex.compose.toAnnotatedString

/**
 * Main function with all the parts of the view
 *
 * @param navigateToSmsScreen Navigate to sms screen
 * @param navigateToEmailScreen Navigate to email auth
 * @param navigateToCountries Navigate to select the country
 */
@Composable
fun MobileAuthScreen(
    modifier: Modifier = Modifier,
    viewModel: MobileAuthViewModel = hiltViewModel(),
    navigateToSmsScreen: (String) -> Unit,
    navigateToEmailScreen: () -> Unit,
    navigateToCountries: () -> Unit,
    navigateToLegalInformationScreen: (route: String) -> Unit,
    window: CmWindow = rememberCmWindow()
) {
    val context = LocalContext.current

    // Keyed on Unit, so this runs once when the screen enters composition and not on
    // recompositions; the screen name is sent before the view model is initialized.
    LaunchedEffect(Unit) {
        viewModel.sendScreenName(context)
        viewModel.initializeViewModel()
    }

    val componentsDelegate: ComponentsDelegate =
        LocalComponentsDelegate.current

    // These are Compose State delegates, so reading them here makes this function recompose
    // whenever the view model changes any of them.
    val country by viewModel.flag
    val textFieldNumber by viewModel.textFieldValue
    val textFieldImeAction by viewModel.textFieldImeAction
    val isEnabled by viewModel.isFabEnabled
    val bookClaims by viewModel.bookClaimsContent
    val mobileAuthFields by viewModel.mobileAuthFields
    // The initial value is null, so until the flow emits, none of the status checks below match
    // and only the form is shown.
    val status = viewModel.status.collectAsState(null).value
    // Runs on every recomposition; repeated navigation is held back only by the hasNavigated check
    // inside the handler.
    NavigationHandler(viewModel, status, navigateToSmsScreen)

    if (status is Status.Error) {
        val errorMessage = status.message
        // Keyed on the message, so a recomposition with the same error text does not show the
        // snackbar again; a different message starts a new effect.
        LaunchedEffect(errorMessage) {
            componentsDelegate.showSnackbar(SnackbarState.ERROR, errorMessage)
        }
    }

    // The loader is emitted next to the form rather than in place of it, so the form stays
    // composed while loading.
    if (status is Status.Loading)
        CmLoader()

    Column(
        modifier
            .fillMaxSize()
            .height(IntrinsicSize.Max),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Calls the stateless overload; each lambda only forwards to the view model or to a
        // navigation callback, keeping the overload free of view model access.
        MobileAuthScreen(
            modifier = Modifier,
            headingLabel = mobileAuthFields.headingText,
            isoCountryCode = country,
            onCountryClick = { navigateToCountries() },
            textFieldNumberHint = mobileAuthFields.hintText,
            textFieldNumberInput = textFieldNumber,
            onFieldNumberInputChange = { viewModel.onTextValueChange(it) },
            logWithLabel = mobileAuthFields.loginWText,
            providersSection = { MobileAuthScreenProviders(viewModel) { navigateToEmailScreen() } },
            bookClaims = bookClaims,
            isEnabled = isEnabled,
            imeAction = textFieldImeAction,
            onToggle = { viewModel.onNextClick() },
            onClickDetected = { url ->
                // "isPortal" opens the portal privacy page, any other tag opens the legal screen
                when (url) {
                    "isPortal" -> context.openWebPage(viewModel.portalPrivacyUrl)
                    else -> navigateToLegalInformationScreen(
                        OnBoardingScreens.LegalInformation.createRoute(
                            if (url == "isTerms") TypeLegalInformation.TERMS_CONDITIONS
                            else TypeLegalInformation.PRIVACY_POLIES
                        )
                    )
                }
            },
            termsAndPrivacyText = mobileAuthFields.termsAndPrivacyText,
            window = window
        )
    }
}

/**
 * Stateless layout that takes every value and callback as a parameter, so it can be driven
 * directly with fixed data.
 */
@VisibleForTesting
@Composable
fun MobileAuthScreen(
    modifier: Modifier = Modifier,
    headingLabel: String,
    isoCountryCode: Int,
    onCountryClick: () -> Unit,
    textFieldNumberHint: String,
    textFieldNumberInput: String,
    termsAndPrivacyText: String,
    imeAction: ImeAction,
    onFieldNumberInputChange: (String) -> Unit,
    logWithLabel: String,
    providersSection: @Composable () -> Unit,
    bookClaims: String,
    isEnabled: Boolean,
    onToggle: () -> Unit,
    onClickDetected: (String) -> Unit,
    window: CmWindow = rememberCmWindow()
) {
    // Emitted before the Row, so it stacks above the form in the caller's Column.
    MobileAuthScreenHeading(onCountryClick, isoCountryCode)
    // Large landscape windows get the lg box width, large portrait windows the md width, and any
    // other window leaves the column at its natural width.
    val onboardingBoxWidth =
        if (window.isLarge())
            if (window.isLandscape())
                Modifier.width(size_onboarding_box_lg)
            else
                Modifier.width(size_onboarding_box_md)
        else
            Modifier
    val onboardingBoxPadding =
        if (window.isLarge())
            Modifier.padding(bottom = margin_lg)
        else
            Modifier
    // On large windows the form is centered both ways with bottom padding; otherwise it sits at
    // the top-start.
    Row(
        modifier
            .fillMaxSize()
            .then(onboardingBoxPadding),
        horizontalArrangement = if (window.isLarge()) {
            Arrangement.Center
        } else {
            Arrangement.Start
        },
        verticalAlignment = if (window.isLarge()) {
            Alignment.CenterVertically
        } else {
            Alignment.Top
        }
    ) {
        Column(
            modifier
                .padding(margin_xs)
                .then(onboardingBoxWidth),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            MobileAuthScreenTextFieldContent(
                headingLabel = headingLabel,
                textFieldNumberHint = textFieldNumberHint,
                textFieldNumberInput = textFieldNumberInput,
                onFieldNumberInputChange = onFieldNumberInputChange,
                onNextClick = onToggle,
                imeAction = imeAction
            )
            TextMD(
                text = logWithLabel,
                textColor = StyleDictionaryColor.color_neutral_quinientos
            )
            providersSection()
            // The claims block is drawn only when isValidString accepts bookClaims; its links use
            // a lighter span color than the body text.
            if (bookClaims.isValidString()) {
                HtmlText(
                    modifier = Modifier
                        .padding(top = margin_xs, bottom = margin_xs),
                    lineHeight = 16.sp,
                    fontSize = 12.sp,
                    urlSpanStyle = SpanStyle(color = StyleDictionaryColor.color_neutral_doscientos),
                    style = mobile_text_sm,
                    color = StyleDictionaryColor.color_neutral_quinientos,
                    text = bookClaims
                )
            }
            // On small windows the bottom section fills the remaining space, so the Box's
            // BottomEnd alignment pushes the terms and next button to the bottom; on large windows
            // it wraps and stays under the content.
            MobileAuthBottomSection(
                modifier = if (window.isLarge()) {
                    modifier.then(Modifier.padding(top = margin_sm))
                } else {
                    modifier.then(Modifier.padding(top = margin_sm).fillMaxSize())
                },
                termsAndPrivacyText = termsAndPrivacyText,
                isEnabled = isEnabled,
                onToggle = onToggle,
                onClickDetected = onClickDetected
            )
        }
    }
}

@Composable
private fun MobileAuthScreenTextFieldContent(
    headingLabel: String,
    textFieldNumberHint: String,
    textFieldNumberInput: String,
    onFieldNumberInputChange: (String) -> Unit,
    onNextClick: () -> Unit,
    imeAction: ImeAction
) {
    HeadingMD(
        text = headingLabel,
        textColor = StyleDictionaryColor.color_neutral_cero
    )
    // NumberPassword gives a digit keypad; the keyboard's Next action calls the same handler as
    // the next button.
    CmTextEdit(
        modifier = Modifier
            .padding(top = margin_sm, bottom = margin_sm)
            .fillMaxWidth(),
        textValue = textFieldNumberInput,
        onTextValueChange = { onFieldNumberInputChange(it) },
        placeHolderLabel = textFieldNumberHint,
        keyboardType = KeyboardType.NumberPassword,
        keyboardActions = KeyboardActions(onNext = { onNextClick() }),
        imeAction = imeAction
    )
}

/**
 * Logo on the left with the country selector on the right.
 */
@Composable
private fun MobileAuthScreenHeading(
    onCountryClick: () -> Unit,
    isoCountryCode: Int,
) {
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // Weight 1 makes the logo column take all leftover width, pushing the country selector
            // to the right edge.
            Column(
                Modifier
                    .padding(start = margin_xs, top = margin_xs, bottom = margin_xs)
                    .weight(1F),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Image(
                    painter = painterResource(id = R.drawable.cm_logo),
                    contentDescription = "Cm Logo",
                    modifier = Modifier
                        .height(size_icon_md)
                )
            }
            Column(
                Modifier.padding(top = margin_xs, end = margin_sm),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SelectCountry(
                    onCountryClick = onCountryClick,
                    isoCountryCode = isoCountryCode,
                )
            }
        }
    }
}

@Composable
private fun MobileAuthScreenProviders(
    model: MobileAuthViewModel,
    onEmailProviderClick: () -> Unit,
) {
    val context = LocalContext.current
    // Blocks launching the web view again until the previous one returns
    val canShowWebView = remember { mutableStateOf(true) }
    // Rebuilt on each recomposition; it only names the web view activity and carries no extras.
    val intent = Intent(context, NetDialogWebView::class.java)
    // The result is ignored; its only effect is to allow the web view to be launched again.
    val activityResultLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { canShowWebView.value = true }

    // onNetButtonClick is called on every tap, even when a web view is already open and the launch
    // is skipped.
    MobileAuthScreenProviders(
        isANetUser = model.isANetUser.value,
        onEmailProviderClick = onEmailProviderClick,
        onNetProviderClick = {
            model.onNetButtonClick()
            if (canShowWebView.value) {
                // Cleared before launching so that a second tap arriving before the activity opens
                // is blocked.
                canShowWebView.value = false
                activityResultLauncher.launch(intent)
            }
        },
    ) { MobileAuthFacebookProviderButton(model) }
}

@Composable
private fun MobileAuthBottomSection(
    modifier: Modifier,
    termsAndPrivacyText: String,
    isEnabled: Boolean,
    onToggle: () -> Unit,
    onClickDetected: (String) -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.BottomEnd
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 gives the legal text the width left after the button, so the text wraps
            // while the button keeps its size.
            TermsAndPrivacyPolicy(
                modifier = Modifier
                    .weight(weight = 1F)
                    .padding(end = margin_xs),
                text = termsAndPrivacyText,
                onClickDetected = onClickDetected
            )
            // Enabled state comes from the view model's isFabEnabled; the click goes to the same
            // handler as the keyboard's Next action.
            CmCircularButtonLG(
                isEnabled = isEnabled,
                onClick = { onToggle.invoke() },
                resource = R.drawable.ic_btn_next,
                tintColor = StyleDictionaryColor.color_neutral_cero
            )
        }
    }
}

/**
 * Performs navigation during composition, because the status and flow event are read as state and
 * checked on each recomposition.
 */
@Composable
fun NavigationHandler(
    viewModel: MobileAuthViewModel,
    status: Status<String>?,
    navigateToSmsScreen: (String) -> Unit,
) {
    // Both branches read this flag and call onNavigate after navigating, so the view model
    // controls when another navigation may happen.
    val hasNavigated = viewModel.hasNavigated
    // collectAsState without an initial value works only on a StateFlow, so flowEvent always has a
    // current value.
    val flowEvent = viewModel.flowEvent.collectAsState().value
    if (status is Status.Navigate && !hasNavigated.value) {
        navigateToSmsScreen(status.route)
        viewModel.onNavigate()
    }
    if (flowEvent is Status.Success && !hasNavigated.value) {
        // The event's data performs the navigation itself with the current context instead of
        // calling the SMS callback.
        flowEvent.data.handleResultNavigation(LocalContext.current)
        viewModel.onNavigate()
    }
}

@Composable
fun TermsAndPrivacyPolicy(
    modifier: Modifier = Modifier,
    text: String,
    onClickDetected: (String) -> Unit,
) {
    // Kept in a remembered holder because the tap handler below is set up once; reading through
    // the holder lets it see the text set on later recompositions.
    val annotatedString = remember { mutableStateOf(AnnotatedString("")) }
    val linkStyles =
        SpanStyle(
            color = StyleDictionaryColor.color_neutral_doscientos
        )
    // Reassigned on every recomposition, so the holder always reflects the latest text parameter.
    annotatedString.value = Html.fromHtml(
        text, Html.FROM_HTML_MODE_LEGACY
    ).toAnnotatedString(linkStyles, emptyMap())
    // Tap handling is attached only when some annotation in the text carries the tag "url";
    // otherwise the text is plain and not clickable.
    val isLink = annotatedString.value.getStringAnnotations(
        start = 0,
        end = annotatedString.value.length - 1
    ).any { it.tag == "url" }
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    // pointerInput keyed on Unit never restarts, which is why both the text and the layout are
    // read through state holders.
    val pressIndicator = Modifier.pointerInput(Unit) {
        detectTapGestures { offset ->
            layoutResult.value?.let { layoutResultValue ->
                val textLength = annotatedString.value.length
                // A 1x1 area at the tap is tested against the last 35% of the characters; for 200
                // characters the range starts at 130, so any tap on characters 130 to 199 reports
                // "isPortal" before annotations are checked.
                if (layoutResultValue.multiParagraph.intersects(
                        start = (textLength * 0.65).toInt(),
                        end = textLength,
                        area = Rect(
                            offset = offset,
                            size = Size(
                                /*width = */1f,
                                /*height = */1f
                            )
                        )
                    )
                ) {
                    onClickDetected("isPortal")
                    return@detectTapGestures
                }
                // Any other tap is mapped to a character offset, and the first annotation there,
                // of any tag, is reported by its item; taps on plain characters do nothing.
                val position = layoutResultValue.getOffsetForPosition(offset)
                annotatedString.value.let {
                    val annotation = it.getStringAnnotations(position, position).firstOrNull()
                    if (annotation != null) {
                        onClickDetected(annotation.item)
                    }
                }
            }
        }
    }
    // onTextLayout stores the layout for hit testing; taps that arrive before the first layout are
    // ignored because the stored layout is still null.
    Text(
        text = annotatedString.value,
        color = StyleDictionaryColor.color_neutral_quinientos,
        style = mobile_text_sm,
        lineHeight = 16.sp,
        modifier = modifier.then(if (isLink) pressIndicator else Modifier),
        onTextLayout = { layoutResult.value = it }
    )
}

/**
 * Public Facebook button with a no-op default click, drawn with a fixed ARGB tint.
 */
@VisibleForTesting
@Composable
fun MobileAuthFacebookProviderButton(
    onClick: () -> Unit = {},
) {
    CmCircularOutlinedDarkButtonLG(
        isEnabled = true,
        onClick = onClick,
        resource = R.drawable.facebook_provider,
        tintColor = Color(0xFF1877F2)
    )
}

/**
 * The email button is always shown and tagged for tests, the Facebook slot follows it, and the
 * network provider button appears only when isANetUser is true.
 */
@VisibleForTesting
@Composable
fun MobileAuthScreenProviders(
    isANetUser: Boolean = false,
    onEmailProviderClick: () -> Unit = {},
    onNetProviderClick: () -> Unit = {},
    facebookSection: @Composable () -> Unit,
) {
    Row(
        modifier = Modifier
            .padding(top = margin_xs),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        CmCircularOutlinedDarkButtonLG(
            modifier = Modifier.testTag("email_login_button"),
            isEnabled = true,
            onClick = onEmailProviderClick,
            resource = R.drawable.mail_provider,
        )
        Spacer(modifier = Modifier.width(margin_xs))
        facebookSection()
        // This spacer is emitted even when the network button below is absent, leaving trailing
        // space after the Facebook slot.
        Spacer(modifier = Modifier.width(margin_xs))
        if (isANetUser)
            CmCircularOutlinedDarkButtonLG(
                isEnabled = true,
                onClick = onNetProviderClick,
                resource = R.drawable.claro_provider,
                tintColor = StyleDictionaryColor.color_brand_primary_medium
            )
    }
}

/**
 * Overload chosen by its view model parameter; it wires the public button to the view model's
 * Facebook contract.
 */
@Composable
private fun MobileAuthFacebookProviderButton(
    model: MobileAuthViewModel,
) {
    // The launcher's result is discarded here; nothing in this function reacts to the login
    // outcome.
    val launcher = rememberLauncherForActivityResult(
        contract = model.getFacebookContract(),
        onResult = {}
    )
    // Permission names handed to the Facebook login contract when it is launched.
    val permissions = listOf("public_profile", "email")
    // On each tap the click is reported first, then the callback is registered, and only then is
    // the login flow launched with the permissions.
    MobileAuthFacebookProviderButton(
        onClick = {
            model.clickFacebook()
            model.registerCallback()
            launcher.launch(permissions)
        }
    )
}
