package com.fenrofen.presentation.fragments.mydata

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.fenrofen.presentation.fragments.ComposableFragment
import com.fenrofen.presentation.fragments.deleteaccount.DeleteAccountFragment
import com.fenrofen.presentation.fragments.editdata.EditBirthdateFragment
import com.fenrofen.presentation.fragments.editdata.EditEmailFragment
import com.fenrofen.presentation.fragments.editdata.EditNameFragment
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.presentation.mydata.MyDataScreen
import com.fenrofen.presentation.mydata.MyDataViewModel
import com.fenrofen.ui.designtokens.size_onboarding_box_lg
import com.fenrofen.ui.designtokens.size_tablet_landscape_md
import com.fenrofen.ui.theme.CmsTheme
import com.fenrofen.ui.view.CmSnackbarMyData
import com.fenrofen.utils.SnackbarState
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.lib.R
import kotlinx.coroutines.launch

/**
 * MyDataFragment is responsible for displaying and managing the user's personal data.
 * It integrates with the MyDataViewModel and uses a Compose UI for presentation.
 */
class MyDataFragment : ComposableFragment() {
    /**
     * MyDataViewModel instance used to retrieve and manage user data.
     */
    private val myDataViewModel: MyDataViewModel by viewModels()

    /**
     * Initializes the ViewModel by invoking the `initializeViewModel` function
     * and provides a callback to navigate to the delete account screen.
     */
    private fun init() {
        // The lambda is the ViewModel's way to open delete-account. It uses the same
        // host-or-navigation choice as the edit screens.
        myDataViewModel.initializeViewModel(requireContext()) {
            showComposeScreen(DeleteAccountFragment()) {
                navigateTo(RootNavigation.DELETE_ACCOUNT)
            }
        }
    }

    /**
     * Handles the action when the user clicks on the date field.
     * Navigates to the [EditBirthdateFragment] and passes current birthdate information.
     */
    private fun onDateClick() {
        // The same bundle is set as the fragment's arguments and passed to navigateTo, so both
        // display paths receive identical data. IS_FROM_ONBOARDING is false because this flow
        // starts from the user's data screen.
        val bundle = Bundle().apply {
            putBoolean(IS_FROM_ONBOARDING, false)
            putString(MY_BIRTHDATE, myDataViewModel.user.borndate)
        }

        val screen: Fragment = EditBirthdateFragment().apply {
            arguments = bundle
        }
        showComposeScreen(screen) {
            navigateTo(RootNavigation.USER_BIRTHDATE, bundle)
        }
    }

    /**
     * Handles the action when the user clicks on the email field.
     * Navigates to the [EditEmailFragment] and passes the current email information.
     */
    private fun onEmailClick() {
        // Only the email is passed; this bundle carries no IS_FROM_ONBOARDING flag.
        val bundle = Bundle().apply {
            putString(MY_EMAIL, myDataViewModel.user.email)
        }
        val screen: Fragment = EditEmailFragment().apply {
            arguments = bundle
        }
        showComposeScreen(screen) {
            navigateTo(RootNavigation.USER_EMAIL, bundle)
        }
    }

    /**
     * Handles the action when the user clicks on the name field.
     * Navigates to the [EditNameFragment] and passes the current name information.
     */
    private fun onNameClick() {
        // The name is trimmed before it is passed on, e.g. " Ana Lopez " becomes "Ana Lopez".
        // IS_FROM_ONBOARDING is false as for the birthdate screen.
        val bundle = Bundle().apply {
            putBoolean(IS_FROM_ONBOARDING, false)
            putString(
                MY_NAME,
                myDataViewModel.user.fullName.trim()
            )
        }
        val screen: Fragment = EditNameFragment().apply {
            arguments = bundle
        }
        showComposeScreen(screen) {
            navigateTo(RootNavigation.USER_EDIT_NAME, bundle)
        }
    }

    /**
     * Displays a Compose screen passed as [view].
     * If a profile menu callback is available, it uses that to show the screen.
     * Otherwise, it uses [composeNavigation] to handle navigation.
     *
     * @param view The Fragment to be shown.
     * @param composeNavigation A lambda function for navigation when no profile callback is available.
     */
    private fun showComposeScreen(view: Fragment, composeNavigation: () -> Unit) {
        // When profileMenuCallback is set, the screen is shown inside the profile menu host. When
        // it is null, the lambda runs instead and navigates through RootNavigation. All three edit
        // screens and delete-account route through here.
        profileMenuCallback?.run {
            showNewScreen(view)
        } ?: composeNavigation()
    }

    /**
     * Called when the fragment is created.
     * Hides the toolbar using the [profileMenuCallback].
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the host toolbar only when a profile menu callback exists. Otherwise this does
        // nothing.
        profileMenuCallback?.hideToolbar(View.GONE)
    }

    /**
     * Called to create the view hierarchy for this fragment.
     * Sets up the Compose UI with the specified theme and initializes the ViewModel.
     *
     * @param inflater The LayoutInflater object to inflate views.
     * @param container The container view that will hold the fragment's UI.
     * @param savedInstanceState Previously saved instance state, if any.
     * @return The root view for the fragment's UI.
     */
    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the view detaches from the window or leaves a pooling
        // container, so it follows the view rather than the fragment.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
        setContent {
            CmsTheme {
                Surface {
                    // The scaffold state is remembered across recompositions and holds the
                    // drawer state and the snackbar host state of the Scaffold.
                    val scaffoldState = rememberScaffoldState()
                    val snackbarHostState = scaffoldState.snackbarHostState
                    val scope = rememberCoroutineScope()
                    // Fixed to ERROR, so every snackbar from this screen is drawn with the error
                    // icon.
                    val type = SnackbarState.ERROR

                    // The current snackbar is dismissed before the new one is launched.
                    // SnackbarHostState shows one snackbar at a time and queues later calls, so a
                    // fresh error replaces the visible one instead of waiting behind it.
                    val showErrorMsg: (String) -> Unit = { errorMessage ->
                        // Dismiss the Snackbar if it is already being shown, then display a new
                        // one with the specified error message.
                        snackbarHostState.currentSnackbarData?.dismiss()
                        scope.launch {
                            snackbarHostState.showSnackbar(errorMessage, "", SnackbarDuration.Short)
                        }
                    }

                    val cmWindow = rememberCmWindow()
                    // The snackbar width depends on the window size and orientation.
                    val widthModifier = if (cmWindow.isLarge() && cmWindow.isLandscape()) {
                        Modifier.width(width = size_tablet_landscape_md)
                    } else if (cmWindow.isLarge() && !cmWindow.isLandscape()) {
                        Modifier.width(width = size_onboarding_box_lg)
                    } else {
                        Modifier.fillMaxSize()
                    }

                    Scaffold(
                        scaffoldState = scaffoldState,
                        snackbarHost = {
                            SnackbarHost(hostState = snackbarHostState) {

                                // Picks the trailing icon by type. Any other SnackbarState value
                                // renders nothing inside the host.
                                when (type) {
                                    SnackbarState.SUCCESS -> {
                                        CmSnackbarMyData(
                                            text = it.message ?: "",
                                            iconId = R.drawable.ic_check,
                                            modifier = widthModifier
                                        )
                                    }
                                    SnackbarState.ERROR -> {
                                        CmSnackbarMyData(
                                            text = it.message ?: "",
                                            iconId = R.drawable.ic_error,
                                            modifier = widthModifier
                                        )
                                    }
                                    else -> {}
                                }
                            }
                        }
                    ) { paddingValues ->
                        Surface(
                            modifier = Modifier
                                .fillMaxSize()
                                .statusBarsPadding()
                                .padding(paddingValues)
                        ) {
                            MyDataScreen(
                                context = requireContext(),
                                viewModel = myDataViewModel,
                                window = cmWindow,
                                onNameClick = { onNameClick() },
                                onDateClick = { onDateClick() },
                                onEmailClick = { onEmailClick() },
                                onBack = { goBackNavigation() },
                                showErrorMsg = showErrorMsg
                            )
                        }
                    }
                }
            }
        }
        // Runs on every onCreateView after the ComposeView is built. A recreated view initializes
        // the same ViewModel again, since viewModels() keeps it across view recreation.
        init()
    }

    /**
     * Called when the fragment is resumed.
     * Prepares the user's header information by invoking [prepareHeaderUserName].
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the header name is rebuilt whenever this screen returns to the
        // foreground.
        myDataViewModel.prepareHeaderUserName()
    }

    /**
     * Bundle keys written by this fragment. A screen reading these arguments must use the same
     * strings.
     */
    companion object {
        const val IS_FROM_ONBOARDING = "is_from_onboarding"
        const val MY_NAME = "my_name"
        const val MY_BIRTHDATE = "my_birthdate"
        const val MY_EMAIL = "my_email"
    }
}
