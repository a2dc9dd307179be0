/*
 * Builds the onboarding screen where the user types and confirms a new password, using Jetpack
 * Compose. The first overload is the stateful entry: it starts the view model once, reads its
 * state holders and status flow, reacts to success, error and loading, and passes plain values and
 * callbacks to the second overload. That overload only lays things out: a back toolbar, a heading,
 * two password fields with three condition indicators between them, and a next button at the
 * bottom end. On large windows the content gets a fixed width and is centred; otherwise it fills
 * the screen from the top start.
 */
package com.fenrofen.presentation.onboarding.new_password

import androidx.annotation.VisibleForTesting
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.common.handleResultNavigation
import com.fenrofen.presentation.onboarding.LocalComponentsDelegate
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_ml
import com.fenrofen.ui.designtokens.margin_sm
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
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.lib.R

/**
 * Stateful overload; the view model comes from Hilt unless a caller passes one.
 */
@Composable
fun NewPasswordScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    model: NewPasswordViewModel = hiltViewModel()
) {
    // Keyed on Unit, so this runs when the screen enters composition and not on recomposition;
    // leaving and re-entering composition runs initialization again.
    LaunchedEffect(Unit) {
        model.initializeViewModel()
    }
    val delegate = LocalComponentsDelegate.current
    val context = LocalContext.current
    // Each delegated read subscribes this composable to that state, so a change in any of these
    // values recomposes the screen.
    val isFabEnabled by model.isFabEnabled
    val hasNavigated by model.hasNavigated
    val isUppercaseLowerCaseEnabled by model.isUppercaseLowerCaseEnabled
    val isNumberEnabled by model.isNumberEnabled
    val isLengthEnabled by model.isLengthEnabled
    val textFieldPasswordInput by model.textFieldValue
    val textFieldConfirmPasswordInput by model.textFieldValueConfirm
    val newPasswordFields by model.newPasswordFields
    // Until the flow emits, the initial null falls into the empty else branch, so nothing extra is
    // drawn.
    model.status.collectAsState(null).value.let {
        when (it) {
            is Status.Success -> {
                // Navigation runs directly during composition. A Success stays the latest value
                // across recompositions, so this flag is what keeps it from navigating again on
                // each one; onNavigate is called right after.
                if (!hasNavigated) {
                    it.data.handleResultNavigation(context)
                    model.onNavigate()
                }
            }
            is Status.Error -> {
                // Keyed on the message, so the snackbar is shown once per distinct message and is
                // not shown again while the same error stays current.
                LaunchedEffect(it.message) {
                    delegate.showSnackbar(SnackbarState.ERROR, it.message)
                }
            }
            is Status.Loading -> {
                // The loader is emitted next to the Column below, not instead of it, so the form
                // stays in the tree while loading.
                CmLoader()
            }
            else -> {}
        }
    }

    // Scrolls vertically, so the form can still be reached on short screens or with the keyboard
    // open.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .height(IntrinsicSize.Max),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The named arguments resolve this call to the stateless overload; the Next lambda
        // captures the current context for the view model's onNextClick.
        NewPasswordScreen(
            modifier = Modifier,
            headingLabel = newPasswordFields.headingText,
            textFieldPasswordInput = textFieldPasswordInput,
            textFieldPasswordPlaceholder = newPasswordFields.placeHolderText,
            onFieldPasswordInputChange = model::onTextValueChange,
            textFieldConfirmPasswordInput = textFieldConfirmPasswordInput,
            textFieldConfirmPasswordPlaceholder = newPasswordFields.placeHolderTextConfirm,
            onFieldConfirmPasswordInputChange = model::onTextValueChangeConfirm,
            containsUpperCaseLowerCase = isUppercaseLowerCaseEnabled,
            containsNumber = isNumberEnabled,
            isValidLength = isLengthEnabled,
            upperCaseLowerCaseLabel = newPasswordFields.upperCaseLowerCaseLabel,
            numberLabel = newPasswordFields.numberLabel,
            lengthLabel = newPasswordFields.lengthLabel,
            isEnabled = isFabEnabled,
            onToggle = { model.onNextClick(context) },
            onKeyboardKeyDone = model::onKeyboardKeyDone,
            onKeyboardKeyDoneConfirm = model::onKeyboardKeyDoneConfirm,
            onBack = onBack
        )
    }
}

/**
 * Stateless overload with no view model, so it can be driven with plain values; the window
 * defaults to the remembered one but can be passed in.
 */
@VisibleForTesting
@Composable
fun NewPasswordScreen(
    modifier: Modifier = Modifier,
    headingLabel: String,
    textFieldPasswordInput: String,
    textFieldPasswordPlaceholder: String,
    onFieldPasswordInputChange: (String) -> Unit,
    textFieldConfirmPasswordInput: String,
    textFieldConfirmPasswordPlaceholder: String,
    onFieldConfirmPasswordInputChange: (String) -> Unit,
    containsUpperCaseLowerCase: Boolean,
    containsNumber: Boolean,
    isValidLength: Boolean,
    upperCaseLowerCaseLabel: String,
    numberLabel: String,
    lengthLabel: String,
    isEnabled: Boolean,
    onToggle: () -> Unit,
    onKeyboardKeyDone: (() -> Unit),
    onKeyboardKeyDoneConfirm: (() -> Unit),
    onBack: () -> Unit,
    window: CmWindow = rememberCmWindow()
) {
    // On large windows the content gets a fixed width and a bottom margin
    val innerModifier: Modifier
    // Both vals are assigned exactly once in each branch below, which Kotlin needs before they can
    // be read in the Row.
    val paddingModifier: Modifier
    // The toolbar is emitted before the Row, so in the caller's Column it sits above the form.
    CmBackToolbar(onBack)
    if (window.isLarge()) {
        // For example, a large landscape window gives the box the lg width, and a large portrait
        // window gives it the md width.
        innerModifier = if (window.isLandscape()) {
            Modifier.width(size_onboarding_box_lg)
        } else {
            Modifier.width(size_onboarding_box_md)
        }
        paddingModifier = Modifier.padding(bottom = margin_ml)
    } else {
        paddingModifier = Modifier
        innerModifier = Modifier
    }
    // The same caller modifier is applied to this Row, the inner Column and the bottom section, so
    // anything passed in takes effect at all three levels.
    Row(
        modifier = modifier.padding(margin_xs)
            .fillMaxSize()
            .then(paddingModifier),
        horizontalArrangement = if (window.isLarge()) Arrangement.Center else Arrangement.Start,
        verticalAlignment = if (window.isLarge()) Alignment.CenterVertically else Alignment.Top
    ) {
        Column(
            modifier = modifier
                .then(innerModifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            HeadingMD(text = headingLabel, textColor = StyleDictionaryColor.color_neutral_cero)
            CmPasswordEdit(
                modifier = Modifier.padding(
                    top = margin_sm,
                    bottom = margin_sm
                ),
                password = textFieldPasswordInput,
                onPasswordChange = onFieldPasswordInputChange,
                placeHolderLabel = textFieldPasswordPlaceholder,
                keyboardActions = KeyboardActions(onDone = { onKeyboardKeyDone() })
            )
            // Sits between the two fields, right under the field whose rules it reports.
            PasswordConditionsSection(
                containsUpperCaseLowerCase = containsUpperCaseLowerCase,
                containsNumber = containsNumber,
                isValidLength = isValidLength,
                upperCaseLowerCaseLabel = upperCaseLowerCaseLabel,
                numberLabel = numberLabel,
                lengthLabel = lengthLabel
            )
            CmPasswordEdit(
                modifier = Modifier.padding(
                    top = margin_sm,
                    bottom = margin_sm
                ),
                password = textFieldConfirmPasswordInput,
                onPasswordChange = onFieldConfirmPasswordInputChange,
                placeHolderLabel = textFieldConfirmPasswordPlaceholder,
                keyboardActions = KeyboardActions(onDone = { onKeyboardKeyDoneConfirm() })
            )
            // On small windows fillMaxSize lets the Box take the space that is left, so its
            // BottomEnd alignment pushes the button to the bottom corner. On large windows the Box
            // only wraps the button.
            PasswordBottomSection(
                modifier = modifier.then(
                    if (!window.isLarge()) {
                        Modifier.fillMaxSize()
                    } else {
                        Modifier
                    }
                ),
                isEnabled = isEnabled,
                onToggle = onToggle
            )
        }
    }
}

@Composable
private fun PasswordConditionsSection(
    containsUpperCaseLowerCase: Boolean,
    containsNumber: Boolean,
    isValidLength: Boolean,
    upperCaseLowerCaseLabel: String,
    numberLabel: String,
    lengthLabel: String
) {
    // Each indicator shows its own boolean in a fixed order: mixed case, number, then length.
    CmIconText(condition = containsUpperCaseLowerCase, label = upperCaseLowerCaseLabel)
    CmIconText(condition = containsNumber, label = numberLabel)
    CmIconText(condition = isValidLength, label = lengthLabel)
}

@Composable
private fun PasswordBottomSection(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    onToggle: () -> Unit
) {
    // Aligns its content to the bottom end of whatever size the caller's modifier gives it.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.BottomEnd
    ) {
        // Filling the width with End alignment keeps the button at the right edge even when the
        // Box only wraps it.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.End
        ) {
            // Enabled state and click both come from the caller; in the stateful path these are
            // isFabEnabled and onNextClick.
            CmCircularButtonLG(
                isEnabled = isEnabled,
                onClick = onToggle,
                resource = R.drawable.ic_btn_next,
            )
        }
    }
}
