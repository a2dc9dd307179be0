/*
 * Collects a Telmex phone number for an upsell purchase, acting as a passive view for a presenter
 * that runs the flow. onCreate reads the offer, payment method and current subscription from the
 * arguments into a model wired to the presenter. setViews binds the phone field and validate
 * button, then tells the presenter the view is ready. The presenter drives the screen through the
 * setters here and can open a web view activity whose token returns through onActivityResult. It
 * finishes by asking the host UpsellCallback to switch to the complete or confirm screen.
 */
package com.alrarix.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alrarix.interfaces.UpsellCallback;
import com.alrarix.interfaces.mvp.ViewUpsellTelmexMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.Offer;
import com.alrarix.models.PaymentMethod;
import com.alrarix.models.Subscription;
import com.alrarix.mvp.models.ViewUpsellTelmexModel;
import com.alrarix.presenter.ViewUpsellTelmexPresenter;
import com.alrarix.utils.edittext.HiddenTransformationMethod;
import com.draralor.imk.activities.TelmexIFrameWebView;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;

public class UpsellTelmexFragment extends AbstractFragment implements View.OnClickListener,
        View.OnTouchListener, ViewUpsellTelmexMVP.View {

    private Offer mOffer;
    private PaymentMethod mPaymentMethod;

    private UpsellCallback mCallback;
    /**
     * Request code that links the result seen in onActivityResult to the activity started by
     * showIFramePopup.
     */
    private static final int TELMEX_BUY_REQUEST = 978;

    private ViewUpsellTelmexMVP.Presenter mPresenter;
    private EditText mPhone;
    private Button mButton;

    public UpsellTelmexFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);

        // Arguments are required here: they are read without a null check, and each entry is cast
        // to its model type.
        mOffer = (Offer) getArguments().get(Offer.ID);
        mPaymentMethod = (PaymentMethod) getArguments().get(PaymentMethod.ID);
        Subscription subscription = (Subscription) getArguments().get(Subscription.ID);

        // The presenter is created first because the model takes it in its constructor; setModel
        // then completes the two-way link.
        mPresenter = new ViewUpsellTelmexPresenter(this);
        ViewUpsellTelmexMVP.Model model = new ViewUpsellTelmexModel(mPresenter, getActivity());
        model.setPaymentMethod(mPaymentMethod);
        model.setOffer(mOffer);
        model.setCurrentSubscription(subscription);

        mPresenter.setModel(model);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_upsell_telmex, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setViews() {
        mButton = getView().findViewById(R.id.btn_validate);
        mPhone = getView().findViewById(R.id.edt_phone);
        // The hint text comes from the ApaManager metadata under the key title_hint_telmex.
        mPhone.setHint(ApaManager.getInstance().getMetadata().getString("title_hint_telmex"));

        mButton.setOnClickListener(this);
        mPhone.setOnTouchListener(this);

        // Called last so that every widget the presenter may write to is already bound.
        mPresenter.onViewReady();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_validate:
                // Focus is cleared before the trimmed text is sent, so surrounding spaces never
                // reach the presenter.
                mPhone.clearFocus();
                mPresenter.onValidateButtonClick(mPhone.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    public void showToastMsg(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessSubscription(Subscription subscription) {
        // Passes the offer from the arguments, the subscription reported by the presenter, and the
        // analytics label for this payment path.
        mCallback.changeCompleteFragment(mOffer, subscription, "ANALYTICS_KEY_LABEL_TELMEX");
    }

    @Override
    public void enableInput(boolean enabled) {
        mPhone.setEnabled(enabled);
    }

    @Override
    public void setValueInput(String value) {
        mPhone.setText(value);
    }

    @Override
    public void setPasswordMask(int mask) {
        mPhone.setTransformationMethod(new HiddenTransformationMethod(mask));
    }

    @Override
    public void showIFramePopup() {
        startActivityForResult(new Intent(getContext(), TelmexIFrameWebView.class), TELMEX_BUY_REQUEST);
    }

    @Override
    public void onCancelSubscription(Offer offer) {
        mCallback.changeConfirmFragment(offer);
    }

    @Override
    public void showRetryRequest() {
        // Retry re-clicks the validate button, which re-runs onClick with whatever the phone field
        // holds at that moment; cancel has no action.
        DialogCustom.dialogErrorConnectionRetryOrCancel(getActivity(),
                () -> getView().findViewById(R.id.btn_validate).callOnClick(), null).show();
    }

    @Override
    public void showErrorInPhoneField(String msg) {
        mPhone.setError(msg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not an UpsellCallback fails at attach time, so mCallback is non-null in
        // every later callback.
        if (!(context instanceof UpsellCallback)) {
            throw new ClassCastException(getActivity().getClass().getSimpleName() + " must implement " + UpsellCallback.class.getSimpleName());
        }
        mCallback = (UpsellCallback) context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == TELMEX_BUY_REQUEST) {

            // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED. OK succeeds only when a
            // telmex_token extra is present, cancel is ignored, and any other code is reported as
            // a failure.
            if (resultCode == -1) {
                if (data != null && data.hasExtra("telmex_token")) {
                    String param1 = data.getStringExtra("telmex_token");
                    mPresenter.onTelmexTokenSuccess(param1);
                } else {
                    mPresenter.onTelmexTokenFail(new Exception("No token received after webview disposal"));
                }
            } else if (resultCode != 0) {
                mPresenter.onTelmexTokenFail(new Exception("Buying process was cancelled by the user"));
            }
        }
    }

    @Override
    public void hideKeyboard() {
        hideKeyboard(shouldGetActivity());
    }

    @Override
    public void setValidateButtonText(String text) {
        // mButton is null until setViews runs, so text set before then is dropped.
        if (mButton != null) {
            mButton.setText(text);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Lifting a touch on the phone field clicks the validate button and consumes the event;
        // down and move events are passed on.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mButton.performClick();
            return true;
        }
        return false;
    }
}
