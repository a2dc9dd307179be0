/*
 * Holds the state of the recover screen, whose text field starts with the email passed in through
 * the saved state. Each text change reruns validation, and the result decides whether the submit
 * button is enabled. Submitting sends the text and the stored country code to the recover use case
 * and publishes each result through a status flow. initializeViewModel should run before
 * submitting so that the country code and screen texts are loaded.
 */
package com.fenrofen.presentation.onboarding.recover

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenrofen.di.common.MainDispatcher
import com.fenrofen.domain.recover.RecoverButtonClickUseCase
import com.fenrofen.domain.recover.RecoverInitUseCase
import com.fenrofen.domain.recover.RecoverTextFieldEvalUseCase
import com.fenrofen.domain.repository.onboarding.countries.CountryRepository
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.recover.RecoverFields
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class RecoverViewModel @Inject constructor(
    @MainDispatcher private val dispatcher: CoroutineDispatcher,
    private val savedStateHandle: SavedStateHandle,
    private val useCaseInit: RecoverInitUseCase,
    private val countriesRepo: CountryRepository,
    private val useCaseFabEval: RecoverTextFieldEvalUseCase,
    private val useCaseRecoverButton: RecoverButtonClickUseCase,
) : ViewModel() {

    /**
     * Construction throws IllegalStateException when the EmailArg argument is missing from the
     * saved state.
     */
    val email: String = savedStateHandle["EmailArg"] ?: error("")
    var recoverFields = mutableStateOf(RecoverFields())
        private set
    internal val textFieldValue = mutableStateOf(email)
    /**
     * Stays null until the first result of a recover click arrives; getStatus exposes it as a
     * read-only StateFlow.
     */
    private val _status: MutableStateFlow<Status<Boolean>?> by lazy { MutableStateFlow(null) }
    var hasNavigated = mutableStateOf(false)
        private set
    internal val isFabEnabled = mutableStateOf(false)
    /**
     * Stays empty until initializeViewModel copies it from the repository; onNextClick sends
     * whatever value it holds at that moment.
     */
    private var countryCode: String = ""


    fun initializeViewModel() {
        initializeCountry()
        recoverFields.value = useCaseInit.initializeTexts()
        // Validates the prefilled email so that the button state matches it before the user types
        // anything.
        onTextValueChange(email)
    }

    fun onKeyboardKeyDone() {
        // Gives the keyboard action the same validation gate as the button.
        if (isFabEnabled.value) onNextClick()
    }

    fun onTextValueChange(text: String) {
        textFieldValue.value = text
        checkFabStatus(text)
    }

    private var fabStatusJob: Job? = null

    private fun checkFabStatus(text: String) {
        fabStatusJob?.cancel()
        fabStatusJob = viewModelScope.launch(dispatcher) {
            // collectLatest only drops stale values within this one flow. Each text change
            // cancels the previous collector before launching its own.
            useCaseFabEval.validateText(text).collectLatest { isEnabled ->
                isFabEnabled.value = isEnabled
            }
        }
    }

    private fun initializeCountry() {
        countryCode = countriesRepo.isoCountryCode
    }

    fun getTextFieldValue(): MutableState<String> {
        return textFieldValue
    }

    fun getStatus(): StateFlow<Status<Boolean>?> {
        return _status
    }

    fun isFabEnabled(): MutableState<Boolean> {
        return isFabEnabled
    }

    fun onBack() {
    }

    fun onNavigate() {
        hasNavigated.value = true
    }

    fun onNextClick() {
        // Each click starts its own collector, and every emitted result replaces the status value.
        viewModelScope.launch(dispatcher) {
            useCaseRecoverButton.handleRecoverButtonClick(
                textFieldValue.value,
                countryCode
            ).collectLatest { result ->
                _status.value = result
                // Each new result clears the navigated flag, so onNavigate can mark navigation
                // again for that result.
                hasNavigated.value = false
            }
        }
    }
}
