/*
 * Builds a Compose screen where the user enters an email address to recover access. The stateful
 * RecoverScreen starts the view model once and reads its fields and status. It then passes plain
 * values and callbacks to a stateless RecoverScreen overload, which lays out the toolbar, heading,
 * email field and next button. Status drives side effects: Loading emits a loader, Error shows an
 * error snackbar, and Success shows a success snackbar and navigates to start, guarded by
 * hasNavigated. Large windows get a centered column of fixed width, while other windows fill the
 * width and align to the top.
 */
package com.fenrofen.presentation.onboarding.recover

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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenrofen.entity.common.Status
import com.fenrofen.presentation.onboarding.LocalComponentsDelegate
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_ml
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.size_onboarding_box_lg
import com.fenrofen.ui.designtokens.size_onboarding_box_md
import com.fenrofen.ui.view.CmBackToolbar
import com.fenrofen.ui.view.CmCircularButtonLG
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.HeadingMD
import com.fenrofen.ui.view.TextMD
import com.fenrofen.utils.SnackbarState
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.lib.R

private val backgroundColor = StyleDictionaryColor.color_neutral_novecientos
private val textEditColor = StyleDictionaryColor.color_neutral_cero
private val placeHolderColor = StyleDictionaryColor.color_neutral_quinientos

@Composable
fun RecoverScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    viewModel: RecoverViewModel = hiltViewModel(),
    navigateToStart: () -> Unit
) {

    // Keyed on Unit, so initializeViewModel runs once when this composable enters composition and
    // not again on recomposition.
    LaunchedEffect(key1 = Unit) {
        viewModel.initializeViewModel()
    }

    val delegate = LocalComponentsDelegate.current

    val recoverFields by viewModel.recoverFields
    val status by viewModel.getStatus().collectAsState()

    // This check runs during composition, so it repeats on every recomposition while status stays
    // Success. hasNavigated is its only guard, and onNavigate is called right after navigating.
    if (status is Status.Success && !viewModel.hasNavigated.value) {
        // Reads recoverFields.value directly rather than through the delegated recoverFields; both
        // read the same state.
        delegate.showSnackbar(SnackbarState.SUCCESS, viewModel.recoverFields.value.emailSend)
        navigateToStart()
        viewModel.onNavigate()
    }

    // The Error effect is keyed on the message, so each distinct message shows one snackbar. A
    // repeated identical message while still in Error shows nothing new.
    when (val currentStatus = status) {
        is Status.Loading -> CmLoader()
        is Status.Error -> LaunchedEffect(currentStatus.message) {
            delegate.showSnackbar(SnackbarState.ERROR, currentStatus.message)
        }
        else -> { }
    }

    // verticalScroll measures its content with unbounded height. IntrinsicSize.Max gives a finite
    // height from the children's intrinsic sizes, so the nested fillMaxSize calls have a bound to
    // fill.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .height(IntrinsicSize.Max)
    ) {
        // Calls the stateless overload without a window, so it falls back to rememberCmWindow().
        RecoverScreen(
            modifier = Modifier,
            headingLabel = recoverFields.headingText,
            textFieldEmailPlaceholder = recoverFields.placeHolderText,
            textFieldEmailInput = viewModel.textFieldValue.value,
            onFieldEmailInputChange = viewModel::onTextValueChange,
            onKeyboardKeyDone = viewModel::onKeyboardKeyDone,
            isEnabled = viewModel.isFabEnabled.value,
            onToggle = viewModel::onNextClick,
            onBack = onBack
        )
    }
}

/**
 * On small windows the caller passes fillMaxSize, so this Box takes the space below the field and
 * BottomEnd pins the button to the bottom right. On large windows the Box wraps the button just
 * under the field.
 */
@Composable
private fun RecoveryBottomSection(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    onToggle: () -> Unit
) {
    Box(
        modifier = modifier
            .padding(top = margin_xs),
        contentAlignment = Alignment.BottomEnd
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.End
        ) {
            CmCircularButtonLG(
                isEnabled = isEnabled,
                onClick = onToggle,
                resource = R.drawable.ic_btn_next
            )
        }
    }
}

/**
 * Emits the heading and field straight into the caller's Column. The field is fully controlled:
 * typing only calls onFieldEmailInputChange, and the shown text changes when the caller passes a
 * new textFieldEmailInput. The Done key calls onKeyboardKeyDone.
 */
@Composable
private fun RecoveryScreenTextFieldContent(
    modifier: Modifier = Modifier,
    headingLabel: String,
    textFieldEmailPlaceholder: String,
    textFieldEmailInput: String,
    onFieldEmailInputChange: (String) -> Unit,
    onKeyboardKeyDone: () -> Unit
) {
    HeadingMD(text = headingLabel, textColor = StyleDictionaryColor.color_neutral_cero)

    // A transparent focusedBorderColor hides the outline while focused. The unfocused border keeps
    // its default color.
    val textFieldColors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = textEditColor,
        backgroundColor = backgroundColor,
        cursorColor = StyleDictionaryColor.color_neutral_cuatrocientos,
        focusedBorderColor = Color.Transparent,
        placeholderColor = placeHolderColor
    )

    OutlinedTextField(
        value = textFieldEmailInput,
        onValueChange = onFieldEmailInputChange,
        modifier = Modifier
            .padding(top = 20.dp)
            .fillMaxWidth(),
        placeholder = {
            TextMD(text = textFieldEmailPlaceholder)
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Email
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                onKeyboardKeyDone()
            }
        ),
        singleLine = true,
        maxLines = 1,
        colors = textFieldColors
    )
}

/**
 * Takes every value and callback as a parameter, plus an injectable window, so tests can render it
 * without a view model and with a chosen window size.
 */
@VisibleForTesting
@Composable
fun RecoverScreen(
    modifier: Modifier = Modifier,
    headingLabel: String,
    textFieldEmailPlaceholder: String,
    textFieldEmailInput: String,
    onFieldEmailInputChange: (String) -> Unit,
    onKeyboardKeyDone: () -> Unit,
    isEnabled: Boolean,
    onToggle: () -> Unit,
    onBack: () -> Unit,
    window: CmWindow = rememberCmWindow()
) {
    CmBackToolbar(
        onBack = onBack
    )

    // Large landscape windows use size_onboarding_box_lg and large portrait windows use
    // size_onboarding_box_md. Smaller windows get no width limit.
    val contentMaxWidth = if (window.isLarge()) {
        if (window.isLandscape()) {
            Modifier.width(size_onboarding_box_lg)
        } else {
            Modifier.width(size_onboarding_box_md)
        }
    } else {
        Modifier
    }

    // Only large windows get extra bottom margin, added after the margin_xs padding on every side.
    val pixelPadding = if (window.isLarge()) {
        Modifier
            .padding(bottom = margin_ml)
    } else {
        Modifier
    }

    val contentCenter = if (window.isLarge()) {
        Arrangement.Center
    } else {
        Arrangement.Start
    }

    val contentAlignment = if (window.isLarge()) {
        Alignment.CenterVertically
    } else {
        Alignment.Top
    }

    Row(modifier = modifier
        .padding(margin_xs)
        .fillMaxSize()
        .then(pixelPadding),
        horizontalArrangement = contentCenter,
        verticalAlignment = contentAlignment
    ) {

        Column(
            modifier = modifier
                .then(contentMaxWidth),
        ) {
            RecoveryScreenTextFieldContent(
                headingLabel = headingLabel,
                textFieldEmailPlaceholder = textFieldEmailPlaceholder,
                textFieldEmailInput = textFieldEmailInput,
                onFieldEmailInputChange = onFieldEmailInputChange,
                onKeyboardKeyDone = onKeyboardKeyDone
            )

            // Small windows let the bottom section fill the remaining height so the button sits at
            // the bottom. Large windows keep it wrapped and centered with the field.
            val fillMaxSize = if (!window.isLarge()) {
                Modifier.fillMaxSize()
            } else {
                Modifier
            }
            RecoveryBottomSection(
                modifier = modifier
                    .then(fillMaxSize),
                isEnabled = isEnabled,
                onToggle = onToggle
            )
        }
    }
}
