/*
 * Collects credit card details for buying an offer. onCreate reads an offer, a payment method and
 * a subscription from the arguments into a model and builds the presenter around it. onViewCreated
 * binds the inputs, wires the subscribe button and terms link, sets hints from metadata, and only
 * then asks the presenter to check the payment method. The getters expose the typed text for the
 * presenter, the error methods flag single fields, and outcomes go to the host callback as
 * success, a move to the confirm screen, or a toast.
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
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alrarix.interfaces.UpsellCallback;
import com.alrarix.interfaces.mvp.UpsellCreditCardMVP;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.models.Offer;
import com.alrarix.models.PaymentMethod;
import com.alrarix.models.Subscription;
import com.alrarix.mvp.models.UpsellCreditCardModel;
import com.alrarix.presenter.UpsellCreditCardPresenter;
import com.draralor.imk.lib.R;

public class UpsellCreditCardFragment extends AbstractFragment implements UpsellCreditCardMVP.View {

    /**
     * Always set after attach, because onAttach throws when the host does not implement
     * UpsellCallback.
     */
    private UpsellCallback mCallback;
    private UpsellCreditCardMVP.Presenter presenter;

    private TextView txtAutocomplete;
    private EditText edtCardHolder, edtCardNumber, edtExpDateYear, edtExpDateMonth, edtSecurityCode;
    /**
     * Switches between the entry form and the view shown once a payment method is associated.
     */
    private ViewSwitcher mViewSwitcher;

    public UpsellCreditCardFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Offer offer = null;
        PaymentMethod paymentMethod = null;
        Subscription subscription = null;

        if (getArguments() != null) {
            // A missing key gives null for that value; an entry of another type fails the cast
            // with ClassCastException.
            offer = (Offer) getArguments().get(Offer.ID);
            paymentMethod = (PaymentMethod) getArguments().get(PaymentMethod.ID);
            subscription = (Subscription) getArguments().get(Subscription.ID);
        }

        // The model is filled before the presenter is built and is passed into its constructor.
        UpsellCreditCardMVP.Model model = new UpsellCreditCardModel(getContext());
        model.setOffer(offer);
        model.setPaymentMethod(paymentMethod);
        model.setSubscription(subscription);
        presenter = new UpsellCreditCardPresenter(this, model);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in the inherited rootView field as well as returned.
        this.rootView = inflater.inflate(R.layout.fragment_upsell_credit_card, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        txtAutocomplete = view.findViewById(R.id.txt_autocomplete);
        edtCardHolder = view.findViewById(R.id.edt_card_holder);
        edtCardNumber = view.findViewById(R.id.edt_card_number);
        edtExpDateMonth = view.findViewById(R.id.edt_exp_date_month);
        edtExpDateYear = view.findViewById(R.id.edt_exp_date_year);
        edtSecurityCode = view.findViewById(R.id.edt_security_code);
        TextView txtTermsAndConditions = view.findViewById(R.id.terms_and_conditions_link);
        Button btnSubscribe = view.findViewById(R.id.btn_subscribe);
        mViewSwitcher = view.findViewById(R.id.viewSwitcher);

        // The tap is handed straight to the presenter; nothing is read or checked here.
        btnSubscribe.setOnClickListener(v -> presenter.onSubscribeButtonClick());

        txtTermsAndConditions.setOnClickListener(view1 -> NavigationTransactionManager.showTermsAndConditionsLegals(getActivity()));

        // Hints are set after the fields are bound and before verifyPaymentMethod, so the form is
        // ready when the presenter reacts.
        setHints();
        presenter.verifyPaymentMethod();
    }

    @Override
    public void showSuccessfulBuyFragment(Offer offer, Subscription subscription) {
        // The analytics label string is passed as the message to the completion screen.
        mCallback.changeCompleteFragment(offer, subscription, "ANALYTICS_KEY_LABEL_CREDIT_CARD");
    }

    @Override
    public String getCardNumber() {
        // Returns the raw text with no trimming, so a blank field gives an empty string.
        return edtCardNumber.getText().toString();
    }

    @Override
    public String getCardHolder() {
        return edtCardHolder.getText().toString();
    }

    @Override
    public String getExpirationDateMonth() {
        return edtExpDateMonth.getText().toString();
    }

    @Override
    public String getExpirationDateYear() {
        return edtExpDateYear.getText().toString();
    }

    @Override
    public String getSecurityCode() {
        return edtSecurityCode.getText().toString();
    }

    @Override
    public void showPaymentMethodAssociate() {
        // ViewSwitcher.showNext moves to the next child and wraps after the last, so a second call
        // would show the first view again.
        mViewSwitcher.showNext();
    }

    @Override
    public void setInputValue(String input) {
        // Writes into the autocomplete text view rather than into any card input.
        txtAutocomplete.setText(input);
    }

    @Override
    public void showCardNumberErrorMessage() {
        // setError marks the field and shows the metadata message beside it; the other error
        // methods follow the same pattern for their own fields.
        edtCardNumber.setError(mApaManager.getMetadata().getString("credit_card_invalid_number"));
    }

    @Override
    public void showCardHolderErrorMessage() {
        edtCardHolder.setError(mApaManager.getMetadata().getString("credit_card_invalid_holder"));
    }

    @Override
    public void showExpDateMonthErrorMessage() {
        edtExpDateMonth.setError(mApaManager.getMetadata().getString("credit_card_invalid_month"));
    }

    @Override
    public void showExpDateYearErrorMessage() {
        edtExpDateYear.setError(mApaManager.getMetadata().getString("credit_card_invalid_year"));
    }

    @Override
    public void showSecurityCodeErrorMessage() {
        edtSecurityCode.setError(mApaManager.getMetadata().getString("credit_card_invalid_cvv"));
    }

    @Override
    public void onCancelSubscription(Offer offer) {
        // Cancelling hands the same offer to the host, which opens the confirm screen.
        mCallback.changeConfirmFragment(offer);
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        // Uses the toast helper from AbstractFragment.
        openToast(errorMessage);
    }

    private void setHints() {
        // Each hint text comes from its own metadata key.
        edtCardNumber.setHint(mApaManager.getMetadata().getString("credit_card_number_hint"));
        edtCardHolder.setHint(mApaManager.getMetadata().getString("credit_card_holder_hint"));
        edtExpDateMonth.setHint(mApaManager.getMetadata().getString("credit_card_month_hint"));
        edtExpDateYear.setHint(mApaManager.getMetadata().getString("credit_card_year_hint"));
        edtSecurityCode.setHint(mApaManager.getMetadata().getString("credit_card_security_code_hint"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UpsellCallback) {
            mCallback = (UpsellCallback) context;
        } else {
            // Attaching fails at once, with the host class name in the message, when the host does
            // not implement UpsellCallback.
            throw new ClassCastException(getActivity().getClass().getSimpleName() + " must implement " + UpsellCallback.class.getSimpleName());
        }
    }


}
