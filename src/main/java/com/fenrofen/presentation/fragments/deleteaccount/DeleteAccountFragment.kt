/*
 * Hosts the account deletion screen in Compose and links it to a view model that holds the
 * screen's state. Creating the view registers a result listener, sets the content, passes the view
 * model its dialog and finish callbacks, then installs a back handler. A result keyed
 * "account_was_deleted" marks the deletion as successful, after which back presses are swallowed.
 */
package com.fenrofen.presentation.fragments.deleteaccount

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.fenrofen.presentation.deleteaccount.DeleteAccountBaseScreen
import com.fenrofen.presentation.deleteaccount.DeleteAccountViewModel
import com.fenrofen.presentation.fragments.ComposableFragment
import com.fenrofen.ui.theme.CmsTheme
import com.draralor.imk.activities.ResponsiveUIActivity
import com.draralor.imk.application.MyApplication
import com.draralor.imk.services.Connectivity
import com.draralor.imk.utils.PromotionsUtils

class DeleteAccountFragment: ComposableFragment() {
    /**
     * Scoped to this fragment, so the Compose screen and every callback below share one view model
     * that survives configuration changes.
     */
    private val deleteAccountViewModel by viewModels<DeleteAccountViewModel>()

    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The listener follows this fragment's lifecycle, so a result is only delivered once the
        // fragment is at least started.
        initializedDialogListener()

        return ComposeView(requireContext()).apply {
            // Releases the composition when the view leaves the window, tying it to the view
            // rather than to the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                CmsTheme {
                    Surface {
                        DeleteAccountBaseScreen(viewModel = deleteAccountViewModel, onBack = ::goBackNavigation)
                    }
                }
            }
            // These resolve to the fragment's own methods, because ComposeView has no members with
            // these names.
            init()
            setupOnBackPressedCallback()
        }
    }

    private fun init(){
        deleteAccountViewModel.initializeViewModel(
            onShowConfirmDeleteDialog = ::showDeleteAccountDialog,
            onClickFinish = ::finishActivity,
            context = this@DeleteAccountFragment.requireContext()
        )
    }

    private fun setupOnBackPressedCallback() {
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back navigation is blocked once the account has been deleted
                if (!deleteAccountViewModel.onDeletedWasSuccess.value) {
                    // Disabling first lets the re-dispatched press skip this callback and reach
                    // the next handler or the default behaviour.
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }

        // Bound to the view lifecycle, so the callback is removed when this view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    private fun finishActivity() {
        // Prefer the main ResponsiveUIActivity when the fragment is hosted elsewhere, closing the host
        val activity: Activity

        if(this.activity !is ResponsiveUIActivity && MyApplication.getResponsiveUIActivityReference() != null){
            activity = MyApplication.getResponsiveUIActivityReference()
            this.activity?.finish()
        } else {
            activity = requireActivity()
        }

        // Offline, the chosen activity is just finished; online, it is handed to PromotionsUtils
        // to start the landing screen instead.
        val hasInternetConnection = Connectivity.hasConnection(MyApplication.getAppContext())
        if (!hasInternetConnection) {
            activity.finish()
        } else {
            PromotionsUtils.startNewLandingCompose(activity, false)
        }
    }

    private fun initializedDialogListener(){
        setFragmentResultListener("account_was_deleted"){ _, _ ->
            uiCallback?.hideBottomNavigation()
            deleteAccountViewModel.onDeletedSuccess()
        }
    }
}
