package com.alrarix.interfaces;

import android.os.Bundle;

import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;

/**
 * Callback the landing screens use to drive their host: toolbar title and back button, fragment
 * changes, SMS reading, the selected store, subscription upgrade and closing.
 */
public interface NewLandingCallback {

    /**
     * Indica si se le pedira al usuario su pincode o no.
     * @param needPincode true si se debe pedir el pincode
     */
    void setPincodeFlag(boolean needPincode);

    /**
     * Keeps the login or register request so later steps of the landing flow can use it.
     */
    void setLoginReq(LoginRegisterReq loginReq);

    /**
     * Actualiza el titulo del toolbar.
     * @param title Titulo para el toolbar.
     */
    void setTxtTitle(String title);

    /**
     * Realiza el cambio de fragment
     * @param fragmentId El fragment a cargar
     */
    void changeFragment(int fragmentId, Bundle bundle);

    /**
     * Retorna el código SMS
     */
    String getSMSCode();

    /**
     * Muestra el botón de back
     */
    void showBackButton();

    /**
     * Oculta el botón de back
     */
    void hideBackButton();

    /**
     * Oculta el titulo del toolbar
     */
    void hideToolbarTitle();

    /**
     * Iniciar el SMS reciever para leer los SMS entrantes.
     */
    void initSmsReceiver();

    /**
     * Detener el SMS receiver.
     */
    void stopSmsReceiver();

    /**
     * Actualiza el store seleccionado para el path del aplicativo
     * @param tag tag/country_code seleccionado del path
     */
    void updateSelectedStore(String tag);

    /**
     * Ejecuta la logica para hacer upgrade de una suscripción.
     */
    void upgradeSubscription(GenericCallback<User> callback);

    /**
     * Finaliza la interface.
     */
    void finish();
}
