/*
 * Drives the SMS code screen. It reads the phone number from saved state, sets up labels and the
 * code length, formats and checks what the user types, and sends or resends the code through use
 * cases. Compose state fields carry UI values, and two channels carry one-off results to the
 * screen as flows. initializeViewModel must run before any input, because codeLength stays 0 until
 * then. Each text change starts a cancellable check that switches the FAB and the keyboard action.
 */
package com.fenrofen.presentation.onboarding.sms

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.repository.onboarding.countries.CountryRepository
import com.fenrofen.domain.sms.SmsCodeOnNextClickUseCase
import com.fenrofen.domain.sms.SmsCodeTextFieldEvalUseCase
import com.fenrofen.domain.sms.SmsCodeUseCase
import com.fenrofen.domain.sms.SmsInitUseCase
import com.fenrofen.domain.sms.SmsReSendCodeUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status
import com.fenrofen.utils.removeSpaces
import com.fenrofen.utils.spaceFormat
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SmsCodeValidationViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val smsInitUseCase: SmsInitUseCase,
    private val smsReSendCodeUseCase: SmsReSendCodeUseCase,
    private val smsTextFieldEvalUseCase: SmsCodeTextFieldEvalUseCase,
    private val smsCodeOnNextClickUseCase: SmsCodeOnNextClickUseCase,
    private val smsCodeUseCase: SmsCodeUseCase,
    private val savedStateHandle: SavedStateHandle,
    private val countryRepository: CountryRepository,
    private val firebaseUseCase: FirebaseEngagementUseCase
) : ViewModel() {

    val headingText = mutableStateOf("")
    val reSendCodeText = mutableStateOf("")
    val keyboardType: MutableState<KeyboardType> = mutableStateOf(KeyboardType.Number)
    val textFieldValue = mutableStateOf(TextFieldValue(""))

    /**
     * Read once at construction; without a "numberArg" entry, creating the ViewModel throws.
     */
    private val number: String =
        savedStateHandle.get<String>("numberArg") ?: throw IllegalStateException(NUMBER_NO_ARG_ERROR)

    /**
     * A rendezvous channel read through receiveAsFlow: each send waits for a collector, and each
     * value reaches only one collector.
     */
    private val _resendStatus = Channel<Status<String>>()
    val resendStatus: Flow<Status<String>> = _resendStatus.receiveAsFlow()

    /**
     * While this is 0, onTextValueChange rejects every non-empty input.
     */
    private var codeLength = 0

    /**
     * Kept so each new check cancels the one before it, and an old result can't overwrite a newer
     * one.
     */
    private var fabStatusJob: Job? = null

    /**
     * Set to true in initializeViewModel and never reset here.
     */
    var isFirstInitialization = false
        private set

    val isFabEnabled = mutableStateOf(false)
    val textFieldImeAction: MutableState<ImeAction> = mutableStateOf(ImeAction.Done)

    private val _smsFlowEvent = Channel<Status<NavigateOnBoardingFlowEvent>>()
    val smsFlowEvent: Flow<Status<NavigateOnBoardingFlowEvent>> =
        _smsFlowEvent.receiveAsFlow()

    /**
     * Only onNavigate changes this, and only to true.
     */
    val hasNavigated = mutableStateOf(false)

    companion object {
        private const val NUMBER_NO_ARG_ERROR = "provide a valid number argument"
    }

    // Formats the code with spaces and moves the cursor to its end
    private fun formatAndSetText(str: String) = str.spaceFormat.let {
        // The selection is collapsed at the end of the text, e.g. a formatted text of length 7
        // gives TextRange(7).
        textFieldValue.value = textFieldValue.value.copy(
            text = it,
            selection = TextRange(it.length)
        )
    }

    private fun sendCodeAnalytic () {
        firebaseUseCase.sendEvent(
            "resend code",
            Bundle().apply {
                putString(
                    "click_link",
                    "resend code"
                )
            }
        )
    }

    fun initializeViewModel() {
        isFirstInitialization = true
        codeLength = smsInitUseCase.smsCodeMaxLength
        headingText.value = smsInitUseCase.initializeHeading()
        reSendCodeText.value = smsInitUseCase.initializeReSendCode()
        keyboardType.value = smsInitUseCase.getKeyboardType()
    }

    fun onNextClick(context: Context) {
        // Each call starts its own coroutine on the injected dispatcher, so repeated taps can run
        // side by side. collectLatest drops a pending send when a newer status arrives.
        viewModelScope.launch(dispatcher) {
            smsCodeOnNextClickUseCase.onClick(number, textFieldValue.value.text, context)
                .collectLatest {
                    _smsFlowEvent.send(it)
                }
        }
    }

    fun onTextValueChange(textField: TextFieldValue) {
        // Length is counted without spaces. With codeLength 6, "123 456" is accepted and "123
        // 4567" is ignored, so the field keeps its last value.
        if (textField.text.removeSpaces.length <= codeLength) {
            textField.text.let { text ->
                formatAndSetText(text)
                checkFabStatus(text)
            }
        }
    }

    fun parseSmsMessage(message: String, context: Context) {
        // A null result does nothing. Otherwise the code is filled in and checked, then sent at
        // once. onNextClick reads the text that was just formatted.
        smsCodeUseCase.getCodeFromMessage(message)?.let {
            formatAndSetText(it)
            checkFabStatus(it)
            onNextClick(context)
        }
    }

    fun reSendCode() {
        sendCodeAnalytic()
        smsTextFieldEvalUseCase.resetValidation()
        // The text is cleared without calling checkFabStatus, so the FAB is turned off directly on
        // the next line.
        textFieldValue.value = textFieldValue.value.copy(
            text = ""
        )
        isFabEnabled.value = false

        viewModelScope.launch(dispatcher) {
            // The country ISO code is read from the repository each time this runs.
            smsReSendCodeUseCase.resendCode(number, countryRepository.isoCountryCode)
                .collectLatest {
                    _resendStatus.send(it)
                }
        }
    }

    fun sendScreenName(context: Context) {
        firebaseUseCase.sendScreen(
            context,
            "login_msisdn_sms_code"
        )
    }

    private fun checkFabStatus(str: String) {
        fabStatusJob?.cancel()
        fabStatusJob = viewModelScope.launch(dispatcher) {
            smsTextFieldEvalUseCase.validateText(str, codeLength).collectLatest {
                isFabEnabled.value = it
                // A valid code shows Next on the keyboard, and anything else shows Done.
                if (it) {
                    textFieldImeAction.value = ImeAction.Next
                } else {
                    textFieldImeAction.value = ImeAction.Done
                }
            }
        }
    }

    fun onNavigate() {
        hasNavigated.value = true
    }


}
