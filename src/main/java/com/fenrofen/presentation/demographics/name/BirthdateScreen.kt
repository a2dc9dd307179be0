/*
 * Shows a birthdate entry screen whose text, field value, button state and status all come from
 * BirthdateViewModel, so the composables only render that state and forward user actions to it.
 * The date can be typed into the field or picked in a platform DatePickerDialog, and the confirm
 * button, the picker and the keyboard's Done action each call back into the view model. Navigation
 * and error display react to the view model's status flow, and the layout splits into a body, a
 * content block and a bottom button section that adapt to the window size.
 */
package com.fenrofen.presentation.demographics.name

import android.app.DatePickerDialog
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.TextFieldValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenrofen.entity.common.Status
import com.fenrofen.presentation.demographics.LocalAnalyticValue
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.cover_sm
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.size_onboarding_box_lg
import com.fenrofen.ui.designtokens.size_onboarding_box_md
import com.fenrofen.ui.view.ArrowBack
import com.fenrofen.ui.view.CmCircularButtonLG
import com.fenrofen.ui.view.CmDateEdit
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.CmPrimaryButtonLG
import com.fenrofen.ui.view.HeadingMD
import com.fenrofen.utils.ui.CmWindow
import com.draralor.imk.lib.R

/**
 * Entry composable: reads view model state as Compose state, runs one-time setup, and turns Status
 * values into navigation, a loader or an error callback before drawing the body.
 */
@Composable
fun Birthdate(
    birthdate: String = "",
    isFromOnboarding: Boolean = true,
    onBackClick: () -> Unit,
    viewModel: BirthdateViewModel = hiltViewModel(),
    navigateNextScreen: () -> Unit,
    showErrorMsg: (errorMsg: String) -> Unit
) {
    val context = LocalContext.current
    val headingText by viewModel.headingText
    val hintText by viewModel.hintText
    val buttonText by viewModel.buttonText
    val textFieldValue by viewModel.textFieldValue
    val fabEnabled by viewModel.isFabEnabled
    val hasNavigated by viewModel.hasNavigated
    val state by viewModel.status.collectAsState()
    // Outside onboarding, analytics are initialised with an empty value instead of the
    // composition-local one.
    val analyticValue = if (isFromOnboarding) LocalAnalyticValue.current else ""

    // Keyed on Unit, so this runs once when the screen enters composition, not on recomposition;
    // the view model is initialised before analytics are set up.
    LaunchedEffect(key1 = Unit) {
        viewModel.initializeViewModel(
            birthdate = birthdate,
            isFromOnboarding = isFromOnboarding
        )
        viewModel.initAnalytic(context, analyticValue)
    }

    // Built anew on every recomposition and seeded with the view model's current year, month and
    // day; the picked date goes straight to updateDate, and later dates are blocked by getMaxDate.
    val dateFragmentDialog = DatePickerDialog(
        context,
        R.style.DatePickerCompose,
        { _, year, month, day -> viewModel.updateDate(year, month, day) },
        viewModel.getYear(),
        viewModel.getMonth(),
        viewModel.getDayOfMonth()
    ).also { it.datePicker.maxDate = viewModel.getMaxDate() }

    if (isFromOnboarding) {
        // An empty handler that stays enabled swallows the system back press during onboarding.
        BackHandler(true) { }
    }

    when {
        (state is Status.Navigate && !hasNavigated) -> {
            if (isFromOnboarding) {
                // This branch runs directly in composition, so it repeats on each recomposition
                // while the status is Navigate; the hasNavigated check is what keeps it from
                // firing again, and onNavigate is called before navigating.
                viewModel.onNavigate()
                navigateNextScreen()
            } else {
                // Outside onboarding, back navigation runs once inside an effect, and hasNavigated
                // is not changed here.
                LaunchedEffect(key1 = Unit) { onBackClick() }
            }
        }
    }

    if (state is Status.Loading) {
        CmLoader()
    }

    when (val currentStatus = state) {
        is Status.Error -> {
            // Keyed on the message so one error is reported once per distinct text; an empty
            // message is never passed to showErrorMsg.
            LaunchedEffect(key1 = currentStatus.message) {
                if (currentStatus.message.isNotEmpty()) showErrorMsg(currentStatus.message)
            }
        }
        else -> {}
    }

    // Both the confirm button and keyboard Done go to onValidateDate, which needs the context;
    // tapping the field opens the picker.
    BirthdateBodyScreen(
        headingText = headingText,
        btnText = buttonText,
        editHintText = hintText,
        onNameTextFieldValue = textFieldValue,
        onNameChangeValue = viewModel::onTextValueChange,
        isEnabled = fabEnabled,
        onToggle = { viewModel.onValidateDate(context) },
        onDateClick = { dateFragmentDialog.show() },
        isFromOnboarding = isFromOnboarding,
        onBackClick = onBackClick
    )
}

/**
 * Lays out the optional back arrow above a row holding one column with the content and the bottom
 * section, sized by window class.
 */
@Composable
private fun BirthdateBodyScreen(
    headingText: String,
    btnText: String,
    editHintText: String,
    onNameTextFieldValue: TextFieldValue,
    onNameChangeValue: (TextFieldValue) -> Unit,
    isEnabled: Boolean,
    onToggle: () -> Unit,
    onDateClick: () -> Unit,
    modifier: Modifier = Modifier,
    isFromOnboarding: Boolean,
    onBackClick: () -> Unit,
    window: CmWindow = com.fenrofen.utils.ui.rememberCmWindow(),
) {
    // Large landscape windows get the lg box width, large portrait the md width, and smaller
    // windows only a top margin.
    val boxModifier = if (window.isLarge()) {
        if (window.isLandscape()) {
            Modifier.width(size_onboarding_box_lg)
        } else {
            Modifier.width(size_onboarding_box_md)
        }
    } else {
        Modifier.padding(top = margin_xs)
    }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The back arrow appears only outside onboarding, where the system back press is not
        // blocked.
        if (!isFromOnboarding) ArrowBack { onBackClick() }
        Row(
            modifier = modifier
                .fillMaxSize(),
            horizontalArrangement = if (window.isLarge()) Arrangement.Center else Arrangement.Start,
            verticalAlignment = if (window.isLarge()) Alignment.CenterVertically else Alignment.Top
        ) {
            Column(
                modifier = modifier
                    .padding(margin_xs)
                    .then(boxModifier),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only on small portrait windows does the bottom section take the remaining
                // height, letting its BottomEnd box push the button to the bottom edge.
                val weightModifier =
                    if (window.isLarge() || window.isLandscape()) Modifier else Modifier.weight(
                        1f
                    )
                BirthdateContent(
                    headingText = headingText,
                    editHintText = editHintText,
                    onNameTextFieldValue = onNameTextFieldValue,
                    onNameChangeValue = onNameChangeValue,
                    onNextClick = onToggle,
                    onDateClick = onDateClick,
                )
                BirthdateBottomSection(
                    isFromOnboarding = isFromOnboarding,
                    btnText = btnText,
                    modifier = modifier.then(weightModifier),
                    isEnabled = isEnabled,
                    onToggle = onToggle
                )
            }
        }
    }
}

/**
 * Places the confirm action at the bottom end of whatever space the modifier gives it.
 */
@Composable
private fun BirthdateBottomSection(
    isFromOnboarding: Boolean,
    btnText: String,
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    onToggle: () -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.BottomEnd
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            // Onboarding shows a circular icon button and other flows a labelled primary button;
            // both share the same enabled flag and onToggle.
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
                    buttonLabel = btnText,
                    onClick = onToggle
                )
            }
        }
    }
}

/**
 * Shows the heading and the date field; pressing Done on the keyboard triggers the same action as
 * the confirm button.
 */
@Composable
private fun BirthdateContent(
    headingText: String,
    editHintText: String,
    onNameTextFieldValue: TextFieldValue,
    onNameChangeValue: (TextFieldValue) -> Unit,
    onNextClick: () -> Unit,
    onDateClick: () -> Unit
) {
    HeadingMD(
        text = headingText,
        textColor = StyleDictionaryColor.color_neutral_cero
    )

    CmDateEdit(
        modifier = Modifier
            .padding(top = margin_sm, bottom = margin_sm)
            .fillMaxWidth(),
        birthDate = onNameTextFieldValue,
        onBirthDateChange = onNameChangeValue,
        placeHolderLabel = editHintText,
        keyboardActions = KeyboardActions(onDone = { onNextClick.invoke() }),
        onDateClick = onDateClick,
    )
}
