/*
 * Declares the contract for an address form used to create a group. The Presenter validates five
 * text fields and reports the outcome through a Boolean callback, the Model supplies error texts
 * and the maximum length and sends the creation request, and the View marks one field with an
 * error, offers a retry or moves on.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.IntDef;

import com.alrarix.interfaces.GenericCallback;

public interface AddressMVP {

    interface View extends BaseMVP.View {

        /**
         * field must be one of the AddressFields constants; the IntDef lets lint flag any other
         * int passed here.
         */
        void setError(@AddressFields int field, String error);

        void showRetryDialog(Throwable error);

        void redirectFamilyPlanHome();
    }

    interface Model {

        String getErrorMsg();

        String getErrorInvalidZIP(int textLength);

        String getErrorAddressLength(int textLength);

        int getMaxLength();

        void sendScreenName();

        void requestCreateGroup(String street, String noInterior, String noExterior, String colonia, String cp, GenericCallback<Boolean> listener);

    }

    /**
     * Generic in its model type, so the model is injected through setModel rather than fixed by
     * the interface.
     */
    interface Presenter<T> {
        void setModel(T model);

        void sendScreenName();

        int getMaxLength();

        void validateData(String street, String noInterior, String noExterior, String colonia, String cp, boolean isChanged, GenericCallback<Boolean> listener);

        void onSuccessCreateGroup();

        void onFailCreateGroup(Throwable error);
    }

    /**
     * The five constants run from 1 to 5, one per input, and tell setError which field to mark.
     */
    @IntDef({AddressFields.STREET, AddressFields.NUM_INT, AddressFields.NUM_EXT, AddressFields.SUBRB, AddressFields.ZIP})
    @interface AddressFields {
        int STREET = 1;
        int NUM_INT = 2;
        int NUM_EXT = 3;
        int SUBRB = 4;
        int ZIP = 5;
    }
}
