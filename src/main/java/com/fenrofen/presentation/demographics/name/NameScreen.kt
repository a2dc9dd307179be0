/*
 * Renders a name-entry step, used both during onboarding and elsewhere, and reacts to the view
 * model's status. NameScreen reads the heading, hint, button label, field value and enabled flag
 * from NameViewModel and initializes the view model once. It passes these to the stateless
 * NameBodyScreen, which lays out the back arrow, NameContent (heading and text field) and
 * NameBottomSection (the next button). Typing goes to viewModel.onTextValueChange, and both the
 * keyboard's Next action and the button call viewModel.onClickNext. The resulting status then
 * shows a loader, navigates or goes back, or forwards an error message, while the layout branches
 * on the CmWindow size and orientation.
 */
package com.fenrofen.presentation.demographics.name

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
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.common.handleResultNavigation
import com.fenrofen.presentation.demographics.LocalAnalyticValue
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.cover_sm
import com.fenrofen.ui.designtokens.margin_ml
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.size_onboarding_box_lg
import com.fenrofen.ui.designtokens.size_onboarding_box_md
import com.fenrofen.ui.view.ArrowBack
import com.fenrofen.ui.view.CmCircularButtonLG
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.CmPrimaryButtonLG
import com.fenrofen.ui.view.CmTextEdit
import com.fenrofen.ui.view.HeadingMD
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.lib.R

/**
 * Holds no state of its own: every value and callback comes from the caller, and window defaults
 * to rememberCmWindow(), so layout decisions can be tested by passing a different window.
 */
@Composable
fun NameBodyScreen(
    isFromOnboarding: Boolean,
    modifier: Modifier = Modifier,
    headingText: String,
    hintText: String,
    buttonText: String,
    onNameTextFieldValue: TextFieldValue,
    onNameChangeValue: (TextFieldValue) -> Unit,
    onBackClick: () -> Unit,
    isEnabled: Boolean,
    onClickNext: () -> Unit,
    window: CmWindow = rememberCmWindow()
) {
    // The outer column scrolls vertically, so content taller than the window can still be reached,
    // for example while the keyboard is open.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .height(IntrinsicSize.Max),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ArrowBack(onBack = onBackClick)
        // Large windows use a fixed-width content column with a bottom margin on the row
        val oneBottomModifier: Modifier
        // Both values are set in each branch, so oneBottomModifier can stay a val. For example, a
        // large landscape window gives a size_onboarding_box_lg-wide column with margin_ml below
        // the row, while a small window gives margin_xs padding and no bottom margin.
        val defaultRowModifier = if (window.isLarge()) {
            oneBottomModifier = Modifier.padding(bottom = margin_ml)
            if (window.isLandscape()) {
                Modifier.width(size_onboarding_box_lg)
            } else {
                Modifier.width(size_onboarding_box_md)
            }
        } else {
            oneBottomModifier = Modifier
            Modifier
                .padding(margin_xs)
        }

        // The caller's modifier is chained again here before the bottom margin. On large windows
        // the fixed-width column is centred both ways; otherwise it starts at the top-left.
        Row(
            modifier = modifier
                .fillMaxSize()
                .then(oneBottomModifier),
            horizontalArrangement = if (window.isLarge()) Arrangement.Center else Arrangement.Start,
            verticalAlignment = if (window.isLarge()) Alignment.CenterVertically
            else Alignment.Top
        ) {
            // The caller's modifier is applied a third time here, followed by the width or padding
            // chosen above.
            Column(
                modifier = modifier
                    .then(defaultRowModifier),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                NameContent(
                    headingText = headingText,
                    hintText = hintText,
                    onNameTextFieldValue = onNameTextFieldValue,
                    onNameChangeValue = onNameChangeValue,
                    onNextClick = onClickNext
                )
                // On small portrait windows the bottom section fills the space left in the column,
                // so its BottomEnd box pushes the button to the lower corner. On large or
                // landscape windows it wraps its content, so the button sits directly under the
                // field.
                NameBottomSection(
                    isFromOnboarding = isFromOnboarding,
                    buttonText = buttonText,
                    modifier = if (window.isLarge() || window.isLandscape()) {
                        Modifier
                    } else {
                        Modifier.fillMaxSize()
                    },
                    isEnabled = isEnabled,
                    onToggle = onClickNext
                )
            }
        }
    }
}

/**
 * Onboarding shows an icon-only circular button, so buttonText is used only outside onboarding. In
 * both cases the button takes isEnabled and calls onToggle.
 */
@Composable
private fun NameBottomSection(
    isFromOnboarding: Boolean,
    buttonText: String,
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    onToggle: () -> Unit
) {
    Box(
        contentAlignment = Alignment.BottomEnd,
        modifier = modifier
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            if (isFromOnboarding) {
                CmCircularButtonLG(
                    isEnabled = isEnabled,
                    onClick = onToggle,
                    resource = R.drawable.ic_btn_next
                )
            } else {
                CmPrimaryButtonLG(
                    modifier = Modifier
                        .width(cover_sm)
                        .align(Alignment.End),
                    isEnabled = isEnabled,
                    buttonLabel = buttonText,
                    onClick = onToggle
                )
            }
        }
    }
}

/**
 * The keyboard's Next action calls the same callback as the button, so submitting from the
 * keyboard follows the same path. Word capitalization starts each word in upper case.
 */
@Composable
private fun NameContent(
    headingText: String,
    hintText: String,
    onNameTextFieldValue: TextFieldValue,
    onNameChangeValue: (newText: TextFieldValue) -> Unit,
    onNextClick: () -> Unit,
) {
    HeadingMD(
        text = headingText,
        textColor = StyleDictionaryColor.color_neutral_cero
    )
    CmTextEdit(
        modifier = Modifier
            .padding(top = margin_sm, bottom = margin_sm)
            .fillMaxWidth(),
        textValue = onNameTextFieldValue,
        onTextValueChange = onNameChangeValue,
        placeHolderLabel = hintText,
        keyboardType = KeyboardType.Text,
        keyboardActions = KeyboardActions(onNext = { onNextClick.invoke() }),
        capitalization = KeyboardCapitalization.Words
    )
}

/**
 * The name is handed to the view model as its starting value, and isFromOnboarding defaults to
 * true, which selects the circular button and the onboarding navigation.
 */
@Composable
fun NameScreen(
    name: String = "",
    isFromOnboarding: Boolean = true,
    viewModel: NameViewModel = hiltViewModel(),
    onBackClick: () -> Unit,
    showErrorMsg: (errorMsg: String) -> Unit
) {
    val context = LocalContext.current

    // These are delegated reads of the view model's state holders, so a change in any of them
    // recomposes the screen.
    val headingText by viewModel.headingText
    val hintText by viewModel.hintText
    val buttonText by viewModel.buttonText
    val textFieldValue by viewModel.textFieldValue
    val fabEnabled by viewModel.isFabEnabled

    val state by viewModel.status.collectAsState()
    // The analytics value is read from the composition local only during onboarding; elsewhere it
    // keeps its initial value.
    var analytic = ""
    if (isFromOnboarding) {
        analytic = LocalAnalyticValue.current
    }

    // Keyed on Unit, so it runs once per entry into composition and not on recomposition. The view
    // model is initialized before analytics are set up.
    LaunchedEffect(Unit) {
        viewModel.initializeViewModel(name, isFromOnboarding)
        viewModel.initAnalytic(context, analytic)
    }

    // This is not exclusive with the body below: the loader is emitted in addition to
    // NameBodyScreen, not instead of it.
    if (state is Status.Loading) {
        CmLoader()
    }

    if (state is Status.Success) {
        if (isFromOnboarding) {
            // The cast assumes that during onboarding a Success always carries a
            // `NavigateOnBoardingFlowEvent`. Keyed on the Success value, so the navigation runs
            // once per result and not on every recomposition while the state stays Success.
            val successState = state as Status.Success<NavigateOnBoardingFlowEvent>
            LaunchedEffect(successState) {
                successState.data.handleResultNavigation(
                    context
                )
            }
        } else {
            // Outside onboarding, a Success goes back once while the state stays Success. If the
            // state leaves Success and returns, the effect leaves composition and launches again.
            LaunchedEffect(Unit) {
                onBackClick.invoke()
            }
        }
    }

    if (state is Status.Error) {
        val errorState = state as Status.Error
        var errorMessage = errorState.message
        // Keyed on the message, so the same message is not shown again on recomposition, but a
        // different one is. An empty message triggers nothing.
        LaunchedEffect(errorMessage) {
            if (errorMessage.isNotEmpty()) {
                showErrorMsg.invoke(errorMessage)
                errorMessage = ""
            }
        }
    }

    // The view model receives the current context on Next, which it needs for the work that
    // follows.
    NameBodyScreen(
        isFromOnboarding = isFromOnboarding,
        headingText = headingText,
        hintText = hintText,
        buttonText = buttonText,
        onNameTextFieldValue = textFieldValue,
        onNameChangeValue = viewModel::onTextValueChange,
        onBackClick = onBackClick,
        isEnabled = fabEnabled,
        onClickNext = {
            viewModel.onClickNext(context)
        }
    )
}
