/*
 * Pin-code variant of the activation screen, hosted by an activity implementing UpsellCallback
 * instead of the add-payment activity. It serves as its own AddPaymentMethodCallback, so the base
 * class's SMS start and stop calls reach the receiver this fragment owns. A received code goes
 * straight to setCodeBySMS, which fills the field and submits it. Navigation to later screens goes
 * through UpsellActivity.changeFragment, and only when the host is that activity.
 */
package com.alrarix.register_number.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.activities.UpsellActivity;
import com.alrarix.interfaces.UpsellCallback;
import com.alrarix.models.PaymentVO;
import com.alrarix.register_number.contract.AbstractActivationNumberMVP;
import com.alrarix.register_number.contract.AddPaymentMethodCallback;
import com.alrarix.register_number.contract.PinCodeActivationNumberMVP;
import com.alrarix.register_number.model.PinCodeActivationNumberModel;
import com.alrarix.register_number.presenter.PinCodeActivationNumberPresenter;
import com.draralor.imk.interfaces.SMSReceiverCallback;
import com.draralor.imk.lib.R;
import com.draralor.imk.remotecontrol.SMSReceiver;

public class PinCodeActivationNumberFragment extends AbstractActivationNumberFragment implements PinCodeActivationNumberMVP.View, AddPaymentMethodCallback, SMSReceiverCallback {

    private PinCodeActivationNumberPresenter presenter;
    private UpsellCallback callback;
    private SMSReceiver smsReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UpsellCallback)
            callback = (UpsellCallback) context;
        else
            throw new ClassCastException(getActivity().getClass().getSimpleName() + " must implement " + AddPaymentMethodCallback.class.getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base onCreate has already built the presenter, so setupView can run before
        // inflation.
        presenter.setupView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initSmsReceiver() {
        // Only one receiver at a time; stopSmsReceiver clears the field so it can be started
        // again.
        if (smsReceiver != null) return;
        smsReceiver = new SMSReceiver(getContext());
        smsReceiver.setSmsReceiverCallback(this);
        smsReceiver.startReceiverAsync();
    }

    @Override
    public void onSmsSuccess(String number) {
        // Fills the input and submits it through the presenter in one step.
        setCodeBySMS(number);
    }

    @Override
    public void onSmsFail(Throwable throwable) {
        // Do nothing
    }

    @Override
    public AddPaymentMethodCallback getCallback() {
        // Returning itself routes the base class's startSmsReceiver and onDestroyView to this
        // fragment's own receiver methods.
        return this;
    }

    @Override
    public AbstractActivationNumberMVP.Model getModel() {
        return new PinCodeActivationNumberModel(getContext());
    }

    @Override
    public AbstractActivationNumberMVP.Presenter getPresenter(AbstractActivationNumberMVP.Model model) {
        // The presenter is given a model from a new getModel call, not the argument passed in.
        presenter = new PinCodeActivationNumberPresenter(this, getModel());
        return presenter;
    }

    @Override
    public PaymentVO getPaymentVO() {
        return null;
    }

    @Override
    public void setTitle(@Nullable String title) {
        callback.setTxtTitle(title);
    }

    @Override
    public void returnToPaymentMethods(PaymentVO payment) {
        // Do nothing
    }

    @Override
    public void changeFragment() {
        // Pops the current back-stack entry before asking the host to show the next screen.
        if (getActivity() instanceof UpsellActivity) {
            getActivity().getSupportFragmentManager().popBackStack();
            ((UpsellActivity) getActivity()).changeFragment(14, null);
        }
    }

    @Override
    public void showProvisionScreen() {
        if (getActivity() instanceof UpsellActivity)
            ((UpsellActivity) getActivity()).changeFragment(0, null);
    }

    @Override
    public void showSubscriptionAlert() {
        AlertDialog.Builder dialogBuilder       = new AlertDialog.Builder(getContext());
        View alertDialogSubscription            = getLayoutInflater().inflate(R.layout.layout_subscription_alert, null);
        dialogBuilder.setView(alertDialogSubscription);
        Button btnAgreed = alertDialogSubscription.findViewById(R.id.button_agreed);
        final AlertDialog alertDialog           = dialogBuilder.create();
        // Not cancelable, so only the agree button closes the alert; it then asks the host to show
        // its subscription dialog.
        alertDialog.setCancelable(false);
        btnAgreed.setOnClickListener(v -> {
            alertDialog.dismiss();
            callback.showDialogSubscription();
        });
        alertDialog.show();
    }

    @Override
    public void stopSmsReceiver() {
        if (smsReceiver != null) {
            smsReceiver.stopReceiver();
            smsReceiver = null;
        }

    }

}
