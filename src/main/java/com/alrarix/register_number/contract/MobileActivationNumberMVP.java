/*
 * Mobile variant of the activation contract: the view can also show a provisioned mobile result,
 * and the model exposes a payment method and an optional title.
 */
package com.alrarix.register_number.contract;

import com.alrarix.models.PaymentVO;
import com.alrarix.models.PaymentsMobileFinishResponse;

/**
 * Contract interface for the mobile activation number mvp
 */
public interface MobileActivationNumberMVP {

    interface View extends AbstractActivationNumberMVP.View {
        void showMobileView(String number, PaymentsMobileFinishResponse provisionResponse);
    }

    interface Presenter extends AbstractActivationNumberMVP.Presenter {
    }

    interface Model extends AbstractActivationNumberMVP.Model {
        PaymentVO getPaymentVO();

        /**
         * Callers check this before getTitleBundle, which cannot distinguish an absent title from
         * an empty one.
         */
        boolean hasTitleBundle();
        String getTitleBundle();
    }
}
