/*
 * Shows a pin code entry screen and hands validation, cancel and retry to a presenter that is
 * built in onCreate from the BUNDLE_METHOD argument. The fragment implements the presenter's View
 * side. setCodeLength caps the input, showToolTipError shows a popup under the field,
 * showPincodeRetry opens a retry dialog, and addPaymentMethod launches a payment activity. That
 * activity's result for request 1 with result code 2 is passed back through onResultAddPayment.
 * onAttach must capture the host before onViewCreated uses it, and the presenter must exist before
 * onViewCreated calls init and getTitle.
 */
package com.alrarix.register_number.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.fragments.PincodeRetryDialog;
import com.alrarix.interfaces.OnBackPressedCallback;
import com.alrarix.interfaces.PincodeRetryDialogListener;
import com.alrarix.interfaces.UpsellCallback;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.models.AlertGenericException;
import com.alrarix.models.PaymentVO;
import com.alrarix.register_number.contract.PinCodeRegisterMVP;
import com.alrarix.register_number.model.PinCodeRegisterModel;
import com.alrarix.register_number.presenter.PinCodeRegisterPresenter;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.ThemeUtils;
import com.draralor.imk.utils.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Pin code entry screen for the register-number flow. It runs either inside a host implementing
 * UpsellCallback or in a plain activity, and every host call is null-checked.
 */
public class PinCodeRegisterCodeFragment extends AbstractFragment implements PinCodeRegisterMVP.View,
        OnBackPressedCallback {

    /**
     * Groups label strings for the pin code contexts; source retention keeps the annotation itself
     * out of the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE) public  @interface Analytics {
        String PINCODE_LOGIN = "PINCODE_LOGIN";
        String PINCODE_REGISTER = "PINCODE_REGISTER";
        String PINCODE_UPSELL = "PINCODE_UPSELL";
    }

    public static final String PINCODE_SUCCESS = "pincode_success";
    /**
     * BUNDLE_METHOD is the argument key read in onCreate, and IS_PIN_CODE is the boolean extra set
     * on the add-payment intent.
     */
    public static final String BUNDLE_METHOD = "BUNDLE_METHOD";
    public static final String IS_PIN_CODE = "isPinCode";

    /**
     * The default is kept when there are no arguments or the key is absent, and the value is
     * passed to the model in onCreate.
     */
    private String method = "MOBILE";

    private PinCodeRegisterMVP.Presenter presenter;

    private EditText etNumber;
    private Button btFinish;

    /**
     * Set in onAttach only when the host activity implements UpsellCallback; while it stays null,
     * closing falls back to finishing the activity.
     */
    private UpsellCallback upsellCallback;

    /**
     * Back type 3 is set before finish so the host sees it when closing. Without an
     * UpsellCallback host the activity is finished instead. Only reached from the retry dialog's
     * continue-free choice.
     */
    private void customFinish() {
        if (upsellCallback != null) {
            upsellCallback.setBackType(3);
            upsellCallback.finish();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void setupTermsAndConditions() {
        // rootView is assigned in onCreateView, so this lookup works only after view creation; a
        // layout without this view simply skips the setup.
        TextView txtTermsAndConditions = rootView.findViewById(R.id.tv_terms_conditions);
        if (txtTermsAndConditions != null) {
            TextViewFunctions.setAmxTypeface(context, txtTermsAndConditions, "regular");
            // The metadata string is a format template whose argument is the theme's neutral text
            // color value; the formatted result is then rendered as HTML.
            String terms = String.format(mApaManager.getMetadata().getString("new_terms_and_conditions"), ThemeUtils.getColorTextById(getContext(), com.alrarix.models.R.color.color_neutral_cincuenta));
            txtTermsAndConditions.setText(Html.fromHtml(terms));
            txtTermsAndConditions.setOnClickListener(view -> NavigationTransactionManager.showTermsAndConditionsLegals(getActivity()));
        }
    }

    @Override
    public void addPaymentMethod(PaymentVO paymentVO, String message) {
        // Request code 1 must match the check in onActivityResult, or the returned payment method
        // is ignored.
        Intent addPayment = new Intent(getContext(), AddPaymentMethodActivity.class);
        addPayment.putExtra("PAYMENT_METHOD", paymentVO);
        addPayment.putExtra("BUNDLE_TITLE", message);
        addPayment.putExtra(IS_PIN_CODE, true);
        startActivityForResult(addPayment, 1);
    }

    @Override
    public void customBackPressed() {
        // Unlike customFinish, this path sets no back type before finishing, so the host keeps the
        // type set in onViewCreated.
        if (upsellCallback != null) {
            upsellCallback.finish();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only result code 2 on request 1 is handled. If data is null, getParcelableExtra
            // throws, and the catch shows the exception text as a short toast instead of crashing.
            if (requestCode == 1 && resultCode == 2) {
                PaymentVO paymentVO = data.getParcelableExtra("PAYMENT_METHOD");
                if (paymentVO != null) {
                    presenter.onResultAddPayment(paymentVO);
                }
            }
        } catch (Exception ex) {
            Util.openToastOnActivity(getContext(), ex.toString(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UpsellCallback) {
            upsellCallback = (UpsellCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getString with a default keeps "MOBILE" when BUNDLE_METHOD is not in the arguments.
            method = getArguments().getString(BUNDLE_METHOD, method);
        }
        // The presenter is created here, before onViewCreated, because onViewCreated calls
        // presenter.init and presenter.getTitle.
        presenter = new PinCodeRegisterPresenter(this, new PinCodeRegisterModel(context, method));
    }

    @Nullable @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.layout_register_pincode, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etNumber = view.findViewById(R.id.edit_text_number);
        btFinish = view.findViewById(R.id.button_next);
        // The fragment itself is the watcher, so its onTextChanged below toggles the finish button
        // as the user types.
        etNumber.addTextChangedListener(this);

        // init runs after etNumber and btFinish are bound, so any View callback it triggers can
        // use them.
        presenter.init();

        setupTermsAndConditions();

        Button btCancel = view.findViewById(R.id.button_cancel);
        btCancel.setOnClickListener(v -> presenter.onCancelClick());
        btFinish.setOnClickListener(v -> presenter.onValidateClick());

        if (upsellCallback != null) {
            upsellCallback.setTxtTitle(presenter.getTitle());
            upsellCallback.showBackToolbar(true);
            // The back type defaults to 0 unless a BACK_NAVIGATION argument is given; for example,
            // an argument of 2 calls setBackType(2). customFinish later overrides it with 3.
            int type = 0;
            if (getArguments() != null) {
                if (getArguments().containsKey("BACK_NAVIGATION")) {
                    type = getArguments().getInt("BACK_NAVIGATION", 0);
                }
            }
            upsellCallback.setBackType(type);
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //method unused
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text enables the button, so one character is enough, and clearing the
        // field disables it again.
        btFinish.setEnabled(s.length() != 0);
    }

    @Override public void afterTextChanged(Editable s) {
        //method unused
    }

    @Override public void showErrorAlert() {
        if (getActivity() != null) {
            // The dialog's action re-runs validation with the field's current text.
            Dialog dialog = DialogCustom.dialogGenericError(getActivity(), null, () -> presenter.onValidateClick());
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    @Override
    public void showPinCodeAppliedSuccessful() {
        // Only an UpsellCallback host is told of success; in a plain activity nothing happens
        // here.
        if (upsellCallback != null) {
            upsellCallback.upgradeSubscription();
        }
    }

    @Override
    public void showPincodeRetry(Throwable throwable) {
        // The failure is wrapped and logged before the dialog is shown.
        GeneralLog.logException(new AlertGenericException("ALERT_GENERIC", throwable));
        // The listener is set on the returned dialog instance. Retry redeems through the
        // payment-method path rather than calling onValidateClick again.
        PincodeRetryDialog pinCodeRetryDialog = showDialogFragment(PincodeRetryDialog.TAG, PincodeRetryDialog.class);
        pinCodeRetryDialog.setButtonListener(new PincodeRetryDialogListener() {
            @Override
            public void onContinueFree() {
                customFinish();
            }

            @Override
            public void onRetry() {
                presenter.redeemPincodeWithPaymentMethod();
            }
        });
    }

    @Override
    public void showToolTipError(String message) {
        PopupWindow popup = new PopupWindow(getContext());
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.tooltip_error, (ViewGroup) rootView, false);
        ((TextView)layout.findViewById(com.facebook.R.id.message)).setText(message);
        layout.setOnClickListener(view -> popup.dismiss());
        popup.setContentView(layout);
        // The popup matches the field's width and drops down directly below it.
        popup.setWidth(etNumber.getWidth());
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(null);
        popup.setFocusable(true);
        // The field shows the error background while the tooltip is up; the dismiss listener
        // restores the normal background however the popup closes, including a tap on the tooltip
        // itself.
        etNumber.setBackgroundResource(R.drawable.landing_input_error_background);
        popup.setOnDismissListener(() -> etNumber.setBackgroundResource(R.drawable.landing_input_background));
        popup.showAsDropDown(etNumber, 0, 0);
    }

    @Override public String getPinCode() {
        return etNumber.getText().toString();
    }

    @Override public void setCodeLength(int length) {
        // Replaces any existing filters with a single length cap; with a length of 8, a ninth
        // typed character is dropped.
        etNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    @Override
    public void onBackPressed() {
        customBackPressed();
    }
}
