/*
 * Declares the contract for an upsell onboarding screen. It shows a pager of benefits, weekly and
 * monthly product cards, legal text, the user's phone and an optional pincode option. The
 * Presenter reacts to the two product buttons and view teardown. The Model supplies benefits, the
 * scroll interval and the phone number, and loads products through a callback pair. The Model also
 * answers pincode and per-product mobile-payment checks.
 */
package com.alrarix.upsell.contract;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.models.Benefit;
import com.alrarix.upsell.model.vo.ProductUpsell;

import java.util.ArrayList;
import java.util.List;

public interface UpsellOnboardingMVP {

    interface View extends BaseMVP.View {
        void saveProducts(ArrayList<ProductUpsell> productList);

        void setLabelImage(String url);

        /**
         * The items and scroll interval match Model.getBenefits and getScrollInterval, so both
         * values come straight from the Model.
         */
        void setPager(@NonNull ArrayList<Benefit> items, int scrollInterval);

        void setTextLegal(String legal);

        void redirectPaymentFragment(ProductUpsell productUpsell);

        /**
         * Three strings fill each card, and the weekly card takes the same three.
         */
        void setProductCardMonthly(String message_weekly, String text, String s);

        void setProductCardWeekly(String message_weekly, String text, String s);

        void setNumberPhone(String phoneUser);

        void showLegal(boolean b);

        void finish();

        void showPincode(boolean pincodeEnable);
    }

    interface Presenter {
        void init();

        void clickButtonWeekly();

        void clickButtonMonthly();

        void onDestroyView();
    }

    interface Model extends BaseMVP.Model {
        @NonNull
        ArrayList<Benefit> getBenefits();

        int getScrollInterval();

        void getListProducts(final GenericCallback<List<ProductUpsell>> resultCallback, final ErrorCallback errorCallback);

        String getPhoneNumber();

        boolean isPincodeEnable();

        /**
         * Checked per product, so each ProductUpsell can give a different answer.
         */
        boolean hasMobilePayment(ProductUpsell product);
    }
}
