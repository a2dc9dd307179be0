/*
 * Adapts the shared activation flow for adding a payment method through a web view. Setup opens
 * the web view, a token obtained there is sent to the model, and the outcome is shown either as a
 * successful return or as a retry dialog.
 */
package com.alrarix.register_number.presenter;

import com.alrarix.models.PaymentsMobileFinishResponse;
import com.alrarix.register_number.contract.PaymentMobileRepository;
import com.alrarix.register_number.contract.TelephoneActivationNumberMVP;

public class TelephoneActivationNumberPresenter extends AbstractActivationNumberPresenter implements TelephoneActivationNumberMVP.Presenter, PaymentMobileRepository.AddTelmexPaymentMethodCallback {

    private final TelephoneActivationNumberMVP.View view;
    private final TelephoneActivationNumberMVP.Model model;
    /**
     * Package-private. It holds the response stored by onAddMobilePaymentMethodSuccess, stays null
     * until that runs, and is returned with the success message.
     */
    PaymentsMobileFinishResponse response;

    public TelephoneActivationNumberPresenter(TelephoneActivationNumberMVP.View view, TelephoneActivationNumberMVP.Model model) {
        super(view, model);
        this.view = view;
        this.model = model;
    }

    @Override
    public void onFailPaymentMethodAdded(Throwable error) {
        view.hideLoadingImmediately();
        // The retry action reopens the web view; null and the error are passed to the dialog as
        // given.
        view.showRetryDialog(view::showTelmexWebView, null, error);
    }

    @Override
    public void onSuccessPaymentMethodAdded(String message) {
        view.hideLoadingImmediately();
        view.returnAddPaymentSuccessful(message, response);
    }

    @Override
    public void onTelmexTokenFail(Throwable error) {
        view.hideLoadingImmediately();
        view.openToast(model.getApaText("msg_error_net_login"));
    }

    @Override
    public void onTelmexTokenSuccess(String token) {
        view.showLoading();
        // The loading stays shown until one of the payment-method-added callbacks hides it.
        model.requestAddPaymentMethod(token, this);
    }

    @Override
    public void setupView() {
        // The views are set up before the title and icon are applied, and the web view is opened
        // last.
        view.setupViews();
        view.setTitle(model.getApaText("label_title_add_mobile_payment"));
        view.updateTelmexIcon();
        view.showTelmexWebView();
    }

    @Override
    public void onAddMobilePaymentMethodSuccess(PaymentsMobileFinishResponse response) {
        // Only stores the response so that onSuccessPaymentMethodAdded can return it.
        this.response = response;
    }
}
