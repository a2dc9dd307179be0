/*
 * Contracts for editing a profile tied to an upsell product. The View shows the stored name, last
 * name and email, per-field errors and a retry dialog, and can move on to payment with a
 * ProductUpsell. The Model supplies the stored data and the error texts and sends the edit
 * request. requestEditProfile returns nothing, and the Presenter declares onSuccessEditProfile and
 * onFailEditProfile to receive the outcome of an edit.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.upsell.model.vo.ProductUpsell;

public interface UserProfileMVP {
    interface View extends BaseMVP.View {
        void showRetryDialogEditProfile();
        void showSimpleAlert(String message);
        void enableEmail(boolean isEnable);
        void setUserData(String name, String lastName, String email);
        void redirectPaymentFragment(ProductUpsell productUpsell);
        void setErrorEmail(String message);
        void setErrorLastName(String message);
        void setErrorName(String message);
    }

    interface Model {
        ProductUpsell getProductUpsell();

        String getNameData();

        String getLastNameData();

        String getEmailData();

        void requestEditProfile(String name, String lastName, String email);
        void updateFlagPF();

        String getErrorNameInvalid();

        String getErrorLastNameInvalid();

        String getErrorEmailEmpty();

        String getErrorEmailInvalid();

        String getErrorException();

        void sendScreenName();
    }

    interface Presenter<T> {
        void setModel(T model);

        void getUserData();

        void validateData(String name, String lastName, String email);

        void onFailEditProfile(Throwable throwable);

        void onSuccessEditProfile();
    }
}
