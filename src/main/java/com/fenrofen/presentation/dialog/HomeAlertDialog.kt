/*
 * Shows a home alert as a bottom sheet. It draws the HomeAlertType read from its arguments and
 * reports how it closed through fragment results: CLICK_PRIMARY, CLICK_SECOND or DISMISS_DIALOG.
 * The button callbacks, onPause and onDismiss share the dimissListener flag, so each close posts
 * one result at most. A button click clears the flag before dismissing, which stops onDismiss from
 * adding DISMISS_DIALOG after the click result. Callers must set an arguments bundle holding
 * ALERT_TYPE.
 */
package com.fenrofen.presentation.dialog

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenrofen.domain.usecase.home.new_home.alert.HomeAlertType
import com.fenrofen.presentation.home.new_home.alert.HomeAlert

class HomeAlertDialog : CmBottomSheetDialog() {
    private var alertType: HomeAlertType? = null
    // When false, dismissing does not report DISMISS_DIALOG
    private var dimissListener = true
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Only a missing bundle throws. A bundle without ALERT_TYPE leaves alertType null, and
        // HomeAlert receives that null as it stands.
        if (arguments == null) throw IllegalArgumentException("No bundle found in this fragment")
        // API 33 and up takes the typed getParcelable overload, and older releases the generic
        // one; both read the same key.
        alertType = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getParcelable(ALERT_TYPE, HomeAlertType::class.java)
        } else {
            arguments?.getParcelable<HomeAlertType>(ALERT_TYPE)
        }
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // A primary click posts CLICK_PRIMARY, clears the flag and dismisses, so onDismiss
                // posts nothing. The alert's own onDismiss leaves the flag true, which yields
                // DISMISS_DIALOG.
                HomeAlert(
                    alertType,
                    onBtnPrimaryClick = {
                        setFragmentResult(CLICK_PRIMARY, bundleOf())
                        dimissListener = false
                        dismiss()
                    },
                    onBtnSecondaryClick = {
                        setFragmentResult(CLICK_SECOND, bundleOf())
                        dimissListener = false
                        dismiss()
                    },
                    onDismiss = {
                        dismiss()
                    },
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opens fully expanded, as the queue's sheets do: collapsed, a tall alert's buttons lie
        // below the foot of a short screen.
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * This runs on every close path, such as a swipe, the back key or dismiss(). That is why the
     * flag, not the path taken, decides whether DISMISS_DIALOG is sent.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (dimissListener) {
            setFragmentResult(DISMISS_DIALOG, bundleOf())
        }
        super.onDismiss(dialog)
    }

    override fun onPause() {
        super.onPause()
        // Close silently while the activity is being recreated
        activity?.let {
            if (it.isChangingConfigurations) {
                dimissListener = false
                // Allowing state loss avoids a failure if the fragment manager has already saved
                // state. The alert is therefore not restored after recreation.
                dismissAllowingStateLoss()
            }
        }
    }

    companion object {
        const val CLICK_PRIMARY = "home_primary_button"
        const val CLICK_SECOND = "home_second_button"
        const val DISMISS_DIALOG = "home_dismiss_dialog"
        /**
         * The value under this key must be a Parcelable HomeAlertType.
         */
        const val ALERT_TYPE = "alert_type"
    }
}
