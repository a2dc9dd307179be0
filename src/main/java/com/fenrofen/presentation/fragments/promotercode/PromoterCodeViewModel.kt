/*
 * Backs a promoter code entry screen: it holds the typed text and the enabled state of the next
 * button, and relays use case results to the UI as interactions. initializeViewModel should run
 * first, because it loads the field texts and the length limits from metadata. Each text change
 * stores the new value and restarts validation. Submitting passes the current text to the use case
 * and forwards every emitted interaction through the channel that the UI collects.
 */
package com.fenrofen.presentation.fragments.promotercode

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.promotercode.PromoterCodeUseCase
import com.fenrofen.entity.promotercode.AlertSuccessFields
import com.fenrofen.entity.promotercode.PromoterCodeFields
import com.fenrofen.entity.promotercode.PromoterCodeInteraction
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
class PromoterCodeViewModel @Inject constructor(
    private val promoterCodeUseCase: PromoterCodeUseCase,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val apaMetaDataRepository: ApaMetaDataRepository
) : ViewModel() {

    /**
     * A default Channel has no buffer, so each send suspends until the UI collector takes the
     * value, and each value reaches only one collector.
     */
    private val _promoterCodeInteraction = Channel<PromoterCodeInteraction>()
    val promoterCodeInteraction: Flow<PromoterCodeInteraction> = _promoterCodeInteraction.receiveAsFlow()
    /**
     * Both limits stay 0 until initializeViewModel reads them from metadata.
     */
    private var maxCodeLength: Int = 0
    private var minCodeLength: Int = 0

    var promoterCodeFields: PromoterCodeFields = PromoterCodeFields()

    var alertSuccessFields: AlertSuccessFields = AlertSuccessFields()

    val isFabEnabled: MutableState<Boolean> = mutableStateOf(false)
    val textFieldValue: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(""))
    /**
     * Holds the latest validation run so that a newer keystroke can cancel it.
     */
    private var fabStatusJob: Job? = null

    fun initializeViewModel() {
        promoterCodeFields = promoterCodeUseCase.initializeTextFields()
        alertSuccessFields = promoterCodeUseCase.initializeTextAlertFields()
        maxCodeLength = apaMetaDataRepository.metadata.promoterConfig.codeLenght
        minCodeLength = apaMetaDataRepository.metadata.promoterConfig.minCodeLenght
    }

    fun onClickNext(context: Context) {
        viewModelScope.launch(dispatcher) {
            // The callback lets the use case retry the registration
            promoterCodeUseCase.doPromoterCodeRegister(textFieldValue.value.text, context) {
                // A retry re-reads textFieldValue, so it submits whatever text is current at that
                // moment, not the text from the first attempt.
                onClickNext(context)
            }.collectLatest { interaction ->
                _promoterCodeInteraction.send(interaction)
            }
        }
    }

    fun onTextValueChange(textField: TextFieldValue) {
        val currentText = textField.text
        textFieldValue.value = textField
        checkFabStatus(currentText)
    }

    private fun checkFabStatus(text: String) {
        // Cancelling first keeps a slower, older validation from overwriting isFabEnabled after a
        // newer text has arrived.
        fabStatusJob?.cancel()
        fabStatusJob = viewModelScope.launch(dispatcher) {
            promoterCodeUseCase.validateText(text, maxCodeLength, minCodeLength)
                .collectLatest { status -> isFabEnabled.value = status }
        }
    }

    fun onHideAlertDialog() {
        viewModelScope.launch(dispatcher) {
            // Sending None tells the collector to drop the current dialog state.
            _promoterCodeInteraction.send(PromoterCodeInteraction.None)
        }
    }
}
