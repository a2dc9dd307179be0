package com.fenrofen.presentation.editdata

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
import com.fenrofen.entity.common.Status
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.cover_sm
import com.fenrofen.ui.designtokens.margin_ml
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.size_onboarding_box_lg
import com.fenrofen.ui.designtokens.size_onboarding_box_md
import com.fenrofen.ui.view.ArrowBack
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.CmPrimaryButtonLG
import com.fenrofen.ui.view.CmTextEdit
import com.fenrofen.ui.view.HeadingMD
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow

/**
 * Connects EditEmailViewModel state to EmailBodyScreen. Success navigates back and Error forwards
 * its message to showErrorMsg.
 */
@Composable
fun EditEmailScreen(
    viewModel: EditEmailViewModel,
    onBackClick: () -> Unit,
    showErrorMsg: (String) -> Unit,
) {
    // LocalContext can only be read during composition, so it is captured here for the onClickNext
    // lambda.
    val context = LocalContext.current
    val headingText by viewModel.headingText
    val buttonText by viewModel.buttonText
    val hintText by viewModel.hintText
    val textFieldValue by viewModel.textFieldValue
    val isFabEnable by viewModel.isFabEnabled
    // Until the flow emits, status is null, so neither branch below runs and only the body is
    // drawn.
    val status by viewModel.status.collectAsState(initial = null)

    // The loader is emitted in addition to the body, which stays composed while loading.
    if (status is Status.Loading) CmLoader()
    if (status is Status.Success) {
        // Keyed on Unit, so onBackClick runs once per entry into Success; recompositions while the
        // status stays Success do not navigate back again.
        LaunchedEffect(Unit) { onBackClick() }

    } else if (status is Status.Error) {
        // status is a delegated local, so Kotlin cannot smart-cast it; the explicit cast is
        // required.
        var errormsg = (status as Status.Error).message
        // Keyed on the message text, so a different error text relaunches and shows again, while
        // the same text on later recompositions does not. An empty message is never shown.
        LaunchedEffect(errormsg) {
            if (errormsg.isNotEmpty()) {
                showErrorMsg(errormsg)
                errormsg = ""
            }
        }
    }

    EmailBodyScreen(
        headingText = headingText,
        buttonText = buttonText,
        hintText = hintText,
        onEmailTextFieldValue = textFieldValue,
        onEmailChangeValue = viewModel::onTextValueChange,
        onBackClick = onBackClick,
        onClickNext = { viewModel.onClickNext(context) },
        isEnabled = isFabEnable,
    )

}

/**
 * Main composable for the email entry screen, responsible for structuring the layout based on screen size.
 *
 * On large screens the content is centered with a fixed width.
 * On portrait screens, it arranges the [EmailContent] at the top and fills
 * the remaining space with [EmailBottomSection] for the button.
 *
 * @param modifier The [Modifier] to be applied to the root layout.
 * @param buttonText The text for the primary action button.
 * @param headingText The main heading text of the screen.
 * @param hintText The hint text for the email input field.
 * @param onEmailTextFieldValue The current value and selection state of the email input field.
 * @param onEmailChangeValue A callback triggered when the email text changes.
 * @param onBackClick A callback triggered when the back arrow is clicked.
 * @param isEnabled A boolean to toggle the enabled state of the action button.
 * @param onClickNext A callback to handle the primary action click.
 * @param window The [CmWindow] instance providing information about the screen's size and orientation.
 */
@Composable
fun EmailBodyScreen(
    modifier: Modifier = Modifier,
    buttonText: String,
    headingText: String,
    hintText: String,
    onEmailTextFieldValue: TextFieldValue,
    onEmailChangeValue: (TextFieldValue) -> Unit,
    onBackClick: () -> Unit,
    isEnabled: Boolean,
    onClickNext: () -> Unit,
    window: CmWindow = rememberCmWindow(),
) {
    // verticalScroll gives its content an unbounded height. Sizing to the content's max intrinsic
    // height makes that height finite, so the fillMaxSize children below have a real height to
    // fill.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .height(IntrinsicSize.Max),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        ArrowBack(
            onBack = onBackClick
        )

        // Large landscape screens use the lg box width and large portrait screens the md width.
        // Any other screen keeps the full width with margin_xs padding.
        val columnPadding = if (window.isLarge()) {
            if (window.isLandscape()) {
                Modifier.width(size_onboarding_box_lg)
            } else {
                Modifier.width(size_onboarding_box_md)
            }
        } else {
            Modifier.padding(margin_xs)
        }

        Row(
            modifier = modifier
                .fillMaxSize()
                .then(
                    if (window.isLarge()) Modifier.padding(bottom = margin_ml) else Modifier
                ),
            horizontalArrangement = if (window.isLarge()) Arrangement.Center else Arrangement.Start,
            verticalAlignment = if (window.isLarge()) Alignment.CenterVertically else Alignment.Top
        ) {
            Column(
                modifier = modifier.then(
                    columnPadding
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                EmailContent(
                    headingText = headingText,
                    hintText = hintText,
                    onEmailTextFieldValue = onEmailTextFieldValue,
                    onEmailChangeValue = onEmailChangeValue,
                    onNextClick = onClickNext
                )
                EmailBottomSection(
                    buttonText = buttonText,
                    isEnabled = isEnabled,
                    onToggle = onClickNext,
                    modifier =
                        if (!window.isLarge() && !window.isLandscape()) Modifier.fillMaxSize()
                        else Modifier
                )
            }
        }
    }
}


/**
 * The bottom section of the email entry screen, housing the primary action button.
 *
 * The button is aligned to the bottom-end of this section.
 *
 * @param buttonText The text to display on the button.
 * @param modifier The [Modifier] to be applied to the layout.
 * @param isEnabled A boolean to toggle the enabled state of the button.
 * @param onToggle A callback to be triggered when the button is clicked.
 */
@Composable
private fun EmailBottomSection(
    buttonText: String,
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    onToggle: () -> Unit,
) {
    Box(
        contentAlignment = Alignment.BottomEnd,
        modifier = modifier
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            CmPrimaryButtonLG(
                isEnabled = isEnabled,
                buttonLabel = buttonText,
                onClick = onToggle,
                modifier = Modifier
                    .width(cover_sm)
                    .align(Alignment.End)
            )
        }
    }
}

/**
 * The main content of the email entry screen, including the heading and the email input field.
 *
 * @param headingText The main heading or prompt text.
 * @param hintText The placeholder text for the email input field.
 * @param onEmailTextFieldValue The current value and selection state of the email input field.
 * @param onEmailChangeValue A callback to be triggered when the email text is changed.
 * @param onNextClick A callback to be triggered when the keyboard's next action is used.
 */
@Composable
private fun EmailContent(
    headingText: String,
    hintText: String,
    onEmailTextFieldValue: TextFieldValue,
    onEmailChangeValue: (TextFieldValue) -> Unit,
    onNextClick: () -> Unit,
) {

    HeadingMD(
        text = headingText,
        textColor = StyleDictionaryColor.color_neutral_cero
    )
    // The keyboard Next action calls the same onNextClick as the button. It does not read the
    // button's isEnabled value.
    CmTextEdit(
        modifier = Modifier
            .padding(top = margin_sm, bottom = margin_sm)
            .fillMaxWidth(),
        textValue = onEmailTextFieldValue,
        onTextValueChange = onEmailChangeValue,
        placeHolderLabel = hintText,
        keyboardType = KeyboardType.Email,
        keyboardActions = KeyboardActions(
            onNext = { onNextClick.invoke() }
        ),
        capitalization = KeyboardCapitalization.None,
    )
}
