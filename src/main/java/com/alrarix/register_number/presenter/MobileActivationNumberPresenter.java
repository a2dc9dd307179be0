/*
 * Adapts the shared activation flow for mobile payment: it titles the screen, and once the payment
 * method is added it shows the mobile result view with the saved number and the response.
 */
package com.alrarix.register_number.presenter;

import com.alrarix.models.PaymentsMobileFinishResponse;
import com.alrarix.register_number.contract.MobileActivationNumberMVP;

public class MobileActivationNumberPresenter extends AbstractActivationNumberPresenter implements MobileActivationNumberMVP.Presenter {

    /**
     * Narrower references to the same objects given to the base class, so calls found only on the
     * mobile contract compile.
     */
    private final MobileActivationNumberMVP.View view;
    private final MobileActivationNumberMVP.Model model;

    public MobileActivationNumberPresenter(MobileActivationNumberMVP.View view, MobileActivationNumberMVP.Model model) {
        super(view, model);
        this.view = view;
        this.model = model;
    }

    @Override
    public void onAddMobilePaymentMethodSuccess(PaymentsMobileFinishResponse response) {
        view.hideLoadingImmediately();
        view.showMobileView(model.getNumber(), response);
    }

    @Override
    public void setupView() {
        // A title passed in the bundle wins. Otherwise the carrier flag picks one of two titles,
        // and any payment entity other than 2 replaces that choice with the generic
        // add-mobile-payment title.
        if (model.hasTitleBundle()) {
            view.setTitle(model.getTitleBundle());
        } else {
            String label = model.isClaro() ? model.getApaText("label_title_claro") : model.getApaText("label_title_telcel");
            if (model.getPaymentVO().getPaymentEntity() != 2) {
                label = model.getApaText("label_title_add_mobile_payment");
            }
            view.setTitle(label);
        }
    }

    @Override
    public void onAddMobilePaymentMethodFailure(Throwable error) {
        // Keeps the base failure handling unchanged.
        super.onAddMobilePaymentMethodFailure(error);
    }
}
