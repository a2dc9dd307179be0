/*
 * Activates mobile payment for an offer using a phone number that the user types or that the
 * presenter fills in. onCreate reads the Offer and Subscription from the arguments, builds the
 * presenter around this view, and gives it a model holding both. Once the views exist,
 * hasPaymentMethod lets the presenter fill, lock or mask the phone field through the view methods
 * below. A button tap sends the number to the presenter, and its result reaches the host's
 * UpsellCallback through onSuccess or onCancelSubscription.
 */
package com.alrarix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.alrarix.interfaces.UpsellCallback;
import com.alrarix.interfaces.mvp.UpsellAutocompleteMobileMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.Offer;
import com.alrarix.models.PaymentMethod;
import com.alrarix.models.Subscription;
import com.alrarix.mvp.models.UpsellAutocompleteMobileModel;
import com.alrarix.presenter.UpsellAutocompleteMobilePresenter;
import com.alrarix.utils.edittext.HiddenTransformationMethod;
import com.draralor.imk.lib.R;

public class UpsellAutocompleteMobileFragment extends AbstractFragment implements View.OnClickListener, UpsellAutocompleteMobileMVP.View {

    private TextInputEditText edtPhone;
    private Button btnValidate;
    private UpsellCallback mCallback;
    /**
     * Kept past onCreate because onSuccess hands it to the host; it stays null when the fragment
     * has no arguments.
     */
    private Offer mOffer;

    private UpsellAutocompleteMobileMVP.Presenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        Subscription mSubscription = null;

        if (getArguments() != null) {
            mOffer = (Offer) getArguments().get(Offer.ID);
            mSubscription = (Subscription) getArguments().get(Subscription.ID);
        }

        // The presenter is created first because the model constructor takes it, and only then is
        // the model set on the presenter.
        mPresenter = new UpsellAutocompleteMobilePresenter(this);
        UpsellAutocompleteMobileModel model = new UpsellAutocompleteMobileModel(mPresenter, getActivity());
        model.setOffer(mOffer);
        model.setSubscription(mSubscription);
        mPresenter.setModel(model);
        // The payment method goes straight to the presenter rather than into the model.
        mPresenter.setPaymentMethod((PaymentMethod) getArguments().get(PaymentMethod.ID));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement UpsellCallback; otherwise attaching fails at once with
        // a ClassCastException whose message names the activity class and the interface, e.g.
        // "MainActivity must implement UpsellCallback".
        if (context instanceof UpsellCallback) {
            mCallback = (UpsellCallback) context;
        } else {
            throw new ClassCastException(getActivity().getClass().getSimpleName() + " must implement " + UpsellCallback.class.getSimpleName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_upsell_autocomplete_mobile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews();
        // Runs after setViews because the presenter may answer by calling setInputValue,
        // enableInput or setPasswordMask, which all use edtPhone and would throw
        // NullPointerException before it is found.
        mPresenter.hasPaymentMethod();
    }

    private void setViews() {
        edtPhone = (TextInputEditText) getView().findViewById(R.id.edt_phone);
        edtPhone.setHint(ApaManager.getInstance().getMetadata().getString("title_hint_number"));

        btnValidate = (Button) getView().findViewById(R.id.btn_validate);
        btnValidate.setOnClickListener(this);
        btnValidate.setHint(ApaManager.getInstance().getMetadata().getString("btn_aup_login"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_validate:
                // Surrounding spaces are dropped, so " 5512345678 " reaches the presenter as
                // "5512345678".
                mPresenter.activateMobilePayment(edtPhone.getText().toString().trim());
                break;
        }
    }

    @Override
    public void showToastMsg(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setInputValue(String msisdn) {
        edtPhone.setText(msisdn);
    }

    @Override
    public void onSuccess(Subscription subscription) {
        mCallback.changeCompleteFragment(mOffer, subscription, "ANALYTICS_KEY_LABEL_TELCEL");
    }

    @Override
    public void enableInput(boolean enable) {
        edtPhone.setEnabled(enable);
    }

    @Override
    public void setPasswordMask(int maxLength) {
        // The transformation only changes what is drawn; getText still returns the full number.
        edtPhone.setTransformationMethod(new HiddenTransformationMethod(maxLength));
    }

    /**
     * The parameter hides the field of the same name, so the host receives the offer the presenter
     * passes, not mOffer.
     */
    @Override
    public void onCancelSubscription(Offer mOffer) {
        mCallback.changeConfirmFragment(mOffer);
    }
}
