package com.draralor.imk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.ConfirmSMSCodeActivity;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.Store;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Clase que crea el fragmento de "Login con número celular".
 */
public class ViewLoginNumeroCelular extends ViewCommon {
    private EditText etLoginCelular;
    private String countryCode = "";
    private boolean hasAupLanding;
    private Activity mActivity;
    private boolean isLogin;
    private String languageFromStore;


    @Override
    public void onStart() {
        super.onStart();
        ControllerUpsellMapping.getInstance().hideTickerView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        ControllerUpsellMapping.getInstance().showTickerView();
    }
    /**
     * Metodo que es ejecutado cuando la clase es instanciada por primera vez.
     *
     * @param savedInstanceState Estado previo de la aplicacion guardado en segundo plano.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        initController();
        countryCode = Store.loadSharedPreference(getActivity()).getIsoCountryCode();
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
        rootView = inflater.inflate(R.layout.login_numero_celular, container, false);
        etLoginCelular = (EditText) rootView.findViewById(R.id.et_login_celular);
        Button btLogin = (Button) rootView.findViewById(R.id.inicia_sesion_celular);
        hasAupLanding = ApaManager.getInstance().getMetadata().hasAupLanding();
        if (hasAupLanding) {
            ((ResponsiveUIActivity) mActivity).setAUPBackground();
        }
        if (getArguments() != null) {
            languageFromStore = getArguments().getString("lang", "");
        }
        final String pais = getArguments() != null ? getArguments().getString("countryCode", "") : "";
        if (pais.equalsIgnoreCase("BR")) {
            etLoginCelular.setHint("Insira seu número Claro com o DDD. Ex: 21xxxxx");
            btLogin.setText("Entrar");
        }
            btLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Store.changeLang(getActivity(), pais);
                    ((ControllerProfileLoginPost) controller).getFormsParamsAndLogin(TextViewFunctions.getValueEdtx(etLoginCelular));
                    isLogin = true;
                }
            });
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);

        return rootView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MySubscriptionController.clearSubscriptionCache(getContext());
    }

    /**
     * Instancia de actividad.
     *
     * @param activity Actividad para la vista.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }
    /**
     * Método que es ejecutado cuando la clase es abierta.
     */

    @Override
    public void onResume() {
        super.onResume();
        if (isLogin)
        showLoading();
        if (mActivity != null) {
            ((ResponsiveUIActivity) mActivity).resizeMarginTop(true);
            ((ResponsiveUIActivity) mActivity).ocultaToolbar(true);
            ((ResponsiveUIActivity) mActivity).modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("title_login"));
            ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
            if (hasAupLanding) {
                ((ResponsiveUIActivity) mActivity).setAUPBackground();
            }
        }
    }

    /**
     * Recibe el tipo de controller.
     * @return Controller.
     */
    @Override
    public ControllerCommon getPrimaryController() {
        return new ControllerProfileLoginPost(getActivity().getApplicationContext(), this);
    }
    /**
     * En base al tipo de request, muestra la vista correspondiente.
     *
     * @param object      Objeto para la vista.
     * @param requestType Tipo de request
     * @param json        String de respuesta.
     */
    @Override
    public void setContentInView(Object object, int requestType, final String json) {
        switch (requestType) {
            case 4: {
                isLogin = false;
                Intent showConfirmCodeStep = new Intent(getActivity(), ConfirmSMSCodeActivity.class);
                showConfirmCodeStep.putExtra("lang",languageFromStore);
                showConfirmCodeStep.putExtra("phoneNumber", TextViewFunctions.getValueEdtx(etLoginCelular));
                startActivity(showConfirmCodeStep);
                break;
            }
            default:{
                break;
            }
        }
    }

    /**
     * Si existe un error, se abre un toast con el mensaje de error correspondiente.
     * @param object        Objeto cuando existe un resultado.
     * @param requestType   Tipo de request.
     * @param result        Resultado of fallo.
     */
    @Override
    public void setErrorInView(BaseRequest object, int requestType, String result) {
        switch (requestType) {
            case 4: {
                if (!TextUtils.isEmpty(countryCode) && countryCode.equalsIgnoreCase("MX")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("ERROR_INEXISTENT_PHONE_NUMBER_MX"));
                } else if (!TextUtils.isEmpty(countryCode) && countryCode.equalsIgnoreCase("BR")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("ERROR_INEXISTENT_PHONE_NUMBER_PT"));
                } else {
                openToast(ApaManager.getInstance().getMetadata().getString("ERROR_INEXISTENT_PHONE_NUMBER"));
                }
                break;
            }
            default:{
                break;
            }
        }
        isLogin=false;
    }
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
