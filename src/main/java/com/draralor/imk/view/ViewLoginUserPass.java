/*
 * Drives email-and-password login for a ResponsiveUIActivity host and hides the upsell ticker
 * while the fragment is started. A login tap stops the radio, clears the landing flag and hands
 * both field values to ControllerProfileLoginPost. The controller answers through
 * setContentInView. For request type 3, a success stores the language, tears down the player, logs
 * in and saves the subscription and the credentials. A failure clears stored login data, sets an
 * error code on the request and passes it to setErrorInView, which turns each known code into a
 * toast or into the temporary-password flow. The fragment is retained, so its fields outlive
 * configuration changes while onAttach refreshes the activity reference.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.UserLoggedData;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Clase que crea el fragmento de "Login con correo electrónico.
 */
public class ViewLoginUserPass extends ViewCommon {
    /**
     * Set in onAttach and cast to ResponsiveUIActivity in onCreateView and onResume.
     */
    private Activity mActivity;
    /**
     * Assigned in onCreateView, so onResume reads it after the view has been built.
     */
    private boolean hasAupLanding;
    /**
     * Both fields are read on the login tap, when credentials are saved after a success, and by
     * the CHANGE_PASSWORD branch.
     */
    private EditText usuario = null;
    private EditText password = null;

    /**
     * Taken from the "lang" argument; it selects the Portuguese labels and is written to disk
     * after a successful login.
     */
    private String languageFromStore;




    @Override
    public void onStart() {
        super.onStart();
        // The ticker hidden here is shown again only in onDestroy, not in onStop.
        ControllerUpsellMapping.getInstance().hideTickerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ControllerUpsellMapping.getInstance().showTickerView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Because the instance is retained, its fields survive recreation of the activity, and
        // onAttach supplies the new activity each time.
        setRetainInstance(true);
    }

    /**
     * Instancia de actividad.
     *
     * @param activity Actividad de la vista.
     */

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Método que es ejecutado cuando la clase es abierta y muestra la UI de la vista.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Besides the toolbar setup, this also hides the music ID button, and it is skipped
        // entirely if no activity has been attached.
        if (mActivity != null) {
            ((ResponsiveUIActivity) mActivity).resizeMarginTop(true);
            ((ResponsiveUIActivity) mActivity).ocultaToolbar(true);
            ((ResponsiveUIActivity) mActivity).showMusicIdButton(false);
            ((ResponsiveUIActivity) mActivity).modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("title_login"));
            ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
            if (hasAupLanding) {
                ((ResponsiveUIActivity) mActivity).setAUPBackground();
            }
        }
    }

    /**
     * Crea vista.
     *
     * @param inflater           Infla la vista.
     * @param container          Contenedor para la vista.
     * @param savedInstanceState Estado de la vista guardado previamente.
     * @return Vista creada.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.login_user_pass, container, false);
        Button btLogin = (Button) rootView.findViewById(R.id.inicia_sesion_user_pass);
        usuario = (EditText) rootView.findViewById(R.id.correo_electronico);
        password = (EditText) rootView.findViewById(R.id.password_login_anonymous);
        TextView forgotPass = (TextView) rootView.findViewById(R.id.forgot_pass);
        hasAupLanding = ApaManager.getInstance().getMetadata().hasAupLanding();
        if (hasAupLanding) {
            ((ResponsiveUIActivity) mActivity).setAUPBackground();
        }
        final String pais = getArguments().getString("countryCode");
        // Portuguese labels depend on the "lang" argument, not on pais; without arguments the
        // layout keeps its own hints.
        boolean isBrazil = false;
        if (getArguments() != null) {
            languageFromStore = getArguments().getString("lang", "");
            isBrazil = languageFromStore.equalsIgnoreCase("BR");
        }
        if (isBrazil) {
            usuario.setHint("E-Mail");
            password.setHint("Senha");
            btLogin.setText("Entrar");
            forgotPass.setText("Esqueceu sua senha?");
        }
        // The controller is initialized here, after the views exist and before the click handlers
        // that cast it are registered.
        initController();

        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on each tap: switch language, stop the radio, clear
                // MyApplication.muestraLanding, then send the field values.
                Store.changeLang(getActivity(), pais);
                PlayerSwitcher.getInstance().stopRadio(true);
                MyApplication.muestraLanding = false; //Cerramos la bandera del Landing
                ((ControllerProfileLoginPost) controller).getFormsParamsAndLogin(TextViewFunctions.getValueEdtx(usuario),TextViewFunctions.getValueEdtx(password));

            }
        });
        // Sends the current email field text so the forgot-password flow can start from it, and it
        // may be empty.
        forgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ControllerProfileLoginPost) controller).openForgotPassword(TextViewFunctions.getValueEdtx(usuario));
            }
        });

        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
        return rootView;
    }

    /**
     * Recibe la respuesta y la muestra en la vista correspondiente.
     *
     * @param object      Objeto para setear el nuevo contenido en la vista.
     * @param requestType Tipo de request.
     * @param json        Resultado de la respuesta.
     */
    @Override
    public void setContentInView(Object object, int requestType, final String json) {
        switch (requestType) {
            case 3: {
                LoginRegisterReq request = (LoginRegisterReq) object;
                // On success the player is stopped, emptied and its service released before the
                // controller's _login runs with the request.
                if (request.isSuccessLogin()) {
                    /**
                     * Guarda el lenguaje seleccionado para el momento que se cierra sesión.
                     * */
                    DiskUtility.getInstance().setLanguage(languageFromStore);
                    PlayerSwitcher.getInstance().stopRadio(true);
                    PlayerSwitcher.getInstance().stopAndRemoveAll();
                    PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();
                    ((ControllerProfileLoginPost) controller)._login(request);
                    saveSubscription(request);
                        // Credentials are saved from the raw field text rather than through
                        // TextViewFunctions.getValueEdtx.
                        UserLoggedData.saveUserLoggedData(getActivity(), new UserLoggedData(null, usuario.getText().toString(), password.getText().toString(), 1));
                } else {
                    // Example: a failed response that carries a profile becomes
                    // EMAIL_OR_PASSWORD_INVALID, and one without a profile becomes
                    // UNEXPECTED_ERROR; both then go to setErrorInView with the same request type.
                    LoginRegisterReq.clear(getActivity());
                    if(request.profile!=null) {
                        request.setError("EMAIL_OR_PASSWORD_INVALID");
                    }else {
                        request.setError("UNEXPECTED_ERROR");
                    }
                    setErrorInView(request,requestType,json);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Uses only the first subscription; the promo flag is computed after savePlanId has stored
     * that plan's product id.
     */
    private void saveSubscription(LoginRegisterReq request) {
        if (request.profile.subscriptions != null && request.profile.subscriptions.length > 0) {
            MySubscription mysub = request.profile.subscriptions[0];
            mysub.setPreview(request.profile.preview);
            MySubscription.savePlanId(request.profile.subscriptions[0].getProductId());
            DiskUtility.getInstance().setLoginPromo(MyApplication.getAppContext(),MySubscription.isPlanPromo(MyApplication.getAppContext()));
            // A subscription with no expiration date is not written to shared preferences.
            if(mysub.getDtExpiration()!=null){
                mysub.saveSharedPreference(MyApplication.getAppContext());
            }

        } else {
            // With no subscriptions, a fresh MySubscription is saved through the application
            // context, but only while an activity is still attached.
            Activity act = getActivity();
            if (act!=null){
                Context con = act.getApplicationContext();
                if (con!=null) {
                    MySubscription mysub = new MySubscription();
                    mysub.saveSharedPreference(con);
                }
            }

        }
    }

    /**
     * Obtiene el correo.
     *
     * @return Correo ingresado.
     */
    public String getEmailLogin() {
        // Returns the email field value through the same helper the login request uses.
        return TextViewFunctions.getValueEdtx(usuario);
    }

    /**
     * Obtiene el controller.
     *
     * @return Controller.
     */
    @Override
    public ControllerCommon getPrimaryController() {
        return new ControllerProfileLoginPost(getActivity().getApplicationContext(), this);
    }

    /**
     * Si existe un error, se abre un toast con el mensaje de error correspondiente.
     * @param object        Objeto cuando existe un resultado.
     * @param requestType   Tipo de request.
     * @param result        Resultado of fallo.
    */
    @Override
    public void setErrorInView(BaseRequest object, int requestType, String result) {
        // The upper-cased code is used only for the string-resource lookup, while the branches
        // below compare the code exactly as set.
        String error = object.getError().toUpperCase();
        FragmentActivity a = getActivity();
        switch (requestType) {
            case 3:
                // errMsg is shown only in the EMAIL_OR_PASSWORD_INVALID branch, and only when a
                // resource with that name exists.
                String errMsg = Util.getStringResourceByName(a,error);
                if(object.getError().equals("EMAIL_OR_PASSWORD_INVALID")){
                    LoginRegisterReq.clear(a);
                    if (errMsg != null)
                        Toast.makeText(a, errMsg, Toast.LENGTH_SHORT).show();
                }
                else if(object.getError().equals("USER_NOT_ACTIVATED")){
                    openToast(ApaManager.getInstance().getMetadata().getString("alert_email_activated"));
                }
                else if(object.getError().equals("CHANGE_PASSWORD")){
                    ((ControllerProfileLoginPost) controller).openChangeTemporaryPassword(TextViewFunctions.getValueEdtx(usuario), TextViewFunctions.getValueEdtx(password));
                }
                else if(object.getError().equals("FACEBOOK_EMAIL_EMPTY")){
                    Toast.makeText(a, ApaManager.getInstance().getMetadata().getString("imu_erro_login_facebook_email"), Toast.LENGTH_SHORT).show();
                }
                else if(object.getError().equals("INVALID_COUNTRY_OR_NULL")){
                    // This toast goes to the application's current activity rather than to this
                    // fragment's activity.
                    Util.openToastOnActivity(MyApplication.currentActivity(), ApaManager.getInstance().getMetadata().getString("invalid_country_or_null_msg"));
                }
                else{
                    // Any other code, including UNEXPECTED_ERROR, gets the generic login error
                    // from metadata.
                    Toast.makeText(a, ApaManager.getInstance().getMetadata().getString("imu_erro_login"), Toast.LENGTH_SHORT).show();
                }
                // Only request type 3 is handled; any other type does nothing.
                break;
        }
    }

    /**
     * This and the following overrides are stubs that return 0 or do nothing.
     */
    @Override
    public int getMenuItemPosition(boolean fromSection) {
        return 0;
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> result, int requestType, View viewSelected) {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int pos) {

    }
    @Override
    public void setFirstRequest() {

    }
}
