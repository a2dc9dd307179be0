/*
 * Builds a permission alert that cannot be cancelled, whose texts come from ApaManager metadata
 * and are chosen by the PermissionAlertType given to newInstance. newInstance stores the type in
 * the fragment arguments under "alert_type", and onCreateDialog reads it back. onCreateDialog then
 * inflates dialog_user_data_rejection, fills in the title, description and both button labels, and
 * passes button taps to listener. Callers must set listener before a button is tapped, and the
 * fragment needs an attached activity when the dialog is created.
 */
package com.alrarix.user_data_permissions

import android.app.AlertDialog
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.Layout.JUSTIFICATION_MODE_INTER_WORD
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alrarix.managers.ApaManager
import com.newrelic.agent.android.instrumentation.Instrumented
import com.draralor.imk.customviews.TextViewFunctions
import com.draralor.imk.lib.R

@Instrumented
class PermissionDialogFragment : DialogFragment() {

    companion object {
        @JvmStatic
        val TAG: String = "PermissionDialogFragment"

        /**
         * Use this instead of the constructor, because Fragment arguments are kept when the
         * framework recreates the fragment, so the alert type survives.
         */
        fun newInstance(alertType: PermissionAlertType): PermissionDialogFragment {
            val fragment = PermissionDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("alert_type", alertType)
            fragment.arguments = bundle

            return fragment
        }
    }

    interface RejectDialogListener {
        fun onAcceptClick(dialog: DialogFragment)
        fun onRejectClick(dialog: DialogFragment)
    }

    /**
     * Must be set by the caller after newInstance; a tap while it is unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: RejectDialogListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        activity?.let {
            val builder: AlertDialog.Builder = AlertDialog.Builder(it)
            // Get the layout inflater
            val inflater: LayoutInflater = requireActivity().layoutInflater
            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            val view = inflater.inflate(R.layout.dialog_user_data_rejection, null)
            val tvTitle: TextView = view.findViewById(R.id.textview_title)
            val tvDescription: TextView = view.findViewById(R.id.textview_description)
            val buttonAccept: Button = view.findViewById(R.id.button_accept)
            val buttonReject: Button = view.findViewById(R.id.button_reject)

            // This needs the "alert_type" argument from newInstance; without it, null is cast to a
            // non-null type and the cast throws.
            val type = arguments?.getSerializable("alert_type") as PermissionAlertType
            val apaManager = ApaManager.getInstance()

            var title = ""
            var description = ""
            // These default labels stay for LOCATION, TELMEX, ADDRESS and BLUETOOTH; only ALL
            // replaces them.
            var strButtonAccept = apaManager.metadata.getString("udp_alert_grant_permission")
            var strButtonReject = apaManager.metadata.getString("udp_alert_deny_permission")

            // Each of the five types has its own branch, choosing a pair of metadata keys for
            // title and description.
            when (type) {
                PermissionAlertType.LOCATION -> {
                    title = apaManager.metadata.getString("udp_location_title")
                    description = apaManager.metadata.getString("udp_location_description")
                }
                PermissionAlertType.TELMEX -> {
                    title = apaManager.metadata.getString("udp_telmex_title")
                    description = apaManager.metadata.getString("udp_telmex_description")
                }
                PermissionAlertType.ADDRESS -> {
                    title = apaManager.metadata.getString("udp_address_title")
                    description = apaManager.metadata.getString("udp_address_description")
                }
                PermissionAlertType.BLUETOOTH -> {
                    title = apaManager.metadata.getString("udp_bluetooth_title")
                    description = apaManager.metadata.getString("udp_bluetooth_description")
                }
                // ALL is the rejection variant: besides title and description, it swaps both
                // button labels for the accept and reject texts.
                PermissionAlertType.ALL -> {
                    title = apaManager.metadata.getString("udp_reject_permission_title")
                    description = apaManager.metadata.getString("udp_reject_permission_description")
                    strButtonAccept = apaManager.metadata.getString("udp_alert_accept_permission")
                    strButtonReject = apaManager.metadata.getString("udp_alert_reject_permission")
                }
            }

            tvTitle.text = title
            tvDescription.text = description
            buttonAccept.text = strButtonAccept
            buttonReject.text = strButtonReject

            // justificationMode exists only from API 26 (Android O); older devices keep the
            // default alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tvDescription.justificationMode = JUSTIFICATION_MODE_INTER_WORD
            }

            TextViewFunctions.setAmxTypeface(context, buttonAccept, "bold")
            TextViewFunctions.setAmxTypeface(context, buttonReject, "bold")

            // Inside let, this is still the fragment, so the listener gets the DialogFragment.
            // Neither handler dismisses the dialog here; closing it is left to the listener.
            buttonAccept.setOnClickListener {
                listener.onAcceptClick(this)
            }
            buttonReject.setOnClickListener {
                listener.onRejectClick(this)
            }

            builder.setView(view)
            // DialogFragment applies its own isCancelable to the dialog it shows, so both flags
            // are cleared; back presses and outside taps then leave the dialog open.
            builder.setCancelable(false)
            isCancelable = false
            // Create the AlertDialog object and return it
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
}
