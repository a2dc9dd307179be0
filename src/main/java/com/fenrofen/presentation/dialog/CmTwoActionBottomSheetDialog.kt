/*
 * Shows a bottom sheet that the user cannot cancel, built with Compose from an AlertFields parcel.
 * It has a title, a close icon, a subtitle, and either one primary button or a secondary and
 * primary pair. Callers create it through newInstance, which stores the bundle as arguments and
 * puts the three button callbacks in companion fields, so a fragment recreated by the system still
 * reaches them. Each newInstance call raises an owner counter and writes it into the bundle.
 * onDestroy clears the shared callbacks only when the destroyed instance holds the latest counter
 * and the activity is not changing configuration. Every tap runs its callback, if one is set, and
 * then dismisses.
 */
package com.fenrofen.presentation.dialog

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import com.fenrofen.entity.home.new_home.alert.AlertFields
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.size_onboarding_box_lg
import com.fenrofen.ui.designtokens.size_onboarding_box_md
import com.fenrofen.ui.designtokens.size_onboarding_box_sm
import com.fenrofen.ui.view.CmAlertOutlinedButtonLG
import com.fenrofen.ui.view.CmPrimaryAlertButtonLG
import com.fenrofen.ui.view.TextLG
import com.fenrofen.ui.view.TextMD
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.lib.R

class CmTwoActionBottomSheetDialog : CmBottomSheetDialog() {
    interface ButtonListener {
        fun onClickButton()
    }

    private var alertFields: AlertFields? = null

    companion object {

        @JvmField
        val TAG: String = CmTwoActionBottomSheetDialog::class.java.name
        /**
         * These fields are shared by every instance rather than held per fragment, so a recreated
         * dialog finds the same callbacks; the bundle carries only the fields and the owner
         * number.
         */
        private var buttonPrimaryListener: ButtonListener? = null
        private var buttonSecondaryListener: ButtonListener? = null
        private var buttonCloseListener: ButtonListener? = null
        /**
         * Counts newInstance calls, so the third call writes 3 into its bundle and an older dialog
         * holding 2 can later tell that it no longer owns the callbacks.
         */
        private var listenersOwner = 0

        const val FIELDS = "fields"
        private const val LISTENERS_OWNER = "listeners_owner"
        fun newInstance(
            bundle: Bundle,
            primaryListener: ButtonListener,
            secondaryListener: ButtonListener,
            closeListener: ButtonListener
        ): CmTwoActionBottomSheetDialog {
            // Drops the previous dialog's callbacks first, so no listener from an earlier dialog
            // can fire from this one.
            clearListeners()
            bundle.putInt(LISTENERS_OWNER, ++listenersOwner)
            val bottomSheetDialog = CmTwoActionBottomSheetDialog().apply {
                arguments = bundle
                // These setters run on the new instance but write the companion fields, replacing
                // whatever any other instance would call.
                setButtonPrimaryListener(primaryListener)
                setButtonSecondaryListener(secondaryListener)
                setButtonCloseListener(closeListener)
            }
            return bottomSheetDialog
        }

        private fun clearListeners() {
            buttonPrimaryListener = null
            buttonSecondaryListener = null
            buttonCloseListener = null
        }
    }

    /**
     * Throws only when the arguments bundle is null. The let block yields Unit, so a bundle
     * without a FIELDS entry leaves alertFields null and every text falls back to an empty string.
     */
    private fun initArguments() {
        arguments?.let {
            // From API 33 the typed overload is used; older releases need the deprecated untyped
            // call.
            alertFields = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getParcelable(FIELDS, AlertFields::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments?.getParcelable<AlertFields>(FIELDS)
            }
        }
            ?: throw IllegalArgumentException("No bundle found in this fragment")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style is set before super.onCreateDialog so that the dialog built there already uses
        // it.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BottomSheetDialog)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Must run before setContent so the composition reads the parsed alertFields instead of
        // null.
        initArguments()
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than the
            // window, so it ends when the view is destroyed.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                val window = rememberCmWindow()


                // The first matching branch wins: a large window in landscape gets
                // size_onboarding_box_lg, and only a large portrait window gets the md width.
                val dynamicModifier = when {
                    window.isLandscape() -> Modifier.width(size_onboarding_box_lg)
                    window.isLarge() -> Modifier.width(size_onboarding_box_md)
                    else -> Modifier.width(size_onboarding_box_sm)
                }
                Column(
                    modifier = Modifier
                        .background(
                            color = StyleDictionaryColor.color_neutral_novecientos,
                            shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                        )
                        .padding(horizontal = margin_xs, vertical = margin_sm)
                        .then(dynamicModifier),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        TextLG(
                            text = alertFields?.titleText ?: "",
                            textColor = StyleDictionaryColor.color_neutral_cero,
                        )
                        Icon(
                            painter = painterResource(id = R.drawable.btn_close_white),
                            contentDescription = "Close",
                            modifier = Modifier.clickable {
                                // The callback runs before dismiss. If the listeners were already
                                // cleared, the tap only dismisses.
                                buttonCloseListener?.onClickButton()
                                dismiss()
                            },
                            tint = StyleDictionaryColor.color_neutral_cero
                        )
                    }

                    TextMD(
                        text = alertFields?.subtitleText ?: "",
                        textColor = StyleDictionaryColor.color_neutral_cero,
                        modifier = Modifier.padding(top = margin_md),
                    )

                    // With no secondary label, a single primary button is aligned to the end;
                    // otherwise both appear in a centred row, secondary first.
                    if (alertFields?.btnSecondary == null) {
                        CmPrimaryAlertButtonLG(
                            buttonLabel = alertFields?.btnPrimary ?: "",
                            onClick = {
                                buttonPrimaryListener?.onClickButton()
                                dismiss()
                            },
                            modifier = Modifier
                                .align(Alignment.End)
                                .padding(top = margin_md),
                        )
                    } else {
                        Row(
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(top = margin_sm),
                            horizontalArrangement = Arrangement.SpaceAround,
                            verticalAlignment = Alignment.Top,
                        ) {
                            CmAlertOutlinedButtonLG(
                                buttonLabel = alertFields?.btnSecondary ?: "",
                                onClick = {
                                    buttonSecondaryListener?.onClickButton()
                                    dismiss()
                                },
                            )
                            // The padding applies on all sides of an empty spacer, so the gap
                            // between the buttons is twice margin_xxs.
                            Spacer(modifier = Modifier.padding(margin_xxs))
                            CmPrimaryAlertButtonLG(
                                buttonLabel = alertFields?.btnPrimary ?: "",
                                onClick = {
                                    buttonPrimaryListener?.onClickButton()
                                    dismiss()
                                },
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With this flag off, back presses and outside taps do not dismiss, leaving the close icon
        // and the buttons as the only ways out.
        isCancelable = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // During rotation isChangingConfigurations is true, so the callbacks survive for the
        // recreated instance. For example, dialog A (owner 1) destroyed after dialog B (owner 2)
        // was created compares 1 with 2 and leaves B's callbacks in place.
        if (activity?.isChangingConfigurations != true &&
            arguments?.getInt(LISTENERS_OWNER) == listenersOwner
        ) {
            clearListeners()
        }
    }

    /**
     * Writes the shared companion field, so the change affects whichever instance is showing, not
     * just this one.
     */
    fun setButtonPrimaryListener(primaryButtonListener: ButtonListener) {
        buttonPrimaryListener = primaryButtonListener
    }

    /**
     * Like the primary setter, this replaces the callback seen by every instance.
     */
    fun setButtonSecondaryListener(secondaryButtonListener: ButtonListener) {
        buttonSecondaryListener = secondaryButtonListener
    }

    /**
     * The close callback runs only from the icon, because cancelling is turned off in
     * onViewCreated.
     */
    fun setButtonCloseListener(closeButtonListener: ButtonListener) {
        buttonCloseListener = closeButtonListener
    }
}
