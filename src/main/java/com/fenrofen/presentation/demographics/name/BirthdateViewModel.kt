/*
 * Drives a birthdate entry screen: it holds Compose state for the labels, text field and submit
 * button, keeps a Calendar as the selected date, and validates and saves that date.
 * initializeViewModel must run first, because it sets the onboarding flag that gates analytics,
 * fills the labels and seeds the calendar. A date picker reads the calendar through the getters
 * and writes back through updateDate, which also rewrites the field text. onValidateDate checks
 * the year, then requestData saves the date and forwards each result to the status flow, turning
 * success into a Navigate status.
 */
package com.fenrofen.presentation.demographics.name

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.models.exceptions.CustomNetworkException
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.domain.usecase.demographics.birthday.BirthdateEvaluatorUseCase
import com.fenrofen.domain.usecase.demographics.birthday.BirthdateLabelUseCase
import com.fenrofen.domain.usecase.demographics.common.UserDataUseCase
import com.fenrofen.entity.common.Status
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class BirthdateViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val apaRepository: ApaMetaDataRepository,
    private val useNameCase: UserDataUseCase,
    private val labelUseCase: BirthdateLabelUseCase,
    private val evaluatorUseCase: BirthdateEvaluatorUseCase,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase
) : ViewModel() {

    /**
     * Set by initializeViewModel. While false, both analytics methods do nothing.
     */
    private var isFromOnboarding: Boolean = false
    /**
     * Stays empty unless initAnalytic runs after initializeViewModel has set the onboarding flag,
     * so sendAnalytic depends on that call order.
     */
    private var analyticValue: String = ""
    private var dateTimestamp: Long = 0
    companion object {
        /**
         * Used for the save payload and as the first pattern tried when parsing a prefill.
         * FORMAT_VIEW is used for the field text.
         */
        const val FORMAT_REQUEST = "dd-MM-yyyy"
        const val FORMAT_VIEW = "dd/MM/yyyy"
        @VisibleForTesting
        const val DISCONNECTED_MESSAGE = "dialog_disconected_message"
        @VisibleForTesting
        const val GENERIC_ERROR_KEY = "alert_title_offline_content"
    }

    /**
     * Holds the selected date for the whole screen. Its MONTH field is zero-based, as in
     * java.util.Calendar.
     */
    var calendar: Calendar = Calendar.getInstance()
    /**
     * False only between a successful save and the next onNavigate call.
     */
    val hasNavigated = mutableStateOf(true)

    fun getErrorMsgFromException(throwable: Throwable): String {
        // A CustomNetworkException maps to the disconnected text. Any other throwable maps to the
        // generic offline text.
        return when (throwable) {
            is CustomNetworkException -> {
                apaRepository.getApaText(DISCONNECTED_MESSAGE)
            }
            else -> {
                apaRepository.getApaText(GENERIC_ERROR_KEY)
            }
        }
    }

    val buttonText = mutableStateOf("")
    val headingText = mutableStateOf("")
    val hintText = mutableStateOf("")
    val isFabEnabled = mutableStateOf(false)
    val textFieldValue: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(""))
    /**
     * Starts as null, so no status is emitted until the first validation or save.
     */
    private val _status: MutableStateFlow<Status<String>?> by lazy {
        MutableStateFlow(null)
    }

    val status: StateFlow<Status<String>?>
        get() = _status

    fun initAnalytic(context: Context, analytic: String) {
        if (isFromOnboarding) {
            firebaseEngagementUseCase.sendScreen(context, "signup_birthday")
            analyticValue = analytic
        }
    }

    internal fun sendAnalytic() {
        if (isFromOnboarding && analyticValue.isNotEmpty()) {
            firebaseEngagementUseCase.sendEvent(
                "post_signup",
                Bundle().apply {
                    putString("method", analyticValue)
                    putString("step", "step 03 - insert birthdate")
                }
            )
        }
    }

    fun initializeViewModel(birthdate: String, isFromOnboarding: Boolean) {
        this.isFromOnboarding = isFromOnboarding
        headingText.value = labelUseCase.headingText(isFromOnboarding)
        hintText.value = labelUseCase.hintText()
        buttonText.value = labelUseCase.buttonText()
        textFieldValue.value = TextFieldValue(birthdate)
        calendar.time = Date()
        // The calendar starts from today moved back by the default number of years. For example, a
        // default of 18 opens the picker 18 years before the current year. A prefilled birthdate
        // that parses replaces this default.
        calendar.set(
            Calendar.YEAR,
            calendar.get(Calendar.YEAR) - evaluatorUseCase.getDefault()
        )
        // Patterns are tried in order with strict parsing, and the first one that parses wins. For
        // example, "05/03/1990" fails dd-MM-yyyy and parses as dd/MM/yyyy. An empty string parses
        // with none of them, so the default year stays.
        parseBirthdate(birthdate)?.let { calendar.time = it }
        // Any non-empty prefill enables the button, whether or not it parsed.
        isFabEnabled.value = birthdate.isNotEmpty()
    }

    fun onTextValueChange(textField: TextFieldValue) {
        textFieldValue.value = textField
    }

    fun onValidateDate(context: Context) {
        // Read on the calling thread before the coroutine starts.
        val message = labelUseCase.getErrorMsg()
        viewModelScope.launch(dispatcher) {
            try {
                dateTimestamp = calendar.timeInMillis
                // Only the year is passed to the evaluator. The day and month do not affect
                // validity.
                if (evaluatorUseCase.isValid(calendar.get(Calendar.YEAR))) {
                    // For a calendar on 5 March 1990, this sends "05-03-1990".
                    requestData(context, getFormatDate(FORMAT_REQUEST, calendar))
                } else {
                    // The button stays disabled until updateDate is called again.
                    isFabEnabled.value = false
                    _status.emit(Status.Error(message))
                    // Reset the error so the same message can be emitted again later
                    delay(50L)
                    _status.emit(Status.Error(""))
                }
            } catch (e: Exception) {
                _status.emit(Status.Error(getErrorMsgFromException(e)))
            }
        }
    }

    fun updateDate(year: Int, month: Int, dayOfMonth: Int) {
        updateCalendar(year, month, dayOfMonth)
        // The month arrives zero-based, so updateDate(1990, 2, 5) shows "05/03/1990".
        onTextValueChange(TextFieldValue(getFormatDate(FORMAT_VIEW, calendar)))
        isFabEnabled.value = true
    }

    fun getMaxDate(): Long {
        // Computed fresh on each call, so the limit is the current moment.
        return Calendar.getInstance().timeInMillis
    }

    fun getYear(): Int {
        return calendar.get(Calendar.YEAR)
    }

    fun getMonth(): Int {
        return calendar.get(Calendar.MONTH)
    }

    fun getDayOfMonth(): Int {
        return calendar.get(Calendar.DAY_OF_MONTH)
    }

    private fun updateCalendar(year: Int, month: Int, dayOfMonth: Int) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
    }

    private fun getFormatDate(format: String, calendar: Calendar): String {
        return DateFormat.format(format, calendar).toString()
    }

    private fun parseBirthdate(birthdate: String): Date? =
        listOf(FORMAT_REQUEST, FORMAT_VIEW, "yyyy-MM-dd").firstNotNullOfOrNull {
            try {
                SimpleDateFormat(it, Locale.getDefault()).apply { isLenient = false }.parse(birthdate)
            } catch (e: ParseException) {
                null
            }
        }

    private fun requestData(context: Context, data: String) {
        viewModelScope.launch(dispatcher) {
            // Each status other than success, such as an error, is passed to the flow unchanged.
            useNameCase.saveBirthDate(context, data).collectLatest { status ->
                when (status) {
                    is Status.Success -> {
                        sendAnalytic()
                        // Navigate is emitted before hasNavigated is cleared. The empty payload
                        // carries no data.
                        _status.emit(Status.Navigate(""))
                        hasNavigated.value = false
                    }
                    else -> _status.emit(status)
                }
            }
        }
    }

    fun onNavigate() {
        // Sets hasNavigated back to true after a successful save cleared it.
        hasNavigated.value = true
    }
}
