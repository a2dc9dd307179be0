/*
 * Adapts the shared activation flow for pin-code redemption: after the mobile payment method is
 * added, it fetches the subscription again and routes the view by the subscription's state.
 */
package com.alrarix.register_number.presenter;

import com.alrarix.models.PaymentsMobileFinishResponse;
import com.alrarix.register_number.contract.AbstractActivationNumberMVP;
import com.alrarix.register_number.contract.PaymentMobileRepository;
import com.alrarix.register_number.contract.PinCodeActivationNumberMVP;
import com.draralor.imk.model.MySubscription;

public class PinCodeActivationNumberPresenter extends AbstractActivationNumberPresenter implements PinCodeActivationNumberMVP.Presenter, PaymentMobileRepository.GetSubscriptionCallback {

    private final PinCodeActivationNumberMVP.View view;

    /**
     * Only the view is narrowed; the model stays the shared contract type that the base class
     * uses.
     */
    public PinCodeActivationNumberPresenter(PinCodeActivationNumberMVP.View view, AbstractActivationNumberMVP.Model model) {
        super(view, model);
        this.view = view;
    }

    @Override
    public void onAddMobilePaymentMethodSuccess(PaymentsMobileFinishResponse response) {
        // Clears the cached subscription before asking for it again. The loading started in
        // onFinishClick stays visible until one of the subscription callbacks hides it.
        model.clearCacheSubscription();
        model.requestGetSubscription(this);
    }

    @Override
    public void onGetSubscriptionSuccess(MySubscription subscription) {
        view.hideLoadingImmediately();
        // The order matters: provision wins over preview, and a subscription that is neither gets
        // the subscription alert.
        if (subscription.isProvision()){
            view.showProvisionScreen();
        } else if (subscription.isPreview()){
            view.changeFragment();
        } else {
            view.showSubscriptionAlert();
        }
    }

    @Override
    public void onAddMobilePaymentMethodFailure(Throwable error) {
        // Keeps the base failure handling unchanged.
        super.onAddMobilePaymentMethodFailure(error);
    }

    @Override
    public void onGetSubscriptionFailure(Throwable error) {
        // Hides loading and shows the subscription alert so the flow does not stall silently.
        view.hideLoadingImmediately();
        view.showSubscriptionAlert();
    }

    @Override
    public void setupView() {
        view.setTitle(model.getApaText("label_title_pincode"));
    }
}
