/*
 * Pin-code activation contract: the view adds a subscription alert and a provision screen, and the
 * presenter adds nothing.
 */
package com.alrarix.register_number.contract;

public interface PinCodeActivationNumberMVP {
    interface View extends AbstractActivationNumberMVP.View {

        void showSubscriptionAlert();

        void showProvisionScreen();

    }

    interface Presenter extends AbstractActivationNumberMVP.Presenter {
    }
}
