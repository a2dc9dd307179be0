/*
 * Runs the fixed-line activation screen. Pressing next, or tapping the number field, which is
 * routed to that button, opens a token web view activity under request 978. A token returned from
 * it goes to the presenter, and returnAddPaymentSuccessful fills the host's PaymentVO and returns
 * it to the host. The host must implement AddPaymentMethodCallback. getPresenter builds the
 * presenter from the model field that getModel sets, so getModel must run first, and the presenter
 * must exist before onViewCreated calls setupView.
 */
package com.alrarix.register_number.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alrarix.models.PaymentsMobileFinishResponse;
import com.alrarix.register_number.contract.AbstractActivationNumberMVP;
import com.alrarix.register_number.contract.AddPaymentMethodCallback;
import com.alrarix.register_number.contract.TelephoneActivationNumberMVP;
import com.alrarix.register_number.model.TelephoneActivationNumberModel;
import com.alrarix.register_number.presenter.TelephoneActivationNumberPresenter;
import com.draralor.imk.activities.TelmexIFrameWebView;
import com.draralor.imk.lib.R;

public class TelephoneActivationNumberFragment extends AbstractActivationNumberFragment implements
        TelephoneActivationNumberMVP.View, View.OnClickListener, View.OnTouchListener {

    /**
     * Request code for the token web view; only results with this code are handled in
     * onActivityResult.
     */
    private static final int TELMEX_BUY_REQUEST = 978;

    private TelephoneActivationNumberMVP.Presenter presenter;
    private AddPaymentMethodCallback callback;
    private TelephoneActivationNumberMVP.Model model;

    /**
     * RESULT_OK with a telmex_token extra succeeds, and RESULT_OK without one fails.
     * RESULT_CANCELED is ignored silently, and any other result code reports a failure.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TELMEX_BUY_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra("telmex_token")) {
                    String token = data.getStringExtra("telmex_token");
                    presenter.onTelmexTokenSuccess(token);
                } else {
                    presenter.onTelmexTokenFail(new Exception("No token received after webview disposal"));
                }
            } else if (resultCode != Activity.RESULT_CANCELED) {
                presenter.onTelmexTokenFail(new Exception("Buying process was cancelled by the user"));
            }
        }
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without this interface throws at once, so callback is never null
        // after onAttach.
        if (!(context instanceof AddPaymentMethodCallback)) {
            throw new ClassCastException(getActivity().getClass().getSimpleName() + " must implement " + AddPaymentMethodCallback.class.getSimpleName());
        }
        callback = (AddPaymentMethodCallback) context;
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.button_next) {
            // Focus is cleared before the web view activity is launched.
            etNumber.clearFocus();
            showTelmexWebView();
        }
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        // Only the up event acts: it runs btnRight's click listener and is consumed, so a tap on
        // the field behaves like pressing next. Down and move events return false.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            btnRight.performClick();
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.setupView();
    }

    @Override public void returnAddPaymentSuccessful(String phoneNumber, PaymentsMobileFinishResponse response) {
        // Fills the host's shared PaymentVO and marks it valid before handing it back; a fixed
        // line's answer (its account alone) brings no id.
        if (response != null) callback.getPaymentVO().setIdUserPayment(response.getIdUserPayment());
        callback.getPaymentVO().setAccount(phoneNumber);
        callback.getPaymentVO().setActionNeeded(false);
        callback.getPaymentVO().setStatus("VALID");
        callback.returnToPaymentMethods(callback.getPaymentVO());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override public void setupViews() {
        // btnRight starts disabled. This fragment handles both the button's clicks and the field's
        // touches.
        etNumber.addTextChangedListener(null);
        btnRight.setEnabled(false);
        btnRight.setOnClickListener(this);
        etNumber.setOnTouchListener(this);
    }

    @Override public void showTelmexWebView() {
        Intent intent = new Intent(getContext(), TelmexIFrameWebView.class);
        startActivityForResult(intent, TELMEX_BUY_REQUEST);
    }

    @Override public void changeFragment() {
    }

    @Override public AddPaymentMethodCallback getCallback() {
        return callback;
    }

    @Override public AbstractActivationNumberMVP.Model getModel() {
        // Each call builds a fresh model and stores it in the field that getPresenter reads.
        model = new TelephoneActivationNumberModel(getContext());
        return model;
    }

    @Override public AbstractActivationNumberMVP.Presenter getPresenter(AbstractActivationNumberMVP.Model model) {
        // The presenter is built from this.model, not from the parameter, so it uses whatever
        // getModel last stored.
        presenter = new TelephoneActivationNumberPresenter(this, this.model);
        return presenter;
    }

    @Override public void setTitle(@Nullable String title) {
        callback.setTitle(title);
    }

    @Override public void updateTelmexIcon() {
        ivLogo.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.telmex_svg));
    }
}
