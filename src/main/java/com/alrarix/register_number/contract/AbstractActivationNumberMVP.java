package com.alrarix.register_number.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.upsell.model.vo.ProductUpsell;

/**
 * Shared contract for the number activation screens. The mobile, telephone and pin code contracts
 * extend its View, Presenter and Model.
 */
public interface AbstractActivationNumberMVP {

    interface View extends BaseMVP.View {
        void showSMSView(String number, String method, String title);
        void showToolTipError(String message);
        void showErrorAlert();
        void changeFragment();
        void updateClaroIcon();
        void updateInputType();
        void startSmsReceiver();
        /**
         * Must never return null, so an empty input field should yield an empty string.
         */
        @NonNull
        String getNumber();
    }

    interface Presenter {
        void initPresenter();
        void setupView();
        void onNextClick();
        void onResendClick();
        void onCancelClick();
        void onFinishClick();
    }

    /**
     * Methods that take a number use it as passed. getNumber returns only what setNumber stored.
     */
    interface Model extends BaseMVP.Model {
        String getNumber();

        @Nullable
        ProductUpsell getProductUpsell();

        /**
         * Method to check if country is claro
         * @return true or false if country is claro or not
         */
        boolean isClaro();

        void clearCacheSubscription();

        /**
         * Method that checks that the string entered is a total numerical string.
         * @param number
         * @return True or false depending on whether the string is a number or not
         */
        boolean isNumber(String number);

        /**
         * Method that checks that the number entered is a valid number.
         * @param number
         * @return True or false if the number is valid or not
         */
        boolean isValidNumber(String number);

        void requestConfirmCode(String number, String code, PaymentMobileRepository.AddMobilePaymentMethodCallback addMobilePaymentMethodCallback);
        void requestSMSCode(String number, PaymentMobileRepository.RequestSMSCodeCallback requestSMSCodeCallback);
        void requestGetSubscription(PaymentMobileRepository.GetSubscriptionCallback getSubscriptionCallback);
        /**
         * Until this is first called, getNumber returns null.
         */
        void setNumber(String number1);
    }

}
