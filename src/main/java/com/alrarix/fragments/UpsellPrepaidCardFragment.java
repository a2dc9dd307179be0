/*
 * Prepaid-card entry screen following the same MVP wiring. onCreate builds the presenter and a
 * model holding the offer, saved payment method and subscription from the arguments. setViews
 * attaches a four-digit grouping watcher to the card field, then asks the presenter to apply the
 * mask and check for a saved method. The presenter replies by masking, filling or disabling the
 * field through the View methods. Validation sends the trimmed card text to the presenter, and
 * success or cancellation goes to the host's UpsellCallback.
 */
package com.alrarix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alrarix.interfaces.UpsellCallback;
import com.alrarix.interfaces.mvp.UpsellPrepaidCardMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.Offer;
import com.alrarix.models.PaymentMethod;
import com.alrarix.models.Subscription;
import com.alrarix.mvp.models.UpsellPrepaidCardModel;
import com.alrarix.presenter.UpsellPrepaidCardPresenter;
import com.alrarix.utils.edittext.FourDigitCardFormatWatcher;
import com.alrarix.utils.edittext.HiddenTransformationMethod;
import com.draralor.imk.lib.R;

public class UpsellPrepaidCardFragment extends AbstractFragment implements View.OnClickListener, UpsellPrepaidCardMVP.View {

    private EditText mCard;
    private Offer mOffer;
    private PaymentMethod mPaymentMethod;
    private UpsellPrepaidCardMVP.Presenter mPresenter;
    private UpsellCallback mCallback;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Stays null when there are no arguments, and then the model receives null for the offer,
        // payment method and subscription alike.
        Subscription susbcription = null;
        if (getArguments() != null) {
            mOffer = (Offer) getArguments().get(Offer.ID);
            mPaymentMethod = (PaymentMethod) getArguments().get(PaymentMethod.ID);
            susbcription = (Subscription) getArguments().get(Subscription.ID);
        }

        mPresenter = new UpsellPrepaidCardPresenter(this);
        UpsellPrepaidCardMVP.Model model = new UpsellPrepaidCardModel(mPresenter, getActivity());
        model.setOffer(mOffer);
        model.setPaymentMethod(mPaymentMethod);
        model.setSubscription(susbcription);
        mPresenter.setModel(model);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_upsell_prepaid, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews();
    }

    public void setViews() {
        mCard = (EditText) getView().findViewById(R.id.edt_card);
        mCard.setHint(ApaManager.getInstance().getMetadata().getString("title_hint_prepaid"));
        mCard.addTextChangedListener(new FourDigitCardFormatWatcher());
        Button btnValidate = (Button) getView().findViewById(R.id.btn_validate);
        btnValidate.setOnClickListener(this);

        // These calls must come after mCard is assigned, because the presenter answers through
        // setPasswordMask, enableInput and setValueInput, which all touch mCard.
        mPresenter.setPasswordMask();
        mPresenter.hasPaymentMethod();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_validate:
                mPresenter.validateNumber(mCard.getText().toString().trim());
                break;
        }
    }

    @Override
    public void showToastMsg(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPasswordMask(int digits) {
        // The presenter chooses the digit count handed to the transformation, so masking rules
        // live there rather than here.
        mCard.setTransformationMethod(new HiddenTransformationMethod(digits));
    }

    @Override
    public void enableInput(final boolean enable) {
        mCard.setEnabled(enable);
    }

    @Override
    public void setValueInput(final String code) {
        mCard.setText(code);
    }

    @Override
    public void onCancelSubscription(final Offer offer) {
        mCallback.changeConfirmFragment(offer);
    }

    @Override
    public void onSuccess(final Subscription subscription) {
        // The label identifies the prepaid gateway to the host, for analytics.
        mCallback.changeCompleteFragment(mOffer, subscription, "ANALYTICS_KEY_LABEL_PREPAID");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement UpsellCallback, because onSuccess and onCancelSubscription use
        // mCallback without a null check.
        if (context instanceof UpsellCallback) {
            mCallback = (UpsellCallback) context;
        } else {
            throw new ClassCastException(getActivity().getClass().getSimpleName() + " must implement " +
                    UpsellCallback.class.getSimpleName());
        }
    }
}
