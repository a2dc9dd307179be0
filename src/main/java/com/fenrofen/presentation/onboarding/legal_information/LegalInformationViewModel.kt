/*
 * Loads legal text for one screen. The init block reads a TypeLegalInformation argument from
 * SavedStateHandle. getContentData collects the use case's flow on the injected dispatcher,
 * mirrors each Status into status, and copies the title and content into Compose state on success.
 * removeDialog overwrites status, and initTexts fills errorDialogs with labels.
 */
package com.fenrofen.presentation.onboarding.legal_information

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.domain.usecase.onboarding.legal.LegalInformationUseCase
import com.fenrofen.entity.common.ErrorDialogFields
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.legal.LegalInformation
import com.fenrofen.entity.legal.TypeLegalInformation
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class LegalInformationViewModel @Inject constructor(
    private val useCase: LegalInformationUseCase,
    private val errorDialogLabelUseCase: ErrorDialogLabelUseCase,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Holds default ErrorDialogFields until initTexts replaces them.
     */
    var errorDialogs = ErrorDialogFields()

    val titleContent: MutableState<String> = mutableStateOf("")
    val htmlContent: MutableState<String> = mutableStateOf("")
    private val _status by lazy {
        MutableStateFlow<Status<LegalInformation>?>(null)
    }
    private val typeLegalInformation: TypeLegalInformation
    val status: StateFlow<Status<LegalInformation>?>
        get() = _status

    init {
        val value = savedStateHandle.get<TypeLegalInformation>(
            "typeLegalInformationArg",
        )
        // Construction throws IllegalStateException when "typeLegalInformationArg" is missing or
        // null, so navigation must supply it.
        typeLegalInformation = value ?: throw IllegalStateException(NO_ARG_ERROR)
    }

    // region PUBLIC FUNCTIONS
    fun getContentData() {
        viewModelScope.launch(dispatcher) {
            // Every emission replaces status, including loading or error states, while
            // titleContent and htmlContent keep their last successful values.
            useCase.getContentData(typeLegalInformation).collectLatest {
                _status.value = it
                if (it is Status.Success) {
                    titleContent.value = it.data.title
                    htmlContent.value = it.data.content
                }
            }
        }
    }

    fun initTexts() {
        errorDialogs = errorDialogLabelUseCase.initializeTexts()
    }

    fun removeDialog() {
        // A success holding a default LegalInformation replaces any error status, and the
        // displayed title and HTML stay unchanged.
        _status.value = Status.Success(LegalInformation())
    }
    // endregion

    companion object {
        private const val NO_ARG_ERROR = "provide a valid argument"
    }
}
