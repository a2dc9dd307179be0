package com.fenrofen.presentation.dialog.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.draralor.imk.lib.R

/**
 * The startup dialog that the splash places in its dialog_frame. The arguments carry "title",
 * "text" and, when the dialog has an action, "btn_text"; without "btn_text" no button is shown.
 * The splash removes it by transaction.
 */
class SplashDialogFragment : Fragment() {
    fun interface ButtonListener {
        fun onClickButton()
    }

    companion object {
        @JvmField
        val TAG: String = SplashDialogFragment::class.java.name

        const val TITLE = "title"
        const val TEXT = "text"
        const val BUTTON_TEXT = "btn_text"
    }

    private var buttonListener: ButtonListener? = null

    fun setOnButtonClickListener(listener: ButtonListener?) {
        buttonListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_splash_dialog, container, false)
        view.findViewById<TextView>(R.id.textview_title).text = arguments?.getString(TITLE) ?: ""
        view.findViewById<TextView>(R.id.textview_description).text = arguments?.getString(TEXT) ?: ""

        val button = view.findViewById<Button>(R.id.button_accept)
        val buttonText = arguments?.getString(BUTTON_TEXT)
        if (buttonText == null) {
            button.visibility = View.GONE
        } else {
            button.text = buttonText
            button.setOnClickListener { buttonListener?.onClickButton() }
        }
        return view
    }
}
