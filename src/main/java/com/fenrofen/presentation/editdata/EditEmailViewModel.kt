/*
 * Backs a screen for editing an email. initializeViewModel fills the labels and the field, each
 * edit updates the field and rechecks it, and onClickNext saves the trimmed text and reports the
 * result through status. Labels start empty and the button starts disabled, so initializeViewModel
 * is meant to run before the screen shows. Validation runs on the injected dispatcher, and only
 * the newest check is kept.
 */
package com.fenrofen.presentation.editdata

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.usecase.demographics.common.UserDataUseCase
import com.fenrofen.domain.usecase.editemail.EmailEvaluatorUseCase
import com.fenrofen.domain.usecase.editemail.EmailLabelUseCase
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
class EditEmailViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val useNameCase: UserDataUseCase,
    private val labelUseCase: EmailLabelUseCase,
    private val evaluatorUseCase: EmailEvaluatorUseCase,
) : ViewModel() {

    val headingText: MutableState<String> = mutableStateOf("")
    val hintText: MutableState<String> = mutableStateOf("")
    val buttonText: MutableState<String> = mutableStateOf("")
    val isFabEnabled: MutableState<Boolean> = mutableStateOf(false)
    val textFieldValue: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(""))
    /**
     * Null until the first save emits; status exposes it read-only.
     */
    private val _status: MutableStateFlow<Status<String>?> by lazy {
        MutableStateFlow(null)
    }

    val status: StateFlow<Status<String>?>
        get() = _status

    fun initializeViewModel(email: String) {
        headingText.value = labelUseCase.headingText()
        hintText.value = labelUseCase.hintText()
        buttonText.value = labelUseCase.buttonText()
        textFieldValue.value = TextFieldValue(email)
        // Checks the preloaded email so the button state matches it before any edit.
        checkFabStatus(textFieldValue.value.text)
    }

    fun onTextValueChange(textField: TextFieldValue) {
        val text: String = textField.text
        textFieldValue.value = textField
        checkFabStatus(text)
    }

    fun onClickNext(context: Context) {
        // Trimmed the same way checkFabStatus trims, so the saved value is the one that was
        // validated.
        val name: String = textFieldValue.value.text.trim()
        viewModelScope.launch(dispatcher) {
            useNameCase.saveEmail(context, name).collectLatest {
                _status.emit(it)
            }
        }
    }

    /**
     * Holds the running validation so the next check can cancel it. Without this, a result for
     * older text could arrive late and overwrite isFabEnabled.
     */
    private var validationJob: Job? = null

    private fun checkFabStatus(text: String) {
        val validName: String = text.trim()
        validationJob?.cancel()
        validationJob = viewModelScope.launch(dispatcher) {
            evaluatorUseCase.validateText(validName).collectLatest {
                isFabEnabled.value = it
            }
        }
    }
}
