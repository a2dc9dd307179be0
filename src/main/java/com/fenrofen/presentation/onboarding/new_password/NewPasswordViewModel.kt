/*
 * Backs the screen where the user picks a new password. It reads the email and old password from
 * navigation arguments and keeps the two typed fields in Compose state. On every keystroke it runs
 * per-rule validation use cases and publishes each result as a boolean state for the UI. Pressing
 * next sends the email, old password, new password and country code to a use case, and each status
 * it emits is forwarded through a channel exposed as a Flow. initializeViewModel should run before
 * onNextClick, otherwise countryCode still holds its initial value when it is sent.
 */
package com.fenrofen.presentation.onboarding.new_password

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenrofen.di.common.MainDispatcher
import com.fenrofen.domain.new_password.NewPasswordButtonClickUseCase
import com.fenrofen.domain.new_password.NewPasswordInitUseCase
import com.fenrofen.domain.new_password.NewPasswordTextFieldEvalUseCase
import com.fenrofen.domain.new_password.ValidateSamePasswordUseCase
import com.fenrofen.domain.password.ValidateLengthUseCase
import com.fenrofen.domain.password.ValidateNumberUseCase
import com.fenrofen.domain.password.ValidateUpperCaseLowerCaseUseCase
import com.fenrofen.domain.repository.onboarding.countries.CountryRepository
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.new_password.NewPasswordFields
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
class NewPasswordViewModel @Inject constructor(
    @MainDispatcher private val dispatcher: CoroutineDispatcher,
    private val savedStateHandle: SavedStateHandle,
    private val useCaseInit: NewPasswordInitUseCase,
    private val countriesRepo: CountryRepository,
    private val useCaseFabEval: NewPasswordTextFieldEvalUseCase,
    private val useCaseUpperCaseLowerCase: ValidateUpperCaseLowerCaseUseCase,
    private val useCaseNumber: ValidateNumberUseCase,
    private val useCaseLength: ValidateLengthUseCase,
    private val useCaseSamePassword: ValidateSamePasswordUseCase,
    private val useCasePasswordButton: NewPasswordButtonClickUseCase
) : ViewModel() {
    /* ----------------------------------------------------------------------------
       ---------------------------------- STATES ----------------------------------
       ---------------------------------------------------------------------------- */
    val email: String = savedStateHandle["EmailArg"]
        ?: error("")
    /**
     * Like email above, a missing argument makes construction throw IllegalStateException, so the
     * navigation route has to supply both keys.
     */
    private val oldPassword: String = savedStateHandle["passwordArgument"] ?: error("")
    /**
     * The setter is private, so only initializeViewModel replaces these texts, with whatever
     * initializeTexts returns.
     */
    var newPasswordFields: MutableState<NewPasswordFields> = mutableStateOf(NewPasswordFields())
        private set

    val textFieldValue: MutableState<String> = mutableStateOf("")

    val textFieldValueConfirm: MutableState<String> = mutableStateOf("")

    /**
     * A default Channel has no buffer, so send suspends until the screen's collector takes the
     * status. receiveAsFlow hands each status to only one collector, so a status is not replayed
     * when the UI re-collects.
     */
    private val _status = Channel<Status<NavigateOnBoardingFlowEvent>>()
    val status: Flow<Status<NavigateOnBoardingFlowEvent>> = _status.receiveAsFlow()

    /**
     * Set to true by onNavigate and reset to false after each status is sent, so the screen can
     * tell whether it has already acted on the latest status.
     */
    var hasNavigated: MutableState<Boolean> = mutableStateOf(false)

    var isFabEnabled: MutableState<Boolean> = mutableStateOf(false)

    private var countryCode: String = ""

    // VALIDATIONS STUFF.
    var isUppercaseLowerCaseEnabled: MutableState<Boolean> = mutableStateOf(false)

    var isNumberEnabled: MutableState<Boolean> = mutableStateOf(false)

    var isLengthEnabled: MutableState<Boolean> = mutableStateOf(false)

    private var isSamePassword: MutableState<Boolean> = mutableStateOf(false)


    /* ---------------------------------------------------------------------------
       --------------------------------- METHODS ---------------------------------
       --------------------------------------------------------------------------- */
    fun initializeViewModel() {
        initializeCountry()
        newPasswordFields.value = useCaseInit.initializeTexts()
    }

    /**
     * The context is only passed through to the use case. collectLatest cancels the handling of an
     * earlier status if a newer one arrives while send is still waiting for the collector.
     */
    fun onNextClick(context: Context) {
        viewModelScope.launch(dispatcher) {
            useCasePasswordButton.handleNewPasswordButtonClick(
                email,
                oldPassword,
                textFieldValue.value,
                countryCode,
                context
            ).collectLatest { status ->
                _status.send(status)
                hasNavigated.value = false
            }
        }
    }

    /**
     * The confirmation value is read before the main field is updated. Each rule check starts a
     * new coroutine on every call. Only the FAB check cancels its previous run.
     */
    fun onTextValueChange(pass1: String) {
        val pass2 = textFieldValueConfirm.value

        textFieldValue.value = pass1
        checkUpperCaseLowerCaseStatus(pass1)
        checkNumberStatus(pass1)
        checkLengthStatus(pass1)
        checkSamePasswordStatus(pass1, pass2)
        checkFabStatus(pass1, pass2)
    }

    /**
     * The rule checks still use the main field's text, because the confirmation only matters for
     * the match and FAB checks.
     */
    fun onTextValueChangeConfirm(pass2: String) {
        val pass1 = textFieldValue.value

        textFieldValueConfirm.value = pass2
        checkUpperCaseLowerCaseStatus(pass1)
        checkNumberStatus(pass1)
        checkLengthStatus(pass1)
        checkSamePasswordStatus(pass1, pass2)
        checkFabStatus(pass1, pass2)
    }

    private var fabStatusJob: Job? = null

    /**
     * Cancelling the previous job keeps a stale result from overwriting a newer one. For example,
     * if "a" and then "ab" are typed quickly, the job for "a" is cancelled, so isFabEnabled can
     * only be set from the ("ab", pass2) evaluation.
     */
    private fun checkFabStatus(pass1: String, pass2: String) {
        fabStatusJob?.cancel()
        fabStatusJob = viewModelScope.launch(dispatcher) {
            useCaseFabEval.validateText(pass1, pass2)
                .collectLatest { eval -> isFabEnabled.value = eval }
        }
    }

    /**
     * The result feeds isLengthEnabled, which the UI reads to show this rule's state.
     */
    private fun checkLengthStatus(password: String) {
        viewModelScope.launch(dispatcher) {
            useCaseLength.validateText(password)
                .collectLatest { eval -> isLengthEnabled.value = eval }
        }
    }

    private fun checkNumberStatus(password: String) {
        viewModelScope.launch(dispatcher) {
            useCaseNumber.validateText(password)
                .collectLatest { eval -> isNumberEnabled.value = eval }
        }
    }

    private fun checkSamePasswordStatus(password: String, confirmPassword: String) {
        viewModelScope.launch(dispatcher) {
            useCaseSamePassword.validateText(password, confirmPassword)
                .collectLatest { eval -> isSamePassword.value = eval }
        }
    }

    private fun checkUpperCaseLowerCaseStatus(password: String) {
        viewModelScope.launch(dispatcher) {
            useCaseUpperCaseLowerCase.validateText(password)
                .collectLatest { eval -> isUppercaseLowerCaseEnabled.value = eval }
        }
    }


    /**
     * Read once from the repository at initialization and held for onNextClick, so a later change
     * in the repository is not seen by this screen.
     */
    private fun initializeCountry() {
        countryCode = countriesRepo.isoCountryCode
    }


    fun onNavigate() {
        // Marks that navigation has happened.
        hasNavigated.value = true
    }

    fun onBack() {}

    fun onKeyboardKeyDone() {}
    fun onKeyboardKeyDoneConfirm() {}
}
