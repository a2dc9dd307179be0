/*
 * Declares the contract for an upsell flow built on a plan picker and phone verification. The user
 * picks a plan, enters a phone number and confirms a code. The Presenter validates the number and
 * code and reacts to the picker and buttons. The Model fetches plans, SMS sends, code checks and
 * payment options through callback pairs. It also supplies validation limits and message texts.
 * The View fills inputs, bullets and the picker popup, toggles visibility and selection state, and
 * exposes its UpsellInput fields directly.
 */
package com.alrarix.upsell.contract;

import com.alrarix.components.UpsellInput;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.models.PaymentOptionsReq;
import com.alrarix.models.ProductsReq;
import com.alrarix.upsell.model.vo.PlanPicker;

import java.util.List;

/**
 * Contratos para el upsell
 */
public interface UpsellContract {

    /**
     * Acciones (call backs, click, etc)
     * Son acciones desde la implementacion de la pantalla hacia el Presenter
     */
    interface Presenter {

        /**
         * Pairs with Model.getTextSeeMore and View.showDialogSeeMore, the only see-more text and
         * dialog calls in this contract.
         */
        void clickSeeMore();

        void setValues();

        void selectedPlan(PlanPicker plan);

        void clickInputPlan();

        /**
         * The Model provides getMinDigits, getMaxDigits and the empty, length and invalid-phone
         * texts that a check of the number can draw on.
         */
        void validateNumber(String number);

        /**
         * Takes the phone number along with the code, matching Model.fetchCode, which also needs
         * both.
         */
        void validateCode(String phoneNumber, String code);

        void clickBtnActive();
    }

    /**
     * Acciones de presentacion o eventos
     * Son acciones desde el Presenter hacia la vista
     */
    interface View extends BaseMVP.View {

        void setPhoneLabel(String text);

        void setInfoText(String text);

        void showLogo(int resDrawable);

        void showInfoText(boolean show);

        void showPaymentMethod(boolean show);

        void showMoreInfo(boolean show);

        void setBullets(List<String> bullets);

        /**
         * Receives the plans to list; Model.getListPlans returns the same element type.
         */
        void showPopup(List<PlanPicker> plans);

        void setValuesPickerPlan(String text);

        void showDialogSMS();

        void backNavigation();

        void setValuePhone(String phone);

        void setValueCode(String s);

        void setButtonText(String text);

        void clearCode();

        void hideDialogSMS();

        void redirectProduct(PlanPicker plan);

        void redirectPromo(boolean isTelmex);

        /**
         * Takes an int length, the same type as Model.getMaxDigits.
         */
        void setMaxLength(int length);

        void enableButton(boolean enable);

        void showDialogSeeMore(String textSeeMore);

        void setSelectedMobile(boolean b);

        void setSelectedCode(boolean b);

        void setSelectedPickerPlan(boolean b);

        /**
         * These three getters expose the UpsellInput components themselves, so the Presenter can
         * work on them beyond the setter calls.
         */
        UpsellInput getPickerInput();

        UpsellInput getPhoneInput();

        UpsellInput getCodeInput();
    }

    /**
     * Acciones de negocio, resultados, etc.
     * Son acciones desde el modelo en direccion al presenter
     */
    interface Model {

        //Si tiene medios de pago asociados
        boolean hasPaymentMethod();

        /**
         * Asynchronous: the ProductsReq arrives through resultCallback, and setProductRequest is
         * the matching way to store it.
         */
        void fetchListPlans(final GenericCallback<ProductsReq> resultCallback, final ErrorCallback errorCallback);

        /**
         * Read together with setPlanSelected, so getPlanSelected returns whatever the last set
         * stored.
         */
        PlanPicker getPlanSelected();

        void setPlanSelected(PlanPicker plan);

        String getTextInfo(PlanPicker plan);

        boolean hasToShowInfo(PlanPicker item);

        List<PlanPicker> getListPlans();

        List<String> getListBullets();

        String getPhoneNumber();

        /**
         * The Boolean result reports the outcome of the SMS request; errors go to errorCallback.
         */
        void fetchSMS(String phoneNumber, GenericCallback<Boolean> resultCallback, ErrorCallback errorCallback);

        /**
         * The second String is the code to check against phoneNumber; the result is again a
         * Boolean or an error.
         */
        void fetchCode(String phoneNumber, String string, GenericCallback<Boolean> resultCallback, ErrorCallback errorCallback);

        /**
         * Check this before getPreSelectedPicker, which is given the same plans list.
         */
        boolean hasPreSelectedPicker(List<PlanPicker> plans);

        PlanPicker getPreSelectedPicker(List<PlanPicker> plans);

        /**
         * Pairs with setPaymentOptions, which stores the PaymentOptionsReq once it has been
         * fetched.
         */
        void fetchUserPaymentOptions(GenericCallback<PaymentOptionsReq> resultCallback, ErrorCallback errorCallback);

        void setPaymentOptions(PaymentOptionsReq paymentOptions);

        void setProductRequest(ProductsReq productRequest);

        //Textos
        String getErrorNoSelection();

        String getButtonTextBundle();

        String getButtonTextActivate();

        String getTextEmptyField();

        String getTextErrorLength();

        String getTextSeeMore();

        String getTextInvalidPhone();

        String getTextInvalidCode();

        /**
         * Returns an int image for the store, the same type View.showLogo accepts.
         */
        int getImageByStore();

        /**
         * Together with getMaxDigits this gives the range of lengths a phone number can be checked
         * against.
         */
        int getMinDigits();

        int getMaxDigits();
    }
}
