package com.alrarix.upsell.contract;

import com.alrarix.activities.UpsellActivity;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.models.PaymentGroup;
import com.alrarix.models.PaymentVO;
import com.alrarix.user_data_permissions.PermissionDialogFragment;

import java.util.List;

/**
 * Contratos para completar el registro en el upsell
 */

public interface UpsellCompleteRegisterMVP {

    /**
     * Acciones (call backs, click, etc)
     * Son acciones desde la implementacion de la pantalla hacia el Presenter
     */
    interface Presenter {

        void init();

        void onClickPayment(PaymentVO paymentVO);

        void onClickPincode();

        void onResultAddPayment(PaymentVO paymentVO);
    }

    /**
     * Acciones de presentacion o eventos
     * Son acciones desde el Presenter hacia la vista
     */
    interface View extends BaseMVP.View, PermissionDialogFragment.RejectDialogListener {

        /**
         * The View also implements RejectDialogListener, so it must handle the permission dialog's
         * rejection.
         */
        void setToolbarConfig();

        void showPincode(boolean show);

        void setTextContinue(String msg);

        void continueAddingPaymentMethod();

        void showPayments(List<PaymentVO> listPayments);

        void showDialogSubscription();

        void showAlertTelmexPermission(PaymentVO paymentVO);

        void redirectChooserPlan(PaymentGroup paymentGroup);

        void redirectOnboardingPlan(PaymentGroup paymentGroup);

        /**
         * familyType must be an UpsellActivity.FamilyType value.
         */
        void redirectFamilyScreen(@UpsellActivity.FamilyType int familyType);

        void redirectPincode(PaymentGroup paymentGroup);

        /**
         * typeBack must be an UpsellActivity.BackType value.
         */
        void setBackConfig(@UpsellActivity.BackType int typeBack);

    }

    /**
     * Acciones de negocio, resultados, etc.
     * Son acciones desde el modelo en direccion al presenter
     */
    interface Model {

        String getApaText(String apaCode);

        /**
         * Although named as a setter, it returns a PaymentGroup.
         */
        PaymentGroup setPaymentSelected(PaymentVO paymentVO);

        void sendAnalyticPayment(PaymentVO paymentVO);

        /**
         * The PaymentGroup arrives asynchronously in resultCallback, and failures in
         * errorCallback.
         */
        void getPaymentMethods(final GenericCallback<PaymentGroup> resultCallback, final ErrorCallback errorCallback);

        boolean comesFromFamilyPlan();

        boolean comesFromOnboarding();

        boolean hasToShowPincode();

        PaymentGroup getPaymentGroup();

        /**
         * Boolean check that sits alongside the View's showAlertTelmexPermission.
         */
        boolean isTelmexPermissionGranted();

        boolean isPreview();
    }
}
