/*
 * Resolves a deeplink inside a fragment by rendering a Compose screen that maps each status from
 * the view model to a loader, a dialog or a one-shot navigation effect. The fragment passes in
 * navigation, back-stack pop and back callbacks. The screen initializes the view model once with
 * the application, collects its status flow and recomposes on each change. Back presses are
 * honored only while an error dialog is shown.
 */
package com.fenrofen.presentation.fragments.deeplink

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.activity.compose.BackHandler
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrarix.common.utils.GeneralLog
import com.alrarix.interfaces.ResponsiveUICallback
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.presentation.fragments.ComposableFragment
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.presentation.home.deeplink.DeeplinkViewModel
import com.fenrofen.ui.view.CmDialogSingleAction
import com.fenrofen.ui.view.CmLoader
import com.draralor.imk.activities.ResponsiveUIActivity
import com.draralor.imk.application.MyApplication

class DeeplinkComposable : ComposableFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                // uiCallback is force-unwrapped while the content lambda runs, so it must be
                // non-null by the time the view composes.
                DeeplinkScreen(
                    navigateTo = { rootNavigation, bundle ->
                        navigateTo(rootNavigation, bundle)
                    },
                    closeView = {
                        parentFragmentManager.popBackStack()
                    },
                    goBack = {
                        uiCallback!!.backNavigation()
                    },
                    callback = uiCallback!!,
                )
            }
        }
    }
}

@Composable
fun DeeplinkScreen(
    model: DeeplinkViewModel = hiltViewModel(),
    navigateTo: (RootNavigation, Bundle?) -> Unit,
    closeView: () -> Unit,
    goBack: () -> Unit,
    callback: ResponsiveUICallback?,
) {
    // The application context is taken because the initializer below needs it cast to
    // MyApplication, and the cast throws for any other type.
    val context = LocalContext.current.applicationContext
    // Keyed on Unit, so initialization runs once when the screen enters composition and not on
    // later recompositions.
    LaunchedEffect(Unit) {
        model.initializeViewModel(context as MyApplication)
    }
    val state = model.status.collectAsState()
    // While loading or navigating, back is swallowed and only logged. This keeps the user from
    // leaving mid-resolution; only the two error dialogs allow it.
    BackHandler {
        if (state.value is StatusDeeplink.ShowDialogNotFound ||
            state.value is StatusDeeplink.UnauthorizedContent
        ) {
            goBack()
        } else {
            GeneralLog.w("DeeplinkScreen", "back is not allowed here")
        }
    }
    // The dialog titles, bodies and button labels come from the view model's dialog fields, read
    // here as the receiver of run.
    model.mDialogsFields.value.run {
        when (state.value) {
            is StatusDeeplink.Loading -> CmLoader()
            is StatusDeeplink.ShowDialogNotFound ->
                CmDialogSingleAction(
                    notFoundTitle,
                    notFoundBody,
                    notFoundOkButton,
                    { closeView() },
                )
            is StatusDeeplink.UnauthorizedContent -> {
                CmDialogSingleAction(
                    unauthorizedTitle,
                    unauthorizedBody,
                    unauthorizedOkButton,
                    { closeView() },
                )
            }
            is StatusDeeplink.NavigateTo -> {
                // The explicit cast is needed because state.value is a property read, which Kotlin
                // cannot smart-cast.
                val statusValue = state.value as StatusDeeplink.NavigateTo
                // Keying on the status value fires navigation once per distinct status instead of
                // on every recomposition.
                LaunchedEffect(statusValue) {
                    navigateTo(statusValue.rootNavigation, statusValue.bundle)
                }
            }
            is StatusDeeplink.CloseDeeplinkView -> LaunchedEffect(state.value) { closeView() }
            is StatusDeeplink.OpenPlanInfoGatewayBr -> {
                // Nothing to do for this status
            }
            is StatusDeeplink.PlayRadioAndGoHome -> {
                val statusValue = state.value as StatusDeeplink.PlayRadioAndGoHome
                LaunchedEffect(statusValue) {
                    // The radio starts before navigating home, and the call requires a non-null
                    // callback.
                    callback!!.playRadio(statusValue.radio)
                    navigateTo(RootNavigation.HOME, Bundle())
                }
            }
            is StatusDeeplink.RedirectProfileFragment -> {
                val statusValue = state.value as StatusDeeplink.RedirectProfileFragment
                LaunchedEffect(statusValue) {
                    // The current activity must be a ResponsiveUIActivity, or the cast throws.
                    val activity = MyApplication.currentActivity() as ResponsiveUIActivity
                    activity.run {
                        redirectProfileFragment(statusValue.idProfile)
                    }
                }
            }
            is StatusDeeplink.OpenUpsell -> {
                val statusValue = state.value as StatusDeeplink.OpenUpsell
                LaunchedEffect(statusValue) {
                    val activity = MyApplication.currentActivity() as ResponsiveUIActivity
                    // A null planId is passed on as null rather than as the string "null".
                    activity.openUpsell(statusValue.planId?.toString(), null)
                    closeView()
                }
            }
            else -> {
                // Any other status, including ones added later, only logs a warning and shows
                // nothing.
                GeneralLog.w("deeplink", "case ${state.value} is not implemented")
            }
        }
    }
}
