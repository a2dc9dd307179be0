/*
 * Phone-number and SMS-code entry screen for the mobile gateway, acting as the View of an MVP
 * trio. onCreate builds the presenter and a model carrying the offer and subscription from the
 * arguments. Clicks forward the trimmed phone and code text to the presenter, which answers
 * through the View methods to show errors, reveal the code field, fill in a received code or
 * report success. Success and cancellation are handed to the host activity, which onAttach
 * requires to implement UpsellCallback.
 */
package com.alrarix.fragments;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.alrarix.interfaces.UpsellCallback;
import com.alrarix.interfaces.mvp.UpsellMobileMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.Offer;
import com.alrarix.models.Subscription;
import com.alrarix.mvp.models.UpsellMobileModel;
import com.alrarix.presenter.UpsellMobilePresenter;
import com.draralor.imk.interfaces.SMSReceiverCallback;
import com.draralor.imk.lib.R;

public class UpsellMobileFragment extends SmsAbstractFragment implements View.OnClickListener, UpsellMobileMVP.View {
    private static final int REQUEST_CODE_DIALOG_SMS = 0x32; //50
    private TextInputEditText edtConfirmSms;
    private TextInputEditText edtPhone;
    private TextView txtResend;
    private Button btnValidate;
    private UpsellMobileMVP.Presenter mPresenter;
    private Offer mOffer;
    private ViewSwitcher mSwitcher;
    private UpsellCallback mCallback;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Arguments are read without a null check, so this fragment must be created with a bundle
        // holding Offer.ID and Subscription.ID.
        mOffer = (Offer) getArguments().get(Offer.ID);
        Subscription susbcription = (Subscription) getArguments().get(Subscription.ID);


        // The presenter is created first because the model constructor takes it. The model
        // receives the offer and subscription before being handed back through setModel.
        mPresenter = new UpsellMobilePresenter(this);
        UpsellMobileMVP.Model model = new UpsellMobileModel(mPresenter, getActivity(), mAnalyticsManager);
        model.setOffer(mOffer);
        model.setSubscription(susbcription);
        mPresenter.setModel(model);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_upsell_mobile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews();
    }

    /**
     * Uses getView, so it may run only after onCreateView has returned the inflated layout.
     */
    private void setViews() {
        edtPhone = (TextInputEditText) getView().findViewById(R.id.edt_phone);
        edtPhone.setHint(ApaManager.getInstance().getMetadata().getString("title_hint_number"));
        edtConfirmSms = (TextInputEditText) getView().findViewById(R.id.edt_confirm_sms);
        edtConfirmSms.setHint(ApaManager.getInstance().getMetadata().getString("upsell_placeholderSMS"));
        txtResend = (TextView) getView().findViewById(R.id.txt_resend_code);
        // ORing with the current flags adds the underline while keeping the flags already set.
        txtResend.setPaintFlags(txtResend.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtResend.setOnClickListener(this);
        btnValidate = (Button) getView().findViewById(R.id.btn_validate);
        btnValidate.setOnClickListener(this);
        btnValidate.setHint(ApaManager.getInstance().getMetadata().getString("btn_aup_login"));
        mSwitcher = (ViewSwitcher) getView().findViewById(R.id.viewSwitcher);
    }

    /**
     * Reveals the resend link and code field, focuses the code field and relabels the button. The
     * switcher advances only while it shows txt_link_confirm, so repeated calls do not cycle back
     * to that child.
     */
    @Override
    public void updateViews() {
        txtResend.setVisibility(View.VISIBLE);
        edtConfirmSms.setVisibility(View.VISIBLE);
        edtConfirmSms.requestFocus();
        btnValidate.setText(ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));

        if (mSwitcher.getCurrentView().equals(getView().findViewById(R.id.txt_link_confirm))) {
            mSwitcher.showNext();
        }
    }

    @Override
    public void showDialogSMS(final SMSReceiverCallback callback) {
        // Passes the callback it receives straight to the base class's dialog helper.
        smsDialogShow(callback);
    }

    @Override
    public void hideDialogSMS() {
        smsDialogDismiss();
    }

    @Override
    protected SMSReceiverCallback getSMSReceiverCallback() {
        // Returns null; SMS results reach this screen through the callback given to showDialogSMS
        // instead.
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_resend_code:
                mPresenter.resendCode(edtPhone.getText().toString().trim());
                break;
            case R.id.btn_validate:
                // Both trimmed values are sent together, and the presenter decides what to do with
                // them, including an empty code field.
                mPresenter.validateNumber(edtPhone.getText().toString().trim(), this.edtConfirmSms.getText().toString().trim());
                break;
        }
    }

    @Override
    public void showToastMsg(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorInPhoneField(final String msg) {
        edtPhone.setError(msg);
    }

    @Override
    public void showErrorInCodeField(String msg) {
        edtConfirmSms.setError(msg);
    }

    @Override
    public void onSuccess(final Subscription subscription) {
        // The label tells the host which gateway completed, for analytics.
        mCallback.changeCompleteFragment(mOffer, subscription, "ANALYTICS_KEY_LABEL_TELCEL");
    }

    @Override
    public void setSMSCode(final String code) {
        edtConfirmSms.setText(code);
    }

    @Override
    public void onClickBtnValidate() {
        // Goes through callOnClick so the same onClick path runs and reads the current field text,
        // for example right after setSMSCode has filled in the code.
        getView().findViewById(R.id.btn_validate).callOnClick();
    }

    @Override
    public void onCancelSubscription(final Offer offer) {
        mCallback.changeConfirmFragment(offer);
    }

    @Override
    public void onDestroy() {
        // The presenter is notified before the superclass tears the fragment down.
        mPresenter.onDestroyView();
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with ClassCastException when the host cannot receive success or cancel
        // events, since mCallback is used without a null check.
        if (context instanceof UpsellCallback) {
            mCallback = (UpsellCallback) context;
        } else {
            throw new ClassCastException(getActivity().getClass().getSimpleName() + " must implement " +
                    UpsellCallback.class.getSimpleName());
        }
    }
}
