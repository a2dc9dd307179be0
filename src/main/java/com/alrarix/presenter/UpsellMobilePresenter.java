package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.UpsellMobileMVP;
import com.alrarix.models.MobileExtraParam;
import com.alrarix.models.ProfileResponse;
import com.alrarix.models.ProfileResponseBO;
import com.alrarix.models.Subscription;
import com.alrarix.mvp.models.UpsellMobileModel;

/**
 * Presenter for subscribing by mobile: request an SMS code, confirm it, buy the offer, reload the
 * profile, then show the active subscription.
 */
public class UpsellMobilePresenter implements UpsellMobileMVP.Presenter<UpsellMobileModel> {

    private UpsellMobileMVP.View mView;
    private UpsellMobileMVP.Model mModel;
    private boolean isExpectingSms = false;

    public UpsellMobilePresenter(UpsellMobileMVP.View view) {
        mView = view;
    }

    @Override
    public void setModel(UpsellMobileModel model) {
        mModel = model;
    }

    /**
     * Valida que el telefono sea correo y que el codigo de sms existe para autenticar
     * a el usuario.
     * @param telefono momento que el usuario ingresa.
     * @param codigoSMS codigo de seguridad que se ingresa.
     */
    @Override
    public void validateNumber(String telefono, String codigoSMS) {
        // Both length bounds come from the model and are inclusive.
        int minNumbers = mModel.getMinDigits();
        int maxNumbers = mModel.getMaxDigits();

        // An empty number shows the hint text rather than the length message.
        if (telefono.isEmpty()) {
            mView.showErrorInPhoneField(mModel.getApaText("title_hint_telmex"));
        } else if (telefono.length() >= minNumbers && telefono.length() <= maxNumbers) {
            // isExpectingSms decides the step. It turns true only in onSuccessSendSMS and false
            // again in resendCode.
            if (isExpectingSms) {
                if (codigoSMS.isEmpty()) {
                    mView.showErrorInCodeField(mModel.getApaText("required_field"));
                } else {
                    mView.showLoading();
                    mModel.sendEvent("ANALYTICS_KEY_CATEGORY_SELECT_PLAN", "ANALYTICS_KEY_ACTION_CONFIRM", "ANALYTICS_KEY_ACTION_CONFIRM");
                    MobileExtraParam param = new MobileExtraParam();
                    param.setAccount(telefono);
                    param.setCode(codigoSMS);
                    // Confirmation sends the account and the code together for the current offer.
                    mModel.requestConfirmCode(mModel.getOffer(), param);
                }
            } else {
                // The first step sends only the account, with no code.
                mModel.sendEvent("ANALYTICS_KEY_CATEGORY_SELECT_PLAN", "ANALYTICS_KEY_ACTION_CONFIRM", "ANALYTICS_KEY_LABEL_SUBSCRIPTION");
                mView.showLoading();
                MobileExtraParam param = new MobileExtraParam();
                param.setAccount(telefono);
                mModel.requestSMSCode(mModel.getOffer(), param);
            }
        } else {
            // The message is formatted with the minimum only, even when the number is too long.
            mView.showErrorInPhoneField(String.format(mModel.getApaText("required_lenght_field"), minNumbers));
        }
    }

    @Override
    public void onSuccessSendSMS() {
        //Espera que codigo llegue y autompletar el campo.
        isExpectingSms = true;
        mView.hideLoadingImmediately();
        mView.showDialogSMS(mModel.getSMSReceiverCallback());
        //Invoca el cambio en los views para actualizar lo necesario.
        mView.updateViews();
    }

    @Override
    public void sendAnalyticSubscribe() {
        // Invoca envi'o de analytics segun el evento de cambio de layaout.
        mModel.sendScreen("ANALYTICS_KEY_SCREEN_SUBSCRIPTION");
    }

    @Override
    public void sendAnalyticConfirm() {
        // Invoca envi'o de analytics segun el evento de cambio de layaout.
        mModel.sendScreen("ANALYTICS_KEY_SCREEN_SUBSCRIPTION");
    }

    @Override
    public void onFailSendSMS() {
        // Lanza con metadata el mensaje de error.
        mView.hideLoadingImmediately();
        mView.showToastMsg(mModel.getApaText("ERROR_RESENT_CODE"));
    }

    @Override
    public void onFailConfirmSMS(Throwable error) {
        // El mensaje llega depende el error, si el error no existe custom para meta data se
        // enviará un valor default.
        mView.hideLoadingImmediately();
        // The model chooses the message to show from the error.
        mView.showToastMsg(mModel.getConfirmSMSErrorMessage(error));
    }

    @Override
    public void smsDialogDismiss() {
        //Solo ocultado si el usuario da cancelar
        mView.hideDialogSMS();
    }

    @Override
    public void setSMSCode(String codigoSMS) {
        //cuando recibamos sms ocultaremos el cuadro al usuario y rellenaremos el campo
        //de codigo para el usuario.
        mView.hideDialogSMS();
        mView.setSMSCode(codigoSMS);
        // Submits the received code at once, and it goes to the confirm branch because
        // isExpectingSms is already true.
        mView.onClickBtnValidate();
    }

    @Override
    public void hideLoadingImmediately() {
        mView.hideLoadingImmediately();
    }

    @Override
    public void onFailNetwork() {
        mView.hideLoadingImmediately();
        mView.showToastMsg(mModel.getApaText("msg_error_net_login"));
    }

    @Override
    public void onSuccessConfirmSMSCode() {
        // Once the code is confirmed, a family offer over a monthly or weekly subscription goes to
        // the cancel step; anything else is bought.
        if (upgradeFamilyPlan()) {
            mView.onCancelSubscription(mModel.getOffer());
        } else {
            mModel.requestBuy(mModel.getOffer());
        }
    }

    @Override
    public void onSuccessActivePayment() {
        // After payment the profile is reloaded, and onSuccessSubscription reads the active
        // subscription from it.
        mModel.requestProfile();
    }

    @Override
    public void onSuccessSubscription(ProfileResponse profile) {
        mView.hideLoadingImmediately();

        ProfileResponseBO bo = new ProfileResponseBO(profile);
        Subscription subscription = bo.getActiveSubscription();

        // A missing active subscription after the buy is reported with the network error message.
        if (subscription != null) {
            mView.onSuccess(subscription);
        } else {
            mView.showToastMsg(mModel.getApaText("msg_error_net_login"));
        }
    }

    @Override
    public void onFailSubscription() {
        mView.hideLoadingImmediately();
        mView.showToastMsg(mModel.getApaText("msg_error_net_login"));
    }

    @Override
    public void onDestroyView() {

    }

    private boolean upgradeFamilyPlan() {
        return mModel.hasMonthlyOrWeeklySubscription() &&
                mModel.isOfferFamily();
    }

    /**
     * Ya indicamos lo de reenviar código mediante el analytics esta acción indica
     * que se capturo el evento cuando dan reenviar
     * y vuelve a validar el número para solicitar un nuevo código.
     *
     * @param telefono momento que el usuario ingresa.
     */
    @Override
    public void resendCode(String telefono) {
        // Reset before validating so validateNumber requests a new code instead of confirming.
        isExpectingSms = false;
        //Notificamos el envio de otro llamado nuevo.
        mModel.sendEvent("ANALYTICS_KEY_CATEGORY_SELECT_PLAN", "ANALYTICS_KEY_ACTION_CONFIRM", "ANALYTICS_KEY_LABEL_RESEND_CODE");
        // The empty code is never read, because isExpectingSms is false here.
        validateNumber(telefono, "");
        //Resetemos el valor añadido a la ui en caso que el dialog falle.
        mView.setSMSCode("");
    }

}
