/*
 * Builds the promoter-code entry screen in Compose, driven by a PromoterCodeViewModel that
 * supplies texts, the field value, the enabled flag and an interaction flow. PromoterCodeScreen
 * draws the toolbar and hands the body to InteractionHandler, which shows the form only while no
 * loader or dialog state is active. The form (CenterScreen) stacks the logos, the code input, the
 * submit and back buttons, and a numbered info card, sizing itself from the CmWindow. The
 * keyboard's Next action and the primary button both call viewModel.onClickNext(context), so
 * submission follows one path whichever the user triggers.
 */
package com.fenrofen.presentation.fragments.promotercode

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fenrofen.entity.promotercode.PromoterCodeInteraction
import com.fenrofen.presentation.home.new_home.RetryDialogAlert
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.margin_ml
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xl
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.size_onboarding_box_lg
import com.fenrofen.ui.designtokens.size_onboarding_box_md
import com.fenrofen.ui.view.CmBackToolbar
import com.fenrofen.ui.view.CmDialogSingleAction
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.CmOutlinedButtonLG
import com.fenrofen.ui.view.CmPrimaryButtonLG
import com.fenrofen.ui.view.CmTextEdit
import com.fenrofen.ui.view.HeadingSM
import com.fenrofen.ui.view.SubtitleSM
import com.fenrofen.ui.view.TextMD
import com.fenrofen.utils.ui.CmWindow
import kotlinx.coroutines.launch
import org.jetbrains.annotations.VisibleForTesting

/**
 * Test tag that lets UI tests find the primary submit button set in BuildButtons.
 */
@androidx.annotation.VisibleForTesting
const val SubmitButtonTag = "SubmitButtonTag"
/**
 * Test tag that lets UI tests find the code text field set in CodeContent.
 */
@androidx.annotation.VisibleForTesting
const val PromoterCodeInputTag = "PromoterCodeInputTag"
/**
 * Prefixes drawn beside the two description lines in InfoSections.
 */
const val numberOne = "1."
const val numberTwo = "2."

/**
 * Stacks a full-width primary button above a full-width outlined one; only the primary button
 * follows isEnabled, while the outlined (back) button is always enabled, so the user can leave
 * even with an empty or invalid code.
 */
@Composable
fun BuildButtons(
    isEnabled: Boolean, // Enable/disable next button.
    onBack: () -> Unit, // Back action.
    onNextClick: () -> Unit, // Next actions.
    titleOk: String,
    titleCancel: String
) {
    // Big button.
    CmPrimaryButtonLG(
        modifier = Modifier
            .fillMaxWidth()
            .testTag(SubmitButtonTag),
        isEnabled = isEnabled,
        buttonLabel = titleOk,
        onClick = onNextClick
    )
    // Fixed gap between the two buttons.
    Spacer(modifier = Modifier.height(margin_xs))
    // Outlined button.
    CmOutlinedButtonLG(
        modifier = Modifier.fillMaxWidth(),
        isEnabled = true,
        buttonLabel = titleCancel,
        contentColor = StyleDictionaryColor.color_neutral_cero,
        borderColor = StyleDictionaryColor.color_neutral_ochocientos,
        onClick = onBack
    )
}

/**
 * Lays out the scrollable form body; the box width and vertical arrangement depend on the window,
 * e.g. large landscape gives a column of width size_onboarding_box_lg, large portrait gives
 * size_onboarding_box_md, and any non-large window fills the whole area.
 */
@Composable
fun CenterScreen(
    window: CmWindow,
    viewModel: PromoterCodeViewModel,
    textValue: TextFieldValue,
    isEnabled: Boolean,
    onBack: () -> Unit,
    context: Context
) {
    // Horizontal inset applied on both sides of the whole form.
    val padding = margin_xs
    val modifCenterContainer = Modifier
        .fillMaxSize()
        .padding(horizontal = padding)

    // Remembered so the scroll position survives recomposition of this screen.
    val scrollState = rememberScrollState()
    // Branches are checked in order; only large windows get a fixed width, and the final else
    // catches every non-large window regardless of orientation.
    val onBoxModifier = if (window.isLarge() && window.isLandscape()) Modifier
        .width(size_onboarding_box_lg)
    else if (window.isLarge() && !window.isLandscape()) Modifier
        .width(size_onboarding_box_md)
    else Modifier
        .fillMaxSize()
    // Centered on large portrait screens, top otherwise.
    val verticalArrangement =
        if (window.isLarge() && !window.isLandscape()) Arrangement.Center else Arrangement.Top
    // Large windows get the bigger top offset (margin_ml), all others margin_sm.
    val padTop = if (window.isLarge()) margin_ml else margin_sm
    Box(
        modifier = modifCenterContainer,
        contentAlignment = Alignment.TopStart
    ) {
        // The outer column owns scrolling so the fixed-width inner box stays horizontally centred
        // while the content can still scroll on short screens.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(top = padTop),
            verticalArrangement = verticalArrangement,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Inner column applies the width chosen above and repeats the arrangement, so content
            // is grouped the same way inside the box.
            Column(
                modifier = onBoxModifier, verticalArrangement = verticalArrangement,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Logo header above the input area.
                MyClaro()
                Spacer(modifier = Modifier.height(margin_sm))

                // The field is controlled: it displays textValue and reports edits to
                // viewModel::onTextValueChange, so what the user sees is whatever value the view
                // model holds.
                CodeContent(
                    title = viewModel.promoterCodeFields.titleOne,
                    placeHolderText = viewModel.promoterCodeFields.codeTitle,
                    onNameTextFieldValue = textValue,
                    onNameChangeValue = viewModel::onTextValueChange,
                    onNextClick = { viewModel.onClickNext(context) }
                )

                Spacer(modifier = Modifier.height(margin_md))
                // Positional arguments must keep the parameter order isEnabled, onBack, then the
                // named onNextClick, then the two labels.
                BuildButtons(
                    isEnabled,
                    onBack,
                    onNextClick = { viewModel.onClickNext(context) },
                    viewModel.promoterCodeFields.btnOk,
                    viewModel.promoterCodeFields.btnCancel
                )
                Spacer(modifier = Modifier.height(margin_md))
                // Three strings from the view model fill the card title and its two numbered
                // lines.
                InfoSections(
                    titleInfoOne = viewModel.promoterCodeFields.infoTitle,
                    titleInfoTwo = viewModel.promoterCodeFields.infoDescOne,
                    titleInfoThree = viewModel.promoterCodeFields.infoDescTwo
                )

                // Bottom space so the last card is not flush against the scroll end.
                Spacer(modifier = Modifier.height(margin_xl))
            }
        }

    }
}

/**
 * Titles the input and renders the single text field; the Next key on the keyboard invokes
 * onNextClick, the same submit callback the primary button uses.
 */
@Composable
private fun CodeContent(
    title: String,
    placeHolderText: String,
    onNameTextFieldValue: TextFieldValue,
    onNameChangeValue: (TextFieldValue) -> Unit,
    onNextClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Full-width start-aligned heading above the field.
        HeadingSM(
            modifier = Modifier.fillMaxWidth(),
            text = title,
            textColor = StyleDictionaryColor.color_neutral_cero,
            textAlign = TextAlign.Start
        )
        // Words capitalization capitalizes the first letter of each word the user types.
        Spacer(modifier = Modifier.height(margin_sm))
        // Promoter code input
        CmTextEdit(
            modifier = Modifier
                .fillMaxWidth()
                .testTag(PromoterCodeInputTag),
            textValue = onNameTextFieldValue,
            placeHolderLabel = placeHolderText,
            onTextValueChange = onNameChangeValue,
            keyboardType = KeyboardType.Text,
            keyboardActions = KeyboardActions(onNext = { onNextClick() }),
            capitalization = KeyboardCapitalization.Words)

    }
}

/**
 * Draws a bordered card with a subtitle and two numbered rows, each pairing a fixed prefix with
 * one description string.
 */
@Composable
fun InfoSections(titleInfoOne: String, titleInfoTwo: String, titleInfoThree: String) {
    // Background is drawn before the 1dp rounded border, so the border sits on top of the fill.
    val modifCenter = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .background(StyleDictionaryColor.color_neutral_mil)
        .border(
            BorderStroke(1.dp, StyleDictionaryColor.color_neutral_ochocientos),
            RoundedCornerShape(8.dp)
        )
    Box(
        modifier = modifCenter,
        contentAlignment = Alignment.TopStart
    ) {
        // Inner padding keeps the text clear of the border.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(margin_sm),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(margin_xxs))
            SubtitleSM(
                modifier = Modifier.wrapContentWidth(),
                text = titleInfoOne,
                textAlign = TextAlign.Start,
                textColor = StyleDictionaryColor.color_neutral_cincuenta
            )
            Spacer(modifier = Modifier.height(margin_sm))
            // First numbered row; the prefix and its text are top-aligned so a multi-line
            // description stays level with its number.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                TextMD(
                    text = numberOne,
                    textColor = StyleDictionaryColor.color_neutral_doscientos
                )
                Spacer(modifier = Modifier.width(margin_xs))
                TextMD(
                    text = titleInfoTwo,
                    textColor = StyleDictionaryColor.color_neutral_doscientos,
                    textAlign = TextAlign.Start
                )
            }
            // Second row repeats the first, adding top padding to separate it from the row above.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = margin_xs),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                TextMD(
                    text = numberTwo,
                    textColor = StyleDictionaryColor.color_neutral_doscientos
                )
                Spacer(modifier = Modifier.width(margin_xs))
                TextMD(
                    text = titleInfoThree,
                    textColor = StyleDictionaryColor.color_neutral_doscientos,
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}

/**
 * Screen supervisor.
 */
@Composable
private fun InteractionHandler(
    model: PromoterCodeViewModel,
    onBack: () -> Unit,
    mainView: @Composable () -> Unit
) {
    // Scope tied to this composable, so a retry launched from the dialog is cancelled if the
    // handler leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Starts from None until the flow emits, which renders the main view on first composition.
    val interaction by model.promoterCodeInteraction.collectAsState(PromoterCodeInteraction.None)
    // Binding to a local val allows the smart cast needed to destructure RetryDialog, since a
    // delegated property cannot be smart-cast.
    when (val it = interaction) {
        is PromoterCodeInteraction.RegisterDone -> CmDialogSingleAction(
            title = "",
            body = model.alertSuccessFields.message,
            btnTxt = model.alertSuccessFields.titleRightText,
            onClickBtn = {
                model.onHideAlertDialog()
                onBack()
            })

        is PromoterCodeInteraction.Loading -> CmLoader()
        is PromoterCodeInteraction.RetryDialog -> {
            // Takes the dialog texts and the retry action from the interaction's first two
            // components.
            val (fields, onRetryAction) = it
            // The left button reads the fields' "try again", the right one their "cancel".
            RetryDialogAlert(
                onClickLeft = {
                    model.onHideAlertDialog()
                    coroutineScope.launch { onRetryAction() }
                },
                onClickRight = model::onHideAlertDialog,
                errorMessage = fields.contentText,
                title = fields.titleText,
                rightTxt = fields.rightButton,
                leftTxt = fields.leftButton
            )
        }

        else -> mainView()
    }
}

/**
 * Stacks two fixed-size logo images, the smaller one above the wider one, centred horizontally.
 */
@Composable
fun MyClaro() {
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = com.draralor.imk.lib.R.drawable.ic_mi_claro),
            contentDescription = "Cm Logo",
            modifier = Modifier.size(83.dp, 28.dp)
        )
        Spacer(modifier = Modifier.height(margin_xxs))
        Image(
            painter = painterResource(id = com.draralor.imk.lib.R.drawable.ic_claro_musica_l),
            contentDescription = "Cm Logo",
            modifier = Modifier.size(176.dp, 36.dp)
        )
    }
}

/**
 * Renders the promoter code screen.
 */
@Composable
@VisibleForTesting
fun PromoterCodeScreen(
    viewModel: PromoterCodeViewModel,
    window: CmWindow,
    onBack: () -> Unit
) {
    // Read once here and unwrapped with .value inside the main-view lambda passed to
    // InteractionHandler.
    val textFieldValue = viewModel.textFieldValue
    val fabEnabled = viewModel.isFabEnabled
    // Context passed down so onClickNext receives it from both submit paths.
    val context = LocalContext.current

    // Full-size column on the neutral background, with the toolbar fixed above the switching body.
    Column(
        modifier = Modifier
            .background(StyleDictionaryColor.color_neutral_mil)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The toolbar back arrow uses the same onBack as the cancel button and the success dialog.
        CmBackToolbar(
            onBack = onBack,
            title = viewModel.promoterCodeFields.titleToolbar
        )

        // The form is supplied as a lambda so InteractionHandler decides whether to draw it or a
        // loader or dialog instead.
        InteractionHandler(viewModel, onBack) {
            CenterScreen(
                window,
                viewModel,
                textFieldValue.value,
                fabEnabled.value,
                onBack,
                context
            )
        }
    }
}
