/*
 * Backs a name-entry screen: it holds the heading, hint and button labels, the edited text and the
 * next-button enabled flag as Compose state, and exposes the save result as a StateFlow. Call
 * initializeViewModel first, because it sets isFromOnboarding, which gates both analytics methods.
 * Each text change restarts a validation job that sets isFabEnabled. onClickNext saves the current
 * text, forwards every status it gets to status, and sends the post-signup event on success.
 */
package com.fenrofen.presentation.demographics.name

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.demographics.common.UserDataUseCase
import com.fenrofen.domain.usecase.demographics.name.NameEvaluatorUseCase
import com.fenrofen.domain.usecase.demographics.name.NameLabelUseCase
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class NameViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val useNameCase: UserDataUseCase,
    private val labelUseCase: NameLabelUseCase,
    private val evaluatorUseCase: NameEvaluatorUseCase,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase,
) : ViewModel() {

    /**
     * Starts as null, meaning no save has been attempted yet; being a StateFlow, an emitted status
     * equal to the current one is not re-delivered to collectors.
     */
    private val _status: MutableStateFlow<Status<NavigateOnBoardingFlowEvent>?> by lazy {
        MutableStateFlow(null)
    }

    val headingText = mutableStateOf("")
    val hintText = mutableStateOf("")
    val buttonText = mutableStateOf("")

    val isFabEnabled = mutableStateOf(false)

    private var fabJob: Job? = null

    val textFieldValue = mutableStateOf(TextFieldValue(""))

    var isFromOnboarding = false

    private var analyticValue = ""

    private fun sendAnalytic () {

        if (isFromOnboarding) {
            // An empty value means initAnalytic never stored a method while in onboarding mode, so
            // no event is sent.
            if (analyticValue.isNotEmpty()) {

                firebaseEngagementUseCase.sendEvent("post_signup", Bundle().apply {
                    putString("method", analyticValue)
                    putString("step", "step 04 - insert name")
                })

            }
        }
    }

    fun initAnalytic(context: Context, analytic: String) {

        // Run before initializeViewModel, this still sees false, so the screen event and method
        // value are dropped.
        if (isFromOnboarding) {

            firebaseEngagementUseCase.sendScreen(context, "signup_name")

            analyticValue = analytic

        }
    }

    fun initializeViewModel(name: String, isFromOnboarding: Boolean) {
        this.isFromOnboarding = isFromOnboarding
        headingText.value = labelUseCase.headingText(isFromOnboarding)
        hintText.value = labelUseCase.hintText()
        buttonText.value = labelUseCase.buttonText()
        textFieldValue.value = TextFieldValue(name)
        // Validates the prefilled name so the button state matches it from the start.
        checkFabStatus(textFieldValue.value.text)
    }

    fun onClickNext(context: Context) {

        // Reads the text before launching, so edits made during the save do not change the value
        // sent.
        val value = textFieldValue.value.text

        viewModelScope.launch(dispatcher) {
            useNameCase.saveName(context, value).collectLatest {
                if (it is Status.Success) {
                    sendAnalytic()
                }
                _status.emit(it)
            }
        }
    }

    fun onTextValueChange(textField: TextFieldValue) {

        val auxText = textField.text

        textFieldValue.value = textField

        checkFabStatus(auxText)
    }

    private fun checkFabStatus(value: String) {
        // Cancelling the previous validation stops a slower, stale result from overwriting the
        // flag for newer text.
        fabJob?.cancel()
        fabJob = viewModelScope.launch(dispatcher) {
            evaluatorUseCase.validateText(value).collectLatest { status ->
                isFabEnabled.value = status
            }
        }
    }

    /**
     * Read-only view of the save result for the screen to observe.
     */
    val status: StateFlow<Status<NavigateOnBoardingFlowEvent>?>
        get() = _status
}
