/*
 * Removes one payment method through the model and turns the outcome into view actions. On success
 * the view goes back and posts event 3. On a false result or an unrecognised error, a retry dialog
 * reruns the same removal. On a payment-in-use error, a toast shows the model's text for that key.
 */
package com.alrarix.payment_methods.presenter;

import com.alrarix.models.PaymentVO;
import com.alrarix.models.exceptions.InvalidParamException;
import com.alrarix.payment_methods.contract.PaymentMethodsEditionMVP;

public class PaymentMethodsEditionPresenter implements PaymentMethodsEditionMVP.Presenter {

    private final PaymentMethodsEditionMVP.View view;
    private final PaymentMethodsEditionMVP.Model model;

    public PaymentMethodsEditionPresenter(PaymentMethodsEditionMVP.View view, PaymentMethodsEditionMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void init() {

    }

    @Override
    public void onConfirmRemovePayment(PaymentVO paymentVO) {
        view.showLoading();

        model.removePaymentMethod(
                paymentVO,
                success -> {
                    view.hideLoadingImmediately();
                    if (success)
                        view.goBackAndReload(3);
                    else
                        view.showRetryDialog(() -> onConfirmRemovePayment(paymentVO), view::goBackNavigation, null);
                },
                error -> {
                    view.hideLoadingImmediately();
                    // The payment counts as in use when the error is an InvalidParamException or
                    // its message equals PAYMENT_IN_USE; a null message falls through to the retry
                    // dialog.
                    boolean paymentInUse = (error instanceof InvalidParamException) ||
                            (error.getMessage() != null && error.getMessage().equals("PAYMENT_IN_USE"));

                    if(paymentInUse)
                        view.openToast(model.getApaText("PAYMENT_IN_USE"));
                    else
                        view.showRetryDialog(() -> onConfirmRemovePayment(paymentVO), view::goBackNavigation, error);
                }
        );
    }
}
