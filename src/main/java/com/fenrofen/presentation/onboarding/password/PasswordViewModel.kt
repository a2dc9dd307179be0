/*
 * Backs the onboarding password screen. It reads the email and a register flag from saved
 * navigation state and checks the typed password on each keystroke. Each check runs its use case's
 * flow on the injected dispatcher and writes the result into Compose state that drives the hint
 * indicators and the submit button. On submit, a use case receives the email, password, register
 * flag and country code, and each status it emits is forwarded to `status`. `initializeViewModel`
 * must run before `onNextClick` so that `countryCode` holds the repository value.
 */
package com.fenrofen.presentation.onboarding.password

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenrofen.di.common.MainDispatcher
import com.fenrofen.domain.password.PasswordButtonClickUseCase
import com.fenrofen.domain.password.PasswordInitUseCase
import com.fenrofen.domain.password.PasswordTextFieldEvalUseCase
import com.fenrofen.domain.password.ValidateLengthUseCase
import com.fenrofen.domain.password.ValidateNumberUseCase
import com.fenrofen.domain.password.ValidateUpperCaseLowerCaseUseCase
import com.fenrofen.domain.repository.onboarding.countries.CountryRepository
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.password.PasswordFields
import com.fenrofen.presentation.onboarding.navigation.OnBoardingScreens
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class PasswordViewModel @Inject constructor(
    @MainDispatcher private val dispatcher: CoroutineDispatcher,
    private val savedStateHandle: SavedStateHandle,
    private val useCaseInit: PasswordInitUseCase,
    private val countriesRepo: CountryRepository,
    private val useCaseFabEval: PasswordTextFieldEvalUseCase,
    private val useCaseUpperCaseLowerCase: ValidateUpperCaseLowerCaseUseCase,
    private val useCaseNumber: ValidateNumberUseCase,
    private val useCaseLength: ValidateLengthUseCase,
    private val useCasePasswordButton: PasswordButtonClickUseCase,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase
) : ViewModel() {

    val portalPrivacyUrl = useCaseInit.getPortalPrivacyUrl()

    /**
     * `checkNotNull` throws `IllegalStateException` if the route supplied no `EmailArg`, so
     * building the ViewModel fails instead of carrying a null email.
     */
    val email = checkNotNull(savedStateHandle.get<String>("EmailArg")) { "" }
    /**
     * The same applies to `isRegisterArgument`. Its value picks the signup or login screen name
     * and is passed to the FAB check and the submit use case.
     */
    val isAvailable = checkNotNull(savedStateHandle.get<Boolean>("isRegisterArgument")) { "" }
    /**
     * Starts as a default `PasswordFields` and is replaced by `initializeViewModel` with the texts
     * from `useCaseInit`.
     */
    var passwordFields by mutableStateOf(PasswordFields())
    val textFieldValue = mutableStateOf("")

    private val _status = MutableStateFlow<Status<NavigateOnBoardingFlowEvent>?>(null)
    val status: StateFlow<Status<NavigateOnBoardingFlowEvent>?> = _status

    var hasNavigated = mutableStateOf(false)
    var isFabEnabled = mutableStateOf(false)
    private var countryCode = ""
    var isUppercaseLowerCaseEnabled = mutableStateOf(false)
    var isNumberEnabled = mutableStateOf(false)
    var isLengthEnabled = mutableStateOf(false)

    /**
     * Recomputed on each read from the current `email`, passing `true` as the route's second
     * argument.
     */
    val createAccountRoute: String
        get() = OnBoardingScreens.Password.createRoute(email, true)

    internal val recoverRoute: String
        get() = OnBoardingScreens.Recover.createRoute(email)

    fun clickRecoveryScreen() {
        firebaseEngagementUseCase.sendEvent("continue_no_password",
            Bundle().apply {
                putString("password_method", "magic link")
            }
        )
    }

    fun initializeViewModel() {
        initializeCountry()
        passwordFields = useCaseInit.initializeTexts()
    }

    fun onKeyboardKeyDone(context: Context) {
        // Uses the same gate as the FAB, so the keyboard Done key cannot submit a password the FAB
        // check has not accepted.
        if (isFabEnabled.value) onNextClick(context)
    }

    fun onNextClick(context: Context) {
        // Each call starts its own coroutine, and its collection runs until the use case's flow
        // completes.
        viewModelScope.launch(dispatcher) {
            val flow = useCasePasswordButton.handlePasswordButtonClick(
                email,
                textFieldValue.value,
                isAvailable,
                countryCode,
                context
            )
            flow.collectLatest {
                // Every emitted status, including non-terminal ones, reaches `status` before the
                // navigation flag is touched.
                _status.emit(it)
                // A `Success` or `Navigate` status resets `hasNavigated` to false. The UI can then
                // act on it once and call `onNavigate` to set the flag back to true.
                if (it is Status.Success || it is Status.Navigate)
                    hasNavigated.value = false
            }
        }
    }

    fun onTextValueChange(text: String) {
        // The text is stored first, so `onNextClick` submits the latest value even while the
        // checks below are still running.
        textFieldValue.value = text
        checkUpperCaseLowerCaseStatus(text)
        checkNumberStatus(text)
        checkLengthStatus(text)
        // Each keystroke launches four coroutines, one per check. Only the FAB check cancels its
        // previous run.
        checkFabStatus(text)
    }

    fun sendScreenName(context: Context) {
        firebaseEngagementUseCase.sendScreen(
            context,
            if (isAvailable) "signup_email_password" else "login_email_password"
        )
    }

    private var fabStatusJob: Job? = null

    private fun checkFabStatus(str: String) {
        // Cancelling the previous job stops an older, slower result from overwriting
        // `isFabEnabled` after a newer keystroke.
        fabStatusJob?.cancel()
        fabStatusJob = viewModelScope.launch(dispatcher) {
            // The register flag is passed along, so the FAB rule can differ between signup and
            // login.
            val flow = useCaseFabEval.validateText(str, isAvailable)
            flow.collectLatest {
                isFabEnabled.value = it
            }
        }
    }

    private fun checkLengthStatus(str: String) {
        viewModelScope.launch(dispatcher) {
            val flow = useCaseLength.validateText(str)
            flow.collectLatest {
                isLengthEnabled.value = it
            }
        }
    }

    private fun checkNumberStatus(str: String) {
        viewModelScope.launch(dispatcher) {
            val flow = useCaseNumber.validateText(str)
            flow.collectLatest {
                isNumberEnabled.value = it
            }
        }
    }

    private fun checkUpperCaseLowerCaseStatus(str: String) {
        viewModelScope.launch(dispatcher) {
            val flow = useCaseUpperCaseLowerCase.validateText(str)
            flow.collectLatest {
                isUppercaseLowerCaseEnabled.value = it
            }
        }
    }

    private fun initializeCountry() {
        // The code is read once at initialization. Changes in the repository afterwards are not
        // seen by `onNextClick`.
        countryCode = countriesRepo.isoCountryCode
    }

    fun onNavigate() {
        hasNavigated.value = true
    }
}
