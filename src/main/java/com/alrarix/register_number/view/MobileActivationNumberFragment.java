/*
 * Mobile-number variant of the activation screen. Its host must implement
 * AddPaymentMethodCallback; otherwise onAttach throws. The model gets the fragment's arguments,
 * and the presenter is built from that model. When the presenter reports success, showMobileView
 * fills in the host's PaymentVO and hands it back to the host to end the flow.
 */
package com.alrarix.register_number.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alrarix.models.PaymentsMobileFinishResponse;
import com.alrarix.register_number.contract.AbstractActivationNumberMVP;
import com.alrarix.register_number.contract.AddPaymentMethodCallback;
import com.alrarix.register_number.contract.MobileActivationNumberMVP;
import com.alrarix.register_number.model.MobileActivationNumberModel;
import com.alrarix.register_number.presenter.MobileActivationNumberPresenter;

public class MobileActivationNumberFragment extends AbstractActivationNumberFragment implements MobileActivationNumberMVP.View {

    private MobileActivationNumberMVP.Presenter presenter;
    private MobileActivationNumberMVP.Model model;
    private AddPaymentMethodCallback callback;
    private int idUserPayment;

    public static Fragment newInstance(Bundle bundle){
        Fragment fragment = new MobileActivationNumberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof AddPaymentMethodCallback)
            callback = (AddPaymentMethodCallback) context;
        else
            throw new ClassCastException(getActivity().getClass().getSimpleName()
                    + " must implement " + AddPaymentMethodCallback.class.getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter already exists here because the base onCreate built it.
        presenter.setupView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void changeFragment() {
        // Do nothing
    }

    @Override
    public AddPaymentMethodCallback getCallback() {
        return callback;
    }

    @Override
    public AbstractActivationNumberMVP.Model getModel() {
        // Also stored in the field, because getPresenter reads the field rather than its argument;
        // the base calls getModel first, so the two refer to the same object.
        model = new MobileActivationNumberModel(context, getArguments());
        return model;
    }

    @Override
    public AbstractActivationNumberMVP.Presenter getPresenter(AbstractActivationNumberMVP.Model model) {
        presenter = new MobileActivationNumberPresenter(this, this.model);
        return presenter;
    }

    @Override
    public void setTitle(@Nullable String title) {
        callback.setTitle(title);
    }

    @Override
    public void showMobileView(String number, PaymentsMobileFinishResponse response) {
        // The host only adds this fragment when its PaymentVO is non-null, so these calls have an
        // object to update.
        callback.getPaymentVO().setIdUserPayment(response.getIdUserPayment());
        callback.getPaymentVO().setActionNeeded(true);

        // A response with isProvision true gives "PROVISION"; otherwise "NO_PROVISION".
        String actionType = response.isProvision() ?  "PROVISION": "NO_PROVISION";
        callback.getPaymentVO().setActionType(actionType);

        callback.getPaymentVO().setStatus("VALID");
        callback.getPaymentVO().setAccount(number);

        // Ends the flow: the host sets its result and finishes.
        callback.returnToPaymentMethods(callback.getPaymentVO());
    }
}
