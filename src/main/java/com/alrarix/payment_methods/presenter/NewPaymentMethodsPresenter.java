/*
 * Loads the payment-method list through the model and hands it to the view, hiding the loading
 * indicator before either the list or a retry dialog appears. init does the first load.
 * showAlertActionSuccess first clears the model's cache so the list is fetched again after a
 * change, then may add an alert.
 */
package com.alrarix.payment_methods.presenter;

import androidx.annotation.NonNull;

import com.alrarix.models.PaymentVO;
import com.alrarix.payment_methods.contract.NewPaymentMethodsContract;

import java.util.List;

public class NewPaymentMethodsPresenter implements NewPaymentMethodsContract.Presenter{

    private NewPaymentMethodsContract.Model model;
    private NewPaymentMethodsContract.View view;

    public NewPaymentMethodsPresenter(@NonNull NewPaymentMethodsContract.Model model, @NonNull NewPaymentMethodsContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void init(){
        view.showLoading();
        
        model.getPaymentMethodsList(list -> {
            view.hideLoadingImmediately();
            view.showPaymentMethods(list);
        }, e -> {
            view.hideLoadingImmediately();

            view.showRetryDialog(this::init, view::goBackNavigation, e);
        });
    }

    @Override
    public void showAlertActionSuccess(int alertType) {

        view.showLoading();

        model.clearCache();

        model.getPaymentMethodsList(list -> {
            view.hideLoadingImmediately();
            view.showPaymentMethods(list);
            
            // Only positive types show a dialog, so 0, which the fragment's onEvent passes for an
            // unknown action, just refreshes the list.
            if(alertType > 0)
                view.showAlertDialog(alertType, null);
            
        }, e -> {
            view.hideLoadingImmediately();

            // Retry runs init, not this method, so a retried load shows the list without the
            // alert.
            view.showRetryDialog(this::init, view::goBackNavigation, e);
        });
    }

    @Override
    public void onPaymentSelected(PaymentVO paymentVO) {
        view.showPaymentDetail(paymentVO);
    }
}
