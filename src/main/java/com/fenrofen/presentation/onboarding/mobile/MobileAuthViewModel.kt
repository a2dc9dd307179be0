/*
 * Keeps the Compose state for a sign-in screen: a phone-number text field, the country flag, the
 * FAB and IME action, and texts from MobileAuthInitUseCase. initializeViewModel must run first,
 * because it loads the input limit, the country and the texts, and it starts the Facebook
 * observer. Text changes pass through a length check and then an asynchronous validation flow.
 * Sign-in results from both the button flow and the Facebook flow reach the UI through the one
 * status channel.
 */
package com.fenrofen.presentation.onboarding.mobile

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.ImeAction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.facebook.login.LoginManager
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.mobile.FacebookAuthUseCase
import com.fenrofen.domain.mobile.MobileAuthButtonClickUseCase
import com.fenrofen.domain.mobile.MobileAuthInitUseCase
import com.fenrofen.domain.mobile.MobileAuthTextFieldEvalUseCase
import com.fenrofen.domain.repository.onboarding.countries.CountryRepository
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.phone.MobileAuthFields
import com.fenrofen.utils.isValidString
import com.draralor.imk.lib.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MobileAuthViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val firebaseUseCase: FirebaseEngagementUseCase,
    private val useCaseInit: MobileAuthInitUseCase,
    private val useCaseAuthButton: MobileAuthButtonClickUseCase,
    private val useCaseFbAuth: FacebookAuthUseCase,
    private val useCaseTextEval: MobileAuthTextFieldEvalUseCase,
    private val countriesRepo: CountryRepository
) : ViewModel() {

    var mobileAuthFields = mutableStateOf(MobileAuthFields())
        private set

    /**
     * Stays 0 until initializeViewModel runs, so until then onTextValueChange accepts only the
     * empty string.
     */
    private var maxInputLength: Int = 0
    internal var isANetUser = mutableStateOf(false)


    val portalPrivacyUrl = useCaseInit.portalPrivacyUrl
    val textFieldValue = mutableStateOf("")

    /**
     * Channel() has no buffer, so each send suspends until a collector takes the value.
     * receiveAsFlow hands each status to only one collector.
     */
    private val _status: Channel<Status<String>> = Channel()
    val status = _status.receiveAsFlow()

    var hasNavigated: MutableState<Boolean> = mutableStateOf(false)
        private set

    var isFabEnabled: MutableState<Boolean> = mutableStateOf(false)
        private set

    val textFieldImeAction = mutableStateOf(ImeAction.Done)

    /**
     * Starts as null. As a StateFlow it holds only the latest Facebook state, and it drops a value
     * equal to the current one.
     */
    internal val _flowEvent: MutableStateFlow<Status<NavigateOnBoardingFlowEvent>?> by lazy { MutableStateFlow(null) }
    val flowEvent: StateFlow<Status<NavigateOnBoardingFlowEvent>?>
        get() = _flowEvent

    /// Country

    var flag = mutableStateOf(R.drawable.ic_flag_mx)
        private set

    private var countryCode = ""

    var bookClaimsContent = mutableStateOf("")
        private set


    /**
     * Reads the ISO code and flag from the repository and clears the text field when isValidString
     * holds for its current text.
     */
    private fun initializeCountry() {
        countryCode = countriesRepo.isoCountryCode
        flag.value = countriesRepo.countryFlag

        if (textFieldValue.value.isValidString())
            textFieldValue.value = ""
    }


    /// Analytics

    private fun sendAlternativeAnalytic(type: String) {
        // Shared by the email, Facebook and net-button clicks, which differ only in the
        // entrance_method value.
        firebaseUseCase.sendEvent("alternative_entrance", Bundle().apply {
            putString("entrance_method", type)
        })
    }

    internal fun sendAnalyticNumber(){
        firebaseUseCase.sendEvent("pre_login_signup", Bundle().apply {
            putString("entrance_method", "msisdn")
            putString("StEP" , "step 01 - select sso")
        })
    }


    fun clickEmail() {
        sendAlternativeAnalytic("email")
    }

    fun clickFacebook() {
        sendAlternativeAnalytic("facebook")
    }

    /**
     * The input limit, country and texts are loaded before the Facebook observer starts.
     * observeFacebookSession cancels any earlier observer, so calling this twice leaves a single
     * observer running.
     */
    fun initializeViewModel() {
        mobileAuthFields.value = useCaseInit.initializeTexts()
        isANetUser.value = useCaseInit.getNetButtonVisibility()
        maxInputLength = useCaseInit.getMaxInputNumbers()
        initializeCountry()
        enableBookClaims()
        observeFacebookSession()
    }

    /**
     * Releases the Facebook callback held by the use case when the ViewModel is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        useCaseFbAuth.onDisposeCallBack()
    }

    /**
     * Disables the FAB so the same number can't be submitted again. onNextClick sets hasNavigated
     * back to false after each relayed status.
     */
    fun onNavigate() {
        hasNavigated.value = true
        isFabEnabled.value = false
    }

    fun onNetButtonClick() {
        sendAlternativeAnalytic("claro net")
    }

    fun onTextValueChange(text: String) {
        // The check is inclusive. With a limit of 10, a 10-character text is accepted, but an
        // 11-character paste is dropped and the field keeps its old value.
        if (text.length <= maxInputLength) {
            textFieldValue.value = text
            // Each accepted change launches its own validation and cancels the previous one, so the
            // FAB and IME action follow the latest text.
            checkFabStatus(text)
        }
    }

    fun isANetUser() = isANetUser

    /**
     * Uses the text and countryCode as they are at the time of the click. Each click starts a new
     * collection and doesn't cancel earlier ones.
     */
    fun onNextClick() {
        viewModelScope.launch(dispatcher) {
            useCaseAuthButton.handleLoginButtonClick(
                textFieldValue.value, countryCode
            ).collectLatest {
                // The analytics event is sent before the Navigate status goes to the UI.
                if (it is Status.Navigate) sendAnalyticNumber()
                _status.send(it)
                // Runs only after send returns, which means after a collector has taken the
                // status.
                hasNavigated.value = false
            }
        }
    }

    fun sendScreenName(context: Context) {
        firebaseUseCase.sendScreen(context, "login")
    }

    private var fabCheckJob: Job? = null

    private fun checkFabStatus(text: String) {
        fabCheckJob?.cancel()
        fabCheckJob = viewModelScope.launch(dispatcher) {
            useCaseTextEval.validateText(text).collectLatest {
                // A valid number turns the keyboard action into Next, and any other result turns
                // it into Done.
                isFabEnabled.value = it
                if (it) textFieldImeAction.value = ImeAction.Next else
                    textFieldImeAction.value = ImeAction.Done
            }
        }
    }

    private fun enableBookClaims() {
        bookClaimsContent.value = useCaseInit.initializeBookClaims()
    }

/////// Facebook   ////////////////////////////////////////


    internal var job: Job = Job()

    /*
     *  Restarts the Facebook session observer if it was cancelled.
     */
    fun registerCallback() {
        // The initial Job() is active, so this does nothing until the observer has been cancelled,
        // for example by the error branch below.
        if (job.isCancelled) {
            observeFacebookSession()
        }
    }

    fun getFacebookContract(): LoginManager.FacebookLoginActivityResultContract =
        useCaseFbAuth.createFacebookActivityResultContract()


    /*
     *  Forwards each Facebook login state to the flow event and the status channel;
     *  on error the observer job is cancelled.
     */
    private fun observeFacebookSession() {
        // The launched coroutine is kept in job so registerCallback can tell whether it was
        // cancelled. A previous observer is cancelled first, and the new one is a child of the
        // scope's job.
        job.cancel()
        job = viewModelScope.launch(dispatcher) {
            // Reads the ISO code from the repository again instead of using the countryCode field.
            useCaseFbAuth.logIn(countriesRepo.isoCountryCode)
                .collectLatest {
                    // Every state, including Loading and Error, goes to flowEvent before the
                    // status channel.
                    _flowEvent.emit(it)
                    when (it) {
                        is Status.Loading -> {
                            _status.send(Status.Loading)
                        }

                        is Status.Error -> {
                            _status.send(Status.Error(it.message))
                            // After the error is relayed, the observer cancels its own job, and
                            // registerCallback can then start a fresh observer.
                            job.cancelAndJoin()
                        }

                        else -> {}
                    }
                }
        }
    }

}
