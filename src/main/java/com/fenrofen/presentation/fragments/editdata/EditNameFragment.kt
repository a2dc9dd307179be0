/*
 * Hosts the name-editing Compose screen inside a fragment and reports its errors in a snackbar. It
 * reads the starting name and the onboarding flag from the fragment arguments and passes them to
 * NameScreen, together with a back callback and an error lambda. NameScreen's errors go through
 * showErrorMsg into the scaffold's snackbar host, which draws them with CmSnackbar. The snackbar
 * state is fixed to ERROR, so every message gets the error icon.
 */
package com.fenrofen.presentation.fragments.editdata

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.fenrofen.presentation.demographics.name.NameScreen
import com.fenrofen.presentation.fragments.ComposableFragment
import com.fenrofen.ui.theme.CmsTheme
import com.fenrofen.ui.view.CmSnackbar
import com.fenrofen.utils.SnackbarState
import com.draralor.imk.lib.R
import kotlinx.coroutines.launch

class EditNameFragment : ComposableFragment() {

    /**
     * Reads "my_name" and returns an empty string when the key is absent. The !! throws a
     * NullPointerException if the fragment was created without an arguments bundle.
     */
    fun Bundle?.getName(): String {
        return this!!.getString("my_name", "")
    }

    /**
     * Returns true when the "is_from_onboarding" key is absent, so a bundle without the flag
     * counts as coming from onboarding. Like getName, it throws when the arguments are null.
     */
    fun Bundle?.comesFromOnBoarding(): Boolean {
        return this!!.getBoolean("is_from_onboarding", true)
    }

    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view is detached from its window or released from
            // a pooling container, so the Compose content does not outlive the view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                CmsTheme {
                    val scaffoldState = rememberScaffoldState()
                    val snackbarHostState = scaffoldState.snackbarHostState
                    val scope = rememberCoroutineScope()
                    // Only error messages are shown on this screen
                    val snackbarState = SnackbarState.ERROR

                    // Dismisses any snackbar already on screen first, so a new message replaces
                    // the current one instead of waiting behind it. showSnackbar suspends until
                    // the snackbar closes, so it runs in the coroutine scope tied to this
                    // composition.
                    val showErrorMsg: (String) -> Unit = { msg ->
                        snackbarHostState.currentSnackbarData?.dismiss()
                        scope.launch {
                            snackbarHostState.showSnackbar(msg, "", SnackbarDuration.Short)
                        }
                    }

                    // The scaffold's content padding is applied after the status bar inset, so the
                    // screen clears both the system bar and the scaffold's reserved areas.
                    Scaffold(
                        scaffoldState = scaffoldState,
                        content = { contentPadding ->
                            Surface(
                                modifier = Modifier.fillMaxSize()
                                    .statusBarsPadding()
                                    .padding(contentPadding),
                                content = {
                                    NameScreen(
                                        name = arguments.getName(),
                                        isFromOnboarding = arguments.comesFromOnBoarding(),
                                        onBackClick = { goBackNavigation() },
                                        showErrorMsg = showErrorMsg
                                    )
                                }
                            )
                        },
                        snackbarHost = {
                            SnackbarHost(hostState = snackbarHostState) {
                                // The state picks the icon shown next to the message: ic_check for
                                // SUCCESS and ic_error for ERROR. With ERROR set above, the error
                                // icon is used.
                                when (snackbarState) {
                                    SnackbarState.SUCCESS -> {
                                        CmSnackbar(
                                            text = it.message ?: "",
                                            iconId = R.drawable.ic_check
                                        )
                                    }
                                    SnackbarState.ERROR -> {
                                        CmSnackbar(
                                            text = it.message ?: "",
                                            iconId = R.drawable.ic_error
                                        )
                                    }
                                    else -> {
                                    }
                                }
                            }
                        }
                    )
                }
            }
        }
    }
}
