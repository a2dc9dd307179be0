/*
 * Base screen for typing a number or code, used by the mobile and pin-code fragments. It inflates
 * one shared layout, binds a title, input, two buttons and a logo, and passes every button press
 * to a presenter that subclasses build. onCreate builds that presenter from getModel and
 * getPresenter, so it exists before any view callback runs. The presenter drives the screen back
 * through the View methods; for example, showSMSView switches to the SMS stage and rebinds both
 * buttons. SMS reception is delegated to the callback: it starts through startSmsReceiver and
 * stops when the view is destroyed.
 */
package com.alrarix.register_number.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alrarix.fragments.AbstractFragment;
import com.alrarix.register_number.contract.AbstractActivationNumberMVP;
import com.alrarix.register_number.contract.AddPaymentMethodCallback;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;

public abstract class AbstractActivationNumberFragment extends AbstractFragment implements AbstractActivationNumberMVP.View, TextWatcher {
    private AbstractActivationNumberMVP.Presenter presenter;
    private TextView tvTitle;
    public EditText etNumber;
    public Button btnLeft;
    public Button btnRight;
    public ImageView ivLogo;

    /**
     * May return null; every use below checks for null before starting or stopping SMS reception.
     */
    public abstract AddPaymentMethodCallback getCallback();
    public abstract AbstractActivationNumberMVP.Model getModel();
    public abstract AbstractActivationNumberMVP.Presenter getPresenter(AbstractActivationNumberMVP.Model model);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment instance, before onCreateView, so subclasses can call their
        // presenter from onCreateView.
        presenter = getPresenter(getModel());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_activation_number, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is kept alive during a configuration change such as rotation, so the
        // recreated screen keeps receiving the code; on a real teardown it is stopped.
        if (getCallback() != null && getActivity() != null && !getActivity().isChangingConfigurations())
            getCallback().stopSmsReceiver();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTitle         = view.findViewById(R.id.subtitle);
        etNumber        = view.findViewById(R.id.edit_text_number);
        btnLeft         = view.findViewById(R.id.button_cancel);
        btnRight        = view.findViewById(R.id.button_next);
        ivLogo          = view.findViewById(R.id.image_view_logo);

        // Must follow the findViewById calls, because the presenter may call View methods that use
        // these fields straight away.
        presenter.initPresenter();
        // The keyboard's Done key reuses whatever listener the right button has at that moment:
        // next in the first stage, finish after showSMSView.
        etNumber.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                btnRight.performClick();
                return true;
            }
            return false;
        });
        etNumber.addTextChangedListener(this);

        // Initial stage bindings; showSMSView replaces both listeners.
        btnLeft.setOnClickListener(v -> presenter.onCancelClick());
        btnRight.setOnClickListener(v -> presenter.onNextClick());
    }

    public void setCodeBySMS(String code) {
        // Filling the field also fires onTextChanged, which enables the right button before the
        // code is submitted.
        etNumber.setText(code);
        presenter.onFinishClick();
    }

    @Override
    public void showErrorAlert() {
        if(getActivity() != null){
            // The dialog's action retries the finish step with the text still in the field.
            Dialog dialog = DialogCustom.dialogGenericError(getActivity(), null, () ->
                    presenter.onFinishClick()
            );
            if(dialog != null)
                dialog.show();
        }
    }

    @Override
    public void showSMSView(String title, String leftButtonText, String rightButtonText) {
        tvTitle.setText(title);
        btnLeft.setText(leftButtonText);
        btnRight.setText(rightButtonText);
        // Clearing the field calls onTextChanged with length 0, so the right button starts
        // disabled in the SMS stage.
        etNumber.setText("");

        btnLeft.setOnClickListener(v -> presenter.onResendClick());
        btnRight.setOnClickListener(v -> presenter.onFinishClick());
    }

    @Override
    public void showToolTipError(String msg) {
        // Each call builds a new popup anchored under the input and as wide as it.
        PopupWindow popupWindow = new PopupWindow(getContext());
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.tooltip_error, (ViewGroup) rootView, false);
        TextView tvTooltip = layout.findViewById(com.facebook.R.id.message);
        tvTooltip.setText(msg);
        layout.setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.setContentView(layout);
        popupWindow.setWidth(etNumber.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setFocusable(true);

        // The input keeps the error background until the popup is dismissed; tapping the tooltip
        // dismisses it and the listener restores the normal background.
        etNumber.setBackgroundResource(R.drawable.landing_input_error_background);
        popupWindow.setOnDismissListener(() ->
            etNumber.setBackgroundResource(R.drawable.landing_input_background)
        );
        popupWindow.showAsDropDown(etNumber,0,0);
    }

    @Override
    public void startSmsReceiver() {
        if (getCallback() != null)
            getCallback().initSmsReceiver();
    }

    @NonNull
    @Override
    public String getNumber() {
        return etNumber.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button is enabled exactly when the field is non-empty: typing "5" enables it, and
        // deleting back to "" disables it.
        btnRight.setEnabled(s.length() != 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do nothing
    }

    @Override
    public void goBackNavigation() {
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    @Override
    public void updateInputType() {
        // Lets the input accept general text instead of the type set in the layout.
        etNumber.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void updateClaroIcon() {
        ivLogo.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_border_claro));
    }
}
