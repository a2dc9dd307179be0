/*
 * Drives the SMS code step of onboarding from SmsCodeValidationViewModel. SmsCodeValidationScreen
 * reads the view model's state values and its two status flows, which are the resend request and
 * the code check. It registers an SMS broadcast listener whose messages go to parseSmsMessage,
 * turns error and success statuses into snackbars, and starts navigation once the code check
 * succeeds. The stateless SmsCodeValidationScreenView lays out the back arrow, heading, code
 * field, resend label and next button, and sizes them by window class. User callbacks go back into
 * the view model, which owns all of the state.
 */
package com.fenrofen.presentation.onboarding.sms

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.common.handleResultNavigation
import com.fenrofen.presentation.onboarding.broadcasts.SmsBroadCastHandler
import com.fenrofen.presentation.onboarding.LocalComponentsDelegate
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.ui.designtokens.size_onboarding_box_lg
import com.fenrofen.ui.designtokens.size_onboarding_box_md
import com.fenrofen.ui.view.ArrowBack
import com.fenrofen.ui.view.CmCircularButtonLG
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.CmTextEdit
import com.fenrofen.ui.view.HeadingMD
import com.fenrofen.ui.view.TextMD
import com.fenrofen.utils.SnackbarState
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.lib.R

/**
 * Shows an error snackbar when the code-check status is Error, and renders nothing for any other
 * status, including null. The LaunchedEffect is keyed on the status object, so one error shows
 * once rather than on every recomposition, and a new Error instance shows again.
 */
@Composable
fun AlertsHandler(status: Status<NavigateOnBoardingFlowEvent>?) {
    val delegate = LocalComponentsDelegate.current

    when (status) {
        is Status.Error ->
            LaunchedEffect(status) {
                delegate.showSnackbar(SnackbarState.ERROR, status.message)
            }

        else -> {
            // else not use
        }
    }
}

/**
 * Reacts to the resend-code status. Error shows an error snackbar. Success shows a success
 * snackbar with the returned text as its message. While the status stays Success, it also keeps an
 * SmsBroadCastHandler in composition, so a newly sent code is forwarded to onParseMessage.
 */
@Composable
fun ResendCodeAlertsHandler(
    status: Status<String>?,
    onParseMessage: (sms: String) -> Unit,
) {
    val delegate = LocalComponentsDelegate.current

    when (status) {
        is Status.Error ->
            LaunchedEffect(status) {
                delegate.showSnackbar(SnackbarState.ERROR, status.message)
            }

        is Status.Success -> {
            // Keyed on the status, so the success snackbar appears once per Success emission and
            // not on each recomposition.
            LaunchedEffect(status) {
                delegate.showSnackbar(SnackbarState.SUCCESS, status.data)
            }
            // Reinitialize broadcast to listening code automatically
            SmsBroadCastHandler { smsMessage -> onParseMessage(smsMessage) }
        }

        else -> {
            // else not use
        }
    }
}

/**
 * The clickable modifier sits on the whole row, so tapping either the label or the arrow icon
 * triggers onResendLabelClick.
 */
@Composable
private fun ResendCodeLabel(
    resendLabel: String,
    onResendLabelClick: () -> Unit,
) {
    Row(
        modifier = Modifier.clickable { onResendLabelClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextMD(
            text = resendLabel,
            textColor = StyleDictionaryColor.color_neutral_cincuenta,
        )
        Column(
            modifier =
                Modifier
                    .padding(
                        start = margin_xxxs,
                        top = margin_xxxs,
                    ).align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_btn_next),
                contentDescription = "Arrow",
                modifier = Modifier.size(margin_xs),
            )
        }
    }
}

/**
 * The next button sits in a Box aligned BottomEnd. Its final position depends on the modifier the
 * caller passes in. When that modifier fills the available space, the button lands at the bottom
 * right. Otherwise it sits just below the content above it.
 */
@Composable
private fun SmsCodeBottomSection(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    onToggle: () -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.BottomEnd,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End,
        ) {
            CmCircularButtonLG(
                isEnabled = isEnabled,
                onClick = onToggle,
                resource = R.drawable.ic_btn_next,
                tintColor = StyleDictionaryColor.color_neutral_cero,
            )
        }
    }
}

/**
 * Emits the heading, the code field and the resend label directly into the caller's Column. The
 * keyboard's Next action calls onNextClick, so submitting from the keyboard does the same as
 * tapping the button.
 */
@Composable
private fun SmsCodeScreenValidationContent(
    headingText: String,
    codeValue: TextFieldValue,
    keyboardType: KeyboardType,
    onCodeValueChange: (TextFieldValue) -> Unit,
    resendLabel: String,
    onResendLabelClick: () -> Unit,
    onNextClick: () -> Unit,
    imeAction: ImeAction,
) {
    HeadingMD(text = headingText, textColor = StyleDictionaryColor.color_neutral_cero)

    CmTextEdit(
        modifier =
            Modifier
                .padding(
                    top = margin_sm,
                    bottom = margin_sm,
                ).fillMaxWidth(),
        textValue = codeValue,
        onTextValueChange = onCodeValueChange,
        placeHolderLabel = "0 0 0 0 0 0",
        keyboardType = keyboardType,
        keyboardActions = KeyboardActions(onNext = { onNextClick() }),
        imeAction = imeAction,
    )

    ResendCodeLabel(resendLabel, onResendLabelClick)
}

@Composable
fun SmsCodeValidationScreen(
    viewModel: SmsCodeValidationViewModel = hiltViewModel(),
    onBackClick: () -> Unit,
) {
    val context = LocalContext.current
    // Keyed on Unit, so this runs once per entry into composition. sendScreenName runs before
    // initializeViewModel.
    LaunchedEffect(Unit) {
        with(viewModel) {
            sendScreenName(context)
            initializeViewModel()
        }
    }

    // These delegated reads subscribe to the view model's state, so any change recomposes this
    // screen.
    val headingText by viewModel.headingText
    val reSendCodeText by viewModel.reSendCodeText
    val textFieldValue by viewModel.textFieldValue
    val isFabEnabled by viewModel.isFabEnabled
    val textFieldImeAction by viewModel.textFieldImeAction
    val hasNavigated by viewModel.hasNavigated
    val keyboardType by viewModel.keyboardType

    // Both flows start from null, and the handlers below render nothing for null until a status is
    // emitted.
    val resendCodeStatus by viewModel.resendStatus.collectAsState(null)
    val smsFlowStatus by viewModel.smsFlowEvent.collectAsState(null)
    val onParseMessage: (sms: String) -> Unit = { sms -> viewModel.parseSmsMessage(message = sms, context = context) }

    // The initial SMS listener exists only while isFirstInitialization is true. After a successful
    // resend, ResendCodeAlertsHandler supplies its own listener instead.
    if (viewModel.isFirstInitialization) SmsBroadCastHandler { smsMessage -> onParseMessage(smsMessage) }

    AlertsHandler(smsFlowStatus)
    ResendCodeAlertsHandler(resendCodeStatus, onParseMessage)

    // The Success status persists across recompositions. Navigation therefore runs only while
    // hasNavigated is false, and onNavigate is called before handleResultNavigation.
    if (smsFlowStatus is Status.Success && !hasNavigated) {
        viewModel.onNavigate()
        (smsFlowStatus as Status.Success<NavigateOnBoardingFlowEvent>).data.handleResultNavigation(
            context,
        )
    }

    // The loader is shown while either the resend request or the code check is Loading. It is
    // emitted before the screen view.
    if (resendCodeStatus is Status.Loading || smsFlowStatus is Status.Loading) CmLoader()

    // The button's onToggle calls onNextClick with the current context. That same lambda is wired
    // to the keyboard's Next action through SmsCodeScreenValidationContent.
    SmsCodeValidationScreenView(
        headingText = headingText,
        codeValue = textFieldValue,
        keyboardType = keyboardType,
        onCodeValueChange = viewModel::onTextValueChange,
        resendLabel = reSendCodeText,
        onResendLabelClick = viewModel::reSendCode,
        onBackClick = onBackClick,
        isEnabled = isFabEnabled,
        onToggle = { viewModel.onNextClick(context) },
        imeAction = textFieldImeAction,
    )
}

/**
 * Stateless layout: every value and callback comes in as a parameter. The window parameter decides
 * between the large and compact arrangements. The caller's modifier is applied at three levels:
 * the Row, the inner Column and the bottom section.
 */
@Composable
fun SmsCodeValidationScreenView(
    modifier: Modifier = Modifier,
    headingText: String,
    codeValue: TextFieldValue,
    keyboardType: KeyboardType,
    onCodeValueChange: (TextFieldValue) -> Unit,
    resendLabel: String,
    onResendLabelClick: () -> Unit,
    onBackClick: () -> Unit,
    isEnabled: Boolean,
    onToggle: () -> Unit,
    imeAction: ImeAction,
    window: CmWindow = rememberCmWindow(),
) {
    // Vertical scrolling keeps the content reachable when space is short. A scrolling column
    // measures its children with unbounded height, so height(IntrinsicSize.Max) gives the nested
    // fillMaxSize children a finite height to fill.
    val mainModifier =
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .height(IntrinsicSize.Max)
    Column(
        modifier = mainModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ArrowBack(
            onBack = onBackClick,
        )
        val widthModifier: Modifier
        val fillModifier: Modifier
        // On large windows the content gets a fixed width, the md size in portrait and the lg size
        // in landscape, and the Row below centres it both ways. On compact windows the content
        // starts at the top left with extra top padding, and the bottom section fills the
        // remaining space.
        when {
            window.isLarge() -> {
                widthModifier =
                    if (window.isLandscape()) {
                        Modifier.width(size_onboarding_box_lg)
                    } else {
                        Modifier.width(size_onboarding_box_md)
                    }
                fillModifier = Modifier.padding(top = margin_sm)
            }

            else -> {
                widthModifier = Modifier.padding(top = margin_xs)
                fillModifier =
                    Modifier
                        .padding(top = margin_sm)
                        .fillMaxSize()
            }
        }
        // The same isLarge check picks the alignment, so the width choice above and the centring
        // here always agree.
        Row(
            modifier = modifier.fillMaxSize(),
            horizontalArrangement = if (window.isLarge()) Arrangement.Center else Arrangement.Start,
            verticalAlignment = if (window.isLarge()) Alignment.CenterVertically else Alignment.Top,
        ) {
            Column(
                modifier = modifier.padding(margin_xs).then(widthModifier),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                SmsCodeScreenValidationContent(
                    headingText = headingText,
                    codeValue = codeValue,
                    keyboardType = keyboardType,
                    onCodeValueChange = onCodeValueChange,
                    resendLabel = resendLabel,
                    onResendLabelClick = onResendLabelClick,
                    onNextClick = onToggle,
                    imeAction = imeAction,
                )
                // On compact windows fillModifier includes fillMaxSize, so the Box takes the
                // leftover height and its BottomEnd alignment pins the button to the bottom right.
                // On large windows it only adds top padding, so the button sits just below the
                // resend label.
                SmsCodeBottomSection(
                    modifier = modifier.then(fillModifier),
                    isEnabled = isEnabled,
                    onToggle = onToggle,
                )
            }
        }
    }
}
