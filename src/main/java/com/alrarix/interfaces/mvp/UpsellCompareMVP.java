/*
 * Contracts for a screen that compares upsell plans. The Presenter reacts to a chosen
 * ProductUpsell, and the View can route that product to a profile screen or a payment screen. The
 * Model extends BaseMVP.Model and also answers whether the user's data is complete and whether a
 * product has a mobile payment.
 */
package com.alrarix.interfaces.mvp;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.upsell.model.vo.ProductUpsell;

public class UpsellCompareMVP {
    public interface View {
        void redirectProfileFragment(ProductUpsell product);

        void showSimpleAlert(String message);

        void redirectPaymentFragment(ProductUpsell product);

        void openToast(String message);

        void finish();
    }

    public interface Presenter {
        void onSelectedCardPlan(@NonNull ProductUpsell product);

        void sendScreenName();

        String getFamiliarPlanTitle();

        void sendEvent(@NonNull Context context, @NonNull Bundle bundle);

    }

    public interface Model extends BaseMVP.Model {
        void sendScreenName();

        void sendEventPlan(int position);

        boolean isUserCompleteData();

        boolean hasMobilePayment(ProductUpsell productUpsell);

        @Override
        String getApaText(String apaKey);
    }
}
