/*
 * Shows a possible-charges warning whose texts all come from ApaManager's metadata, and reports
 * the user's choice to a callback. newInstance puts the section key into the arguments and the
 * callback into a field. onCreate reads the key back, and onViewCreated fills the texts and wires
 * the two buttons, each of which answers the callback before dismissing.
 */
package com.alrarix.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.ApaManager
import com.draralor.imk.customviews.TextViewFunctions
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.lib.R

/**
 * Warns that playing a section's content over mobile data may be charged. The answer goes to the
 * callback: true on accept, false on cancel. Accepting with "don't show again" checked stores the
 * time under the section's timestamp key ("selectedRadioKey" -> "selectedRadioTimestamp"), which
 * AlertZeroConfig.shouldShowRoamingAlert compares with the section's reminder time.
 */
class RoamingDialog : PersistingDialogFragment() {

    /**
     * Not kept in the arguments. It is set only by newInstance and survives rotation because the
     * base class retains the instance. When it is null, both buttons just close the dialog.
     */
    private var callback: GenericCallback<Boolean>? = null
    private var sectionKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sectionKey = arguments?.getString(SECTION_KEY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.alert_possible_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every label below is read from this metadata object instead of from string resources.
        val metadata = ApaManager.getInstance().metadata

        view.findViewById<TextView>(R.id.pincode_description1).text = metadata.getString("title_possible_additional_payments")
        view.findViewById<TextView>(R.id.messagePossiblePayment).text =
            metadata.paramComerciales.radiosCobroDatos.mensajePosibleCobro

        val chkNotSeeAgain = view.findViewById<CheckBox>(R.id.chkNotSeeAgain)
        val btnCancel = view.findViewById<Button>(R.id.btn_alert_cancel)
        val btnOk = view.findViewById<Button>(R.id.btn_alert_confirm)
        chkNotSeeAgain.text = metadata.getString("check_not_see_again")
        btnCancel.text = metadata.getString("title_alert_cancelar")
        btnOk.text = metadata.getString("title_btn_aceptar")

        btnCancel.setOnClickListener {
            callback?.onSuccess(false)
            dismiss()
        }

        btnOk.setOnClickListener {
            // Copied into a local so the null check also holds for the storage call below.
            val key = sectionKey
            // The timestamp is written only when the box is checked and a key was passed. A key
            // without the "Key" suffix gets "Timestamp" appended as it is, so "radio" becomes
            // "radioTimestamp".
            if (chkNotSeeAgain.isChecked && key != null) {
                DiskUtility.getInstance().setValueDataStorage(
                    requireContext(),
                    key.removeSuffix("Key") + "Timestamp",
                    System.currentTimeMillis().toString()
                )
            }
            callback?.onSuccess(true)
            dismiss()
        }

        TextViewFunctions.setFontAllViews(this)
    }

    companion object {
        private const val SECTION_KEY = "sectionKey"

        @JvmStatic
        fun newInstance(sectionKey: String, callback: GenericCallback<Boolean>): RoamingDialog {
            val dialog = RoamingDialog()
            dialog.arguments = Bundle().apply { putString(SECTION_KEY, sectionKey) }
            dialog.callback = callback
            return dialog
        }
    }
}
