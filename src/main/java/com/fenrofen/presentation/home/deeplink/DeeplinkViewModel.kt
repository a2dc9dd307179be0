/*
 * Resolves the deep link held by the application into a StatusDeeplink that the UI observes
 * through status, and loads dialog texts into mDialogsFields. initializeViewModel drives
 * everything. It sets Loading, sends an interaction report on the IO dispatcher, then on the
 * injected dispatcher checks that a deep link exists, is non-blank and parses. It then records
 * LinkFire data and collects the use case's flow into status. isFetchingDeepLink blocks
 * overlapping runs and is reset on each early return, on completion and on a caught exception.
 * Upsell results become OpenUpsell, and a subscription result is acted on here and replaced by
 * CloseDeeplinkView.
 */
package com.fenrofen.presentation.home.deeplink

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.alrarix.common.utils.GeneralLog
import com.alrarix.models.exceptions.NetworkException
import com.alrarix.utils.UserDataPersistentUtility
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.di.common.MainDispatcher
import com.fenrofen.domain.home.deeplink.DeepLinksUseCase
import com.fenrofen.domain.home.deeplink.DeeplinkInitUseCase
import com.fenrofen.domain.home.deeplink.SendInteractionsUseCase
import com.fenrofen.entity.home.deeplink.DeepLink
import com.fenrofen.entity.home.deeplink.DialogsFields
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.entity.home.deeplink.StatusDeeplink.AtSubscription
import com.fenrofen.entity.home.deeplink.StatusDeeplink.CloseDeeplinkView
import com.fenrofen.entity.home.deeplink.StatusDeeplink.Loading
import com.fenrofen.entity.home.deeplink.StatusDeeplink.OpenPlanInfoGatewayBr
import com.fenrofen.entity.home.deeplink.StatusDeeplink.OpenUpsell
import com.fenrofen.entity.home.deeplink.StatusDeeplink.ShowDialogNotFound
import com.fenrofen.entity.home.deeplink.StatusDeeplink.UnauthorizedContent
import com.fenrofen.utils.DeepLinkUtil
import com.draralor.imk.application.MyApplication
import com.draralor.imk.controller.ControllerUpsellMapping
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.services.Connectivity
import com.draralor.imk.utils.Util

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class DeeplinkViewModel @Inject constructor(
    @MainDispatcher private val dispatcher: CoroutineDispatcher,
    private val apaRepository: ApaMetaDataRepository,
    internal val controllerUpsellMapping: ControllerUpsellMapping,
    internal val diskUtility: DiskUtility,
    private val userDataPersistentUtility: UserDataPersistentUtility,
    private val useCaseInit: DeeplinkInitUseCase,
    private val deepLinksUseCase: DeepLinksUseCase,
    private val sendInteractionsUseCase: SendInteractionsUseCase,
) : ViewModel() {

    /**
     * Set to true before anything is launched, so a second call made while a run is in progress
     * returns at once and leaves status untouched.
     */
    private var isFetchingDeepLink = false
    /**
     * Filled from useCaseInit at the start of each run, before any deep link check, so the
     * not-found dialogs already have their texts.
     */
    var mDialogsFields: MutableState<DialogsFields> = mutableStateOf(DialogsFields())
        private set
    /**
     * Starts as null, meaning no run has begun yet; status exposes the same flow read-only.
     */
    internal val _status: MutableStateFlow<StatusDeeplink?> by lazy { MutableStateFlow(null) }

    /**
     * Stores nothing when LinkFire is disabled or the extracted query is empty; otherwise it saves
     * the query with the current epoch milliseconds as a string.
     */
    private fun saveLinkFireInfo(deeplinkUrl: String) {
        if (apaRepository.isLinkFireEnabled()) {
            GeneralLog.d(tag, "LinkFire enabled")
            val linkFireQuery = DeepLinkUtil.getLinkFireQueryFromUrl(deeplinkUrl)
            if (Util.isNotEmpty(linkFireQuery)) {
                userDataPersistentUtility.saveLinkfireInfo(linkFireQuery, Date().time.toString())
            }
        } else {
            GeneralLog.d(tag, "LinkFire not enabled")
        }
    }

    internal val tag = "deeplink"

    fun initializeViewModel(myApplication: MyApplication) {
        if (isFetchingDeepLink) {
            return
        }
        isFetchingDeepLink = true
        _status.value = Loading
        // Runs in a separate coroutine, so its result and duration neither delay nor change the
        // deep link status.
        viewModelScope.launch(Dispatchers.IO) {
            sendInteractionsUseCase.sendInteractions("Deeplink")
        }
        viewModelScope.launch(dispatcher) {
            mDialogsFields.value = useCaseInit.initializeTexts()
            // Three checks run in order: no deep link, a blank URL, then an unparseable one. Each
            // clears the guard and ends the run with its own ShowDialogNotFound message.
            if (!myApplication.hasDeeplink()) {
                isFetchingDeepLink = false
                _status.value = ShowDialogNotFound("application has no deeplink")
                return@launch
            }
            GeneralLog.d(tag, "has deeplink")
            val deeplinkUrl = DeepLinkUtil.getDeepLinkUrl(myApplication)
            if (deeplinkUrl.isBlank()) {
                isFetchingDeepLink = false
                _status.value = ShowDialogNotFound("deeplink url is blank")
                return@launch
            }
            GeneralLog.d(tag, "deeplinkUrl is not blank: $deeplinkUrl")

            //validate and setup valid deeplink
            val deeplink: DeepLink?
            deeplink = DeepLinkUtil.getDeepLink(myApplication, deeplinkUrl)
            if (deeplink == null) {
                isFetchingDeepLink = false
                _status.value = ShowDialogNotFound("deep link not found")
                return@launch
            }
            GeneralLog.d(tag, "valid host: $deeplink")
            saveLinkFireInfo(deeplinkUrl)
            // collectLatest suspends until the use case's flow completes. Each emission overwrites
            // status, so the UI keeps the last value emitted.
            try {
                val isOffLineMode = Connectivity.isOfflineMode(myApplication)
                deepLinksUseCase.handleDeeplink(deeplink, deeplinkUrl, isOffLineMode)
                    .collectLatest{ deeplink ->
                        GeneralLog.d(tag, "collectLatest: $deeplink")
                        // Gateway and upsell results are handled the same way. The stored
                        // "upsellFromDeeplink" value is removed and the result becomes OpenUpsell
                        // with the same planId, so the UI handles a single upsell state.
                        if(deeplink is OpenPlanInfoGatewayBr) {
                            diskUtility.removeValueDataStorage(MyApplication.getAppContext(), "upsellFromDeeplink")
                            GeneralLog.d(tag, "plan : ${deeplink.planId}")
                            _status.value = OpenUpsell(deeplink.planId)
                        } else if(deeplink is OpenUpsell) {
                            diskUtility.removeValueDataStorage(MyApplication.getAppContext(), "upsellFromDeeplink")
                            GeneralLog.d(tag, "plan : ${deeplink.planId}")
                            _status.value = OpenUpsell(deeplink.planId)
                        } else if (deeplink == AtSubscription) {
                            controllerUpsellMapping.atSubscription(MyApplication.currentActivity(), null)
                            _status.value = CloseDeeplinkView()
                        } else {
                            GeneralLog.d(tag, deeplink)
                            _status.value = deeplink
                        }
                    }
                // Reached only after the flow completes without throwing.
                isFetchingDeepLink = false
            } catch (e: Exception) {
                isFetchingDeepLink = false
                GeneralLog.e(tag, e)
                // Only a NetworkException with code 403 maps to UnauthorizedContent. Any other
                // exception, including other network codes, shows the not-found dialog with the
                // exception's message.
                if (e is NetworkException && e.errorCode == 403) {
                    _status.value = UnauthorizedContent(e.message)
                } else {
                    _status.value = ShowDialogNotFound(e.message)
                }
            }
        }
    }

    val status: StateFlow<StatusDeeplink?> get() = _status
}
