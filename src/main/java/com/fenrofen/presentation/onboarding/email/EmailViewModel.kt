/*
 * Drives an email entry screen by holding its Compose state and relaying login results to the UI.
 * initializeViewModel must run before onNextClick, because it stores the country code that the
 * login call takes alongside the typed text. Each text change updates textFieldValue and restarts
 * validation, which decides isFabEnabled. Both the next click and the keyboard Done key run the
 * button use case, and each status it emits is sent through a channel that status exposes.
 */
package com.fenrofen.presentation.onboarding.email

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenrofen.di.common.MainDispatcher
import com.fenrofen.domain.email.EmailButtonClickUseCase
import com.fenrofen.domain.email.EmailInitUseCase
import com.fenrofen.domain.email.EmailTextFieldEvalUseCase
import com.fenrofen.domain.repository.onboarding.countries.CountryRepository
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.email.EmailFields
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
class EmailViewModel @Inject constructor(
    @MainDispatcher private val dispatcher: CoroutineDispatcher,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase,
    private val useCaseInit: EmailInitUseCase,
    private val countriesRepo: CountryRepository,
    private val useCaseFabEval: EmailTextFieldEvalUseCase,
    private val useCaseEmailButton: EmailButtonClickUseCase
) : ViewModel() {

    /**
     * Read once when the view model is built, not on each call to initializeViewModel.
     */
    val portalPrivacyUrl: String = useCaseInit.getPortalPrivacyUrl()
    val emailFields = mutableStateOf(EmailFields())
    val textFieldValue = mutableStateOf("")

    /**
     * A default Channel has no buffer, so send suspends until a collector of status takes the
     * value, and receiveAsFlow hands each value to only one collector.
     */
    private val _status = Channel<Status<String>>()
    val status: Flow<Status<String>> = _status.receiveAsFlow()

    val hasNavigated = mutableStateOf(false)
    val isFabEnabled = mutableStateOf(false)
    private var countryCode = ""

    fun initializeViewModel() {
        initializeCountry()
        emailFields.value = useCaseInit.initializeTexts()
    }

    fun onKeyboardKeyDone() {
        // Done acts like the button only while validation allows it, so invalid text from the
        // keyboard starts no request.
        if (isFabEnabled.value) onNextClick()
    }

    fun onBack() {}

    fun onNavigate() {
        hasNavigated.value = true
    }

    fun sendScreenName(context: Context) {
        firebaseEngagementUseCase.sendScreen(context, "login_email")
    }

    private var fabStatusJob: Job? = null

    private fun checkFabStatus(text: String) {
        // Cancelling the previous job keeps slower validation of older text from overwriting
        // isFabEnabled after newer text arrives.
        fabStatusJob?.cancel()
        fabStatusJob = viewModelScope.launch(dispatcher) {
            useCaseFabEval.validateText(text)
                .collectLatest { value -> isFabEnabled.value = value }
        }
    }

    private fun initializeCountry() {
        countryCode = countriesRepo.isoCountryCode
    }

    fun onTextValueChange(text: String) {
        textFieldValue.value = text
        checkFabStatus(text)
    }

    fun onNextClick() {
        viewModelScope.launch(dispatcher) {
            useCaseEmailButton.handleLoginButtonClick(textFieldValue.value, countryCode)
                .collectLatest { value ->
                    _status.send(value)
                    // Runs only after send returns, clearing the flag that onNavigate set, once
                    // per emitted status.
                    hasNavigated.value = false
                }
        }
    }
}
