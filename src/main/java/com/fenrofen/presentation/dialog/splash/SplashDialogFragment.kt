package com.fenrofen.presentation.dialog.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.CmPrimaryAlertButtonLG
import com.fenrofen.ui.view.TextLG
import com.fenrofen.ui.view.TextMD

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
        val title = arguments?.getString(TITLE) ?: ""
        val text = arguments?.getString(TEXT) ?: ""
        val buttonText = arguments?.getString(BUTTON_TEXT)
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = StyleDictionaryColor.color_neutral_novecientos,
                            shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                        )
                        .padding(horizontal = margin_xs, vertical = margin_sm),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    TextLG(
                        text = title,
                        textColor = StyleDictionaryColor.color_neutral_cero,
                    )
                    TextMD(
                        text = text,
                        textColor = StyleDictionaryColor.color_neutral_cero,
                        modifier = Modifier.padding(top = margin_md),
                    )
                    if (buttonText != null) {
                        CmPrimaryAlertButtonLG(
                            buttonLabel = buttonText,
                            onClick = { buttonListener?.onClickButton() },
                            modifier = Modifier
                                .align(Alignment.End)
                                .padding(top = margin_md),
                        )
                    }
                }
            }
        }
    }
}
