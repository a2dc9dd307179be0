/*
 * Shows a Compose screen inside a fragment for editing the account birthdate. onCreateView builds
 * a ComposeView whose content wraps the Birthdate composable in a themed Scaffold, passing it the
 * stored birthdate and the onboarding flag read from the fragment arguments while composing. Error
 * messages raised by Birthdate come back through a callback that shows them in the scaffold's
 * snackbar host. Back clicks call goBackNavigation, and the next-screen callback is an empty
 * lambda.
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
import com.fenrofen.presentation.demographics.name.Birthdate
import com.fenrofen.presentation.fragments.ComposableFragment
import com.fenrofen.ui.theme.CmsTheme
import com.fenrofen.ui.view.CmSnackbar
import com.fenrofen.utils.SnackbarState
import com.draralor.imk.lib.R
import kotlinx.coroutines.launch

/**
 * A [Fragment] to edit the birthdate of the user's account.
 */
class EditBirthdateFragment : ComposableFragment() {

    /**
     * Returns true when the "is_from_onboarding" key is absent; a null Bundle throws a
     * NullPointerException through the non-null assertion.
     */
    fun comesFromOnBoarding(arguments: Bundle?): Boolean {
        return arguments!!.getBoolean("is_from_onboarding", true)
    }

    /**
     * Falls back to the given default when "my_birthdate" is not present; like the flag reader, it
     * throws if the Bundle itself is null.
     */
    fun getBirthdate(arguments: Bundle?): String {
        return arguments!!.getString("my_birthdate", "")
    }

    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is built in code rather than inflated, so the container and savedInstanceState
        // are not used here.
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view leaves its window, so it does not outlive the
            // fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                CmsTheme {
                    val scaffoldState = rememberScaffoldState()
                    val snackbarHostState = scaffoldState.snackbarHostState
                    val coroutineScope = rememberCoroutineScope()
                    // This value is fixed, so each snackbar takes the ERROR branch below and shows
                    // the error icon.
                    val snackbarType = SnackbarState.ERROR
                    // Dismissing the visible snackbar first lets a new message replace it at once
                    // instead of waiting behind it.
                    val showErrorMsg: (String) -> Unit = { message ->
                        snackbarHostState.currentSnackbarData?.dismiss()
                        coroutineScope.launch {
                            // showSnackbar suspends until the snackbar is dismissed or times out,
                            // so it runs in a coroutine tied to this composition's scope.
                            snackbarHostState.showSnackbar(message, actionLabel = "", duration= SnackbarDuration.Short)
                        }
                    }
                    Scaffold(
                        scaffoldState = scaffoldState,

                        snackbarHost = {
                            SnackbarHost(
                                hostState = snackbarHostState,
                            ) { data ->
                                val snackbarMessage = data.message ?: ""
                                // Picks the icon for the custom snackbar by type. Any other
                                // SnackbarState value renders nothing for that snackbar.
                                when (snackbarType) {
                                    SnackbarState.SUCCESS -> {
                                        CmSnackbar(snackbarMessage, R.drawable.ic_check)
                                    }
                                    SnackbarState.ERROR -> {
                                        CmSnackbar(snackbarMessage, R.drawable.ic_error)
                                    }
                                    else -> {}
                                }
                            }
                        },
                        content = { innerPadding ->
                            Surface(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .statusBarsPadding()
                                    .padding(innerPadding)
                            ) {
                                // Positional arguments are the current birthdate and whether the
                                // user arrived from onboarding. showErrorMsg is the route back to
                                // this fragment's snackbar.
                                Birthdate(
                                    getBirthdate(arguments),
                                    comesFromOnBoarding(arguments),
                                    onBackClick = {
                                        goBackNavigation()
                                    },
                                    navigateNextScreen = {},
                                    showErrorMsg = showErrorMsg
                                )

                            }
                        }
                    )
                }
            }
        }
    }
}
