/*
 * Builds the onboarding password step, where a stateful entry point reads a PasswordViewModel and
 * feeds its state into a stateless PasswordScreen overload that lays out the whole page. State
 * goes down as plain parameters, and user events come back up as lambdas that call view model
 * methods or the navigation callbacks. A status flow drives the side effects: success and navigate
 * statuses navigate once behind the hasNavigated flag, errors raise a snackbar, and loading draws
 * a loader. The isAvailable flag switches modes: when true it shows the define-password heading
 * and rule checklist, and when false the enter-password heading plus the recovery and
 * create-account links.
 */
package com.fenrofen.presentation.onboarding.password

import androidx.annotation.VisibleForTesting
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.TextButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.common.handleResultNavigation
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.legal.TypeLegalInformation
import com.fenrofen.presentation.onboarding.LocalComponentsDelegate
import com.fenrofen.presentation.onboarding.mobile.TermsAndPrivacyPolicy
import com.fenrofen.presentation.onboarding.navigation.OnBoardingScreens
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.mobile_paragraph_xs
import com.fenrofen.ui.designtokens.margin_ml
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.size_onboarding_box_lg
import com.fenrofen.ui.designtokens.size_onboarding_box_md
import com.fenrofen.ui.view.CmBackToolbar
import com.fenrofen.ui.view.CmCircularButtonLG
import com.fenrofen.ui.view.CmIconText
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.CmPasswordEdit
import com.fenrofen.ui.view.HeadingMD
import com.fenrofen.utils.SnackbarState
import com.fenrofen.utils.openWebPage
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.lib.R

/**
 * Stateful entry point that binds PasswordViewModel state and actions to the stateless overload
 * further down, and turns status emissions into navigation, snackbar or loader.
 */
@Composable
fun PasswordScreen(
    modifier: Modifier = Modifier,
    navigateToLegalInformationScreen: (String) -> Unit,
    onBack: () -> Unit,
    viewModel: PasswordViewModel = hiltViewModel(),
    navigateToCreateAccount: (String) -> Unit,
    navigateToRecoverScreen: (String) -> Unit,
) {
    val context = LocalContext.current
    // The Unit key makes this run once when the screen enters composition, not on every
    // recomposition, so initialisation and the screen-name report happen once per visit and in
    // that order.
    LaunchedEffect(Unit) {
        viewModel.initializeViewModel()
        viewModel.sendScreenName(context)
    }
    val componentDelegate = LocalComponentsDelegate.current
    // Reading these through by delegates subscribes the composable, so a change to any flag
    // recomposes the screen and updates the checklist and button.
    val isFabEnabled by viewModel.isFabEnabled
    val hasNavigated by viewModel.hasNavigated
    val isUpperCaseLowerCaseEnabled by viewModel.isUppercaseLowerCaseEnabled
    val isNumberEnabled by viewModel.isNumberEnabled
    val isLengthEnabled by viewModel.isLengthEnabled
    // Kept as the State object, and its value is read only where it is passed to the field, so
    // each keystroke written back by onTextValueChange updates the text.
    val textPassword = viewModel.textFieldValue
    val passWordFields = viewModel.passwordFields
    val isLogin = viewModel.isAvailable

    // The initial null matches none of the casts below, so nothing happens until the flow first
    // emits.
    val isValidatePassWordState by viewModel.status.collectAsState(null)

    (isValidatePassWordState as? Status.Success<NavigateOnBoardingFlowEvent>)?.let {
        // This block runs in the composition body, so it runs again on every recomposition while
        // the status stays Success; hasNavigated together with onNavigate limits the navigation to
        // one time.
        if (!hasNavigated) {
            // Navigation for a success status is handled by the event's handleResultNavigation
            // with the current context.
            it.data.handleResultNavigation(context)
            viewModel.onNavigate()
        }
    } // End If Success
    (isValidatePassWordState as? Status.Navigate)?.let {
        // A Navigate status carries its own route, which goes to the recover callback under the
        // same once-only guard.
        if (!hasNavigated) {
            navigateToRecoverScreen(it.route)
            viewModel.onNavigate()
        }
    } // End If Navigate to Next Screen

    (isValidatePassWordState as? Status.Error)?.let {
        // Keyed on the message, so the snackbar shows when this error first enters composition and
        // again only if the message text changes while the error stays.
        LaunchedEffect(it.message) {
            componentDelegate.showSnackbar(
                state = SnackbarState.ERROR,
                message = it.message,
            )
        }
    } //End If Error

    (isValidatePassWordState as? Status.Loading)?.let {
        // Emitted beside the Column rather than in place of it, so the form stays composed while
        // loading.
        CmLoader()
    } // end If Loading

    // verticalScroll lets tall content scroll on short screens, and IntrinsicSize.Max gives the
    // column a definite height taken from its children, since the scroll removes the upper height
    // bound.
    Column(
        modifier
            .fillMaxSize()
            .verticalScroll(
                rememberScrollState()
            )
            .height(IntrinsicSize.Max),
    ) {
        // Named arguments pick the internal stateless overload, because its parameter list differs
        // from the one this function has.
        PasswordScreen(
            modifier = Modifier,
            headingLabel = if (isLogin) passWordFields.headingTextDefinePassword else passWordFields.headingTextEnterPassword,
            textFieldPasswordInput = textPassword.value,
            textFieldPasswordPlaceholder = passWordFields.placeHolderText,
            onFieldPasswordInputChange = viewModel::onTextValueChange,
            onKeyboardKeyDone = {
                viewModel.onKeyboardKeyDone(context)
            },
            containsUpperCaseLowerCase = isUpperCaseLowerCaseEnabled,
            containsNumber = isNumberEnabled,
            isValidLength = isLengthEnabled,
            upperCaseLowerCaseLabel = passWordFields.upperCaseLowerCaseLabel,
            numberLabel = passWordFields.numberLabel,
            lengthLabel = passWordFields.lengthLabel,
            labelRecovery = passWordFields.recovery,
            labelCreateAccount = passWordFields.createAccount,
            isEnabled = isFabEnabled,
            isAvailable = isLogin,
            navigateToRecoverScreen = {
                viewModel.clickRecoveryScreen()
                navigateToRecoverScreen(viewModel.recoverRoute)
            },
            navigateToCreateAccount = { navigateToCreateAccount(viewModel.createAccountRoute) },
            onToggle = {
                viewModel.onNextClick(
                    context
                )
            },
            onBack = onBack,
            termsAndPrivacyText = passWordFields.termsAndConditions,
            onClickDetected = {
                if (it == "isPortal") {
                    // onClickDetected gets a tag string: isPortal opens the view model's portal
                    // privacy URL in a browser, and every other tag routes to the in-app legal
                    // screen.
                    context.openWebPage(viewModel.portalPrivacyUrl)
                } else {
                    // Only isTerms maps to terms and conditions; any other tag, including an
                    // unknown one, falls back to the privacy policy type.
                    val typeLegal =
                        if (it == "isTerms") TypeLegalInformation.TERMS_CONDITIONS else TypeLegalInformation.PRIVACY_POLIES
                    navigateToLegalInformationScreen(
                        OnBoardingScreens.LegalInformation.createRoute(typeLegal)
                    )
                }
            },
        )// End Password Screen Composable
    } // End Login Column
}

/**
 * Draws the heading and the single password field; it holds no state, so the shown text is always
 * whatever the caller passes in.
 */
@Composable
private fun PasswordScreenTextFieldContent(
    headingLabel: String,
    placeholder: String,
    textFieldPasswordInput: String,
    onFieldPasswordInputChange: (String) -> Unit,
    onKeyboardKeyDone: () -> Unit,
) {
    HeadingMD(
        text = headingLabel,
        textColor = StyleDictionaryColor.color_neutral_cero,
    )
    // The test tag lets UI tests find the field. Only onNext is wired, matching ImeAction.Next, so
    // the keyboard's Next key is what triggers onKeyboardKeyDone.
    CmPasswordEdit(
        modifier = Modifier
            .padding(top = 20.dp)
            .fillMaxWidth()
            .testTag("password_text_field"),
        password = textFieldPasswordInput,
        onPasswordChange = onFieldPasswordInputChange,
        placeHolderLabel = placeholder,
        keyboardActions = KeyboardActions(
            onNext = {
                onKeyboardKeyDone()
            },
        ),
        imeAction = ImeAction.Next,
    )
}

/**
 * Draws the three password rule rows only in isAvailable mode; each row's condition flag comes
 * straight from the view model's checks.
 */
@Composable
private fun PasswordConditionsSection(
    isAvailable: Boolean,
    containsUpperCaseLowerCase: Boolean,
    containsNumber: Boolean,
    isValidLength: Boolean,
    upperCaseLowerCaseLabel: String,
    numberLabel: String,
    lengthLabel: String,
) {
    if (isAvailable) {
        // The 16.dp gap sits inside the if, so when the checklist is hidden it leaves no blank
        // space either.
        Spacer(modifier = Modifier.height(16.dp))
        CmIconText(
            label = upperCaseLowerCaseLabel,
            condition = containsUpperCaseLowerCase,
        )
        CmIconText(
            label = numberLabel,
            condition = containsNumber,
        )
        CmIconText(
            label = lengthLabel,
            condition = isValidLength,
        )
    }
}

/**
 * Shown only when isAvailable is false, the opposite of the checklist, so the rules and the
 * recovery link never appear together.
 */
@Composable
fun RecoveryPasswordSection(
    isAvailable: Boolean,
    labelRecovery: String,
    navigateToRecoverScreen: () -> Unit,
) {
    if (!isAvailable) {
        TextButton(
            onClick = navigateToRecoverScreen,
        ) {
            Text(
                text = labelRecovery,
                color = StyleDictionaryColor.color_neutral_cero,
                style = mobile_paragraph_xs,
            )
        }
    }
}

/**
 * Uses the same false-only condition as the recovery link, so both links appear or hide together.
 */
@Composable
fun CreateAccountSection(
    isAvailable: Boolean,
    labelCreateAccount: String,
    navigateToCreateAccount: () -> Unit,
) {
    if (!isAvailable) {
        TextButton(
            onClick = navigateToCreateAccount,
        ) {
            Text(
                text = labelCreateAccount,
                color = StyleDictionaryColor.color_neutral_cero,
                style = mobile_paragraph_xs,
            )
        }
    }
}

/**
 * Bottom row with the terms and privacy text on the left and the next button on the right; the
 * caller's modifier decides whether it is pinned to the bottom.
 */
@Composable
private fun PasswordBottomSection(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    termsAndPrivacyText: String,
    onClickDetected: (String) -> Unit,
    onToggle: () -> Unit,
) {
    // BottomEnd only has an effect when the modifier makes the Box bigger than the row, as with
    // fillMaxSize on small windows, where it pushes the row to the bottom.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.BottomEnd,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text all width left after the button, so long legal text wraps
            // instead of pushing the button off screen.
            TermsAndPrivacyPolicy(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        vertical = margin_xs,
                    ),
                text = termsAndPrivacyText,
                onClickDetected = onClickDetected,
            )

            // The test tag lets UI tests find the confirm button; isEnabled comes from
            // isFabEnabled, so the view model decides when the next action can be tapped.
            CmCircularButtonLG(
                modifier = Modifier
                    .testTag("password_confirm_button"),
                isEnabled = isEnabled,
                onClick = onToggle,
                resource = R.drawable.ic_btn_next,
            )
        } // end Row
    } // end Box
}

/**
 * Stateless layout that takes every value and callback as a parameter, so tests can render it
 * without a view model; window defaults to the remembered current window.
 */
@VisibleForTesting
@Composable
internal fun PasswordScreen(
    modifier: Modifier = Modifier,
    headingLabel: String,
    textFieldPasswordInput: String,
    textFieldPasswordPlaceholder: String,
    onFieldPasswordInputChange: (String) -> Unit,
    onKeyboardKeyDone: () -> Unit,
    containsUpperCaseLowerCase: Boolean,
    containsNumber: Boolean,
    isValidLength: Boolean,
    upperCaseLowerCaseLabel: String,
    numberLabel: String,
    lengthLabel: String,
    labelRecovery: String,
    labelCreateAccount: String,
    isEnabled: Boolean,
    isAvailable: Boolean,
    navigateToRecoverScreen: () -> Unit,
    navigateToCreateAccount: () -> Unit,
    onToggle: () -> Unit,
    onBack: () -> Unit,
    termsAndPrivacyText: String,
    onClickDetected: (String) -> Unit,
    window: CmWindow = rememberCmWindow(),
) {
    CmBackToolbar(
        onBack = onBack,
    )
    // The width cap depends on the window: large and landscape gives size_onboarding_box_lg, large
    // in portrait gives size_onboarding_box_md, and any other window leaves the width
    // unconstrained.
    val size = when {
        window.isLarge() && window.isLandscape() -> Modifier.width(size_onboarding_box_lg)
        window.isLarge() -> Modifier.width(size_onboarding_box_md)
        else -> Modifier
    }
    // Only large windows get extra bottom padding, because there the content is centred rather
    // than running to the screen edge.
    val mod = when {
        window.isLarge() -> Modifier.padding(bottom = margin_ml)
        else -> Modifier
    }
    // Padding is applied before fillMaxSize, so the row fills the space left inside margin_xs on
    // every side.
    Row(
        modifier = modifier.padding(margin_xs).fillMaxSize()
            .then(mod),
        horizontalArrangement = when {
            window.isLarge() -> Arrangement.Center
            else -> Arrangement.Start
        },
        verticalAlignment = when {
            window.isLarge() -> Alignment.CenterVertically
            else -> Alignment.Top
        },
    ) {
        // The caller's modifier is applied here as well as on the Row and the bottom section, so a
        // modifier passed in takes effect at all three levels.
        Column(modifier = modifier.then(size)) {
            PasswordScreenTextFieldContent(
                headingLabel,
                textFieldPasswordPlaceholder,
                textFieldPasswordInput,
                onFieldPasswordInputChange,
                onKeyboardKeyDone,
            )
            PasswordConditionsSection(
                isAvailable = isAvailable,
                containsUpperCaseLowerCase = containsUpperCaseLowerCase,
                containsNumber = containsNumber,
                isValidLength = isValidLength,
                upperCaseLowerCaseLabel = upperCaseLowerCaseLabel,
                numberLabel = numberLabel,
                lengthLabel = lengthLabel,
            ) // End Password Conditions Section
            RecoveryPasswordSection(
                isAvailable = isAvailable,
                labelRecovery = labelRecovery,
                navigateToRecoverScreen = navigateToRecoverScreen,
            )
            CreateAccountSection(
                isAvailable = isAvailable,
                labelCreateAccount = labelCreateAccount,
                navigateToCreateAccount = navigateToCreateAccount,
            )
            // On small windows fillMaxSize lets the bottom section take the leftover height, so
            // its BottomEnd box puts the row at the foot of the screen; on large windows the row
            // follows directly after the content.
            PasswordBottomSection(
                modifier = modifier.then(
                    when {
                        !window.isLarge() -> Modifier.fillMaxSize()
                        else -> Modifier
                    },
                ),
                isEnabled = isEnabled,
                termsAndPrivacyText = termsAndPrivacyText,
                onClickDetected = onClickDetected,
                onToggle = onToggle,
            ) // End Password Bottom Section Composable
        } // End Password Main Column
    } // End Password Main Row
}
