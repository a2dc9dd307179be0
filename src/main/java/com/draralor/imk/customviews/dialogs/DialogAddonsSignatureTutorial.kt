package com.draralor.imk.customviews.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.alrarix.managers.ImageManager
import com.alrarix.interfaces.mvp.AddOnHomeMVP
import com.draralor.imk.lib.R

/**
 * Asks to confirm the subscription to an add-on: its image, a header, the terms and two buttons.
 * Whoever shows it first sets the texts and the action of the right button on the companion; the
 * left button only closes it.
 */
class DialogAddonsSignatureTutorial : DialogFragment() {

    companion object {
        var imgAddons: String = ""
        var txtHeader: String = ""
        var txtContent1: String = ""
        var txtBtnRight: String = ""
        var txtBtnLeft: String = ""
        var productId: Int = 0
        var analyticValue: String = ""
        var callbackBtnRigth: AddOnHomeMVP.View.OnClickListener? = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Empty texts hide their view: an empty txtBtnLeft leaves the right button alone.
        val view = DialogCustom.alertStyleDialogSignatureFactory(inflater, txtHeader, txtContent1, null, txtBtnLeft, txtBtnRight)

        val image = view.findViewById<ImageView>(R.id.img_addons)
        if (imgAddons.isEmpty()) {
            image.visibility = View.GONE
        } else {
            ImageManager.getInstance().setImageWithProxy(imgAddons, null, image)
        }

        view.findViewById<Button>(R.id.btn_left).setOnClickListener { dismiss() }
        view.findViewById<Button>(R.id.btn_right).setOnClickListener {
            dismiss()
            callbackBtnRigth?.onClick()
        }
        return view
    }
}
