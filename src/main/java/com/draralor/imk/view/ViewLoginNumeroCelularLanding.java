/*
 * Runs the phone-number login form inside a LandingUIActivity, so every cast of the host activity
 * assumes that type. onCreate reads the stored ISO country code and the "fromLanding" and "lang"
 * arguments. onCreateView wires a button that sends the typed number through
 * ControllerProfileLoginPost and raises isLogin. The controller then calls back setContentInView,
 * which moves the landing activity to its SMS-code confirmation state, or setErrorInView, which
 * shows a country-specific toast. isLogin lets onResume show the loading indicator again if the
 * fragment resumes while the request is still in flight.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.LandingUIState;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.Store;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewLoginNumeroCelularLanding extends ViewCommon {
    private EditText etLoginCelular;
    /**
     * ISO code from stored preferences, read only by setErrorInView; left empty, it routes errors
     * to the generic message.
     */
    private String countryCode = "";
    private boolean hasAupLanding;
    private Activity mActivity;
    private ApaManager apaManager = ApaManager.getInstance();
    /**
     * Forwarded to the confirmation step as "fromLandingPhone"; it stays false when no arguments
     * were given.
     */
    private boolean isFromLanding;
    private String languageFromStore;
    /**
     * Raised on each login tap and lowered by the type-4 success path or by any error callback.
     */
    private boolean isLogin;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        initController();
        countryCode = Store.loadSharedPreference(getActivity()).getIsoCountryCode();
        // With no argument bundle, isFromLanding stays false and languageFromStore stays null, and
        // that null is then put into the confirmation bundle.
        if (getArguments() != null) {
            isFromLanding = getArguments().getBoolean("fromLanding", false);
            languageFromStore = getArguments().getString("lang", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.login_numero_celular, container, false);
        etLoginCelular = (EditText) rootView.findViewById(R.id.et_login_celular);
        Button btLogin = (Button) rootView.findViewById(R.id.inicia_sesion_celular);
        hasAupLanding = ApaManager.getInstance().getMetadata().hasAupLanding();
        // onAttach runs before onCreateView, so mActivity is already set when it is cast here.
        if (hasAupLanding) {
            ((LandingUIActivity) mActivity).setAUPBackground();
        }
        // The comparison ignores case, so "br" also switches the hint and button label; the same
        // value is later passed to Store.changeLang on every tap.
        final String pais = getArguments().getString("countryCode");
        if (pais.equalsIgnoreCase("BR")) {
            etLoginCelular.setHint("Insira seu número Claro com o DDD. Ex: 21xxxxx");
            btLogin.setText("Entrar");
        }
            btLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Language is switched before the request is sent, and isLogin is raised only
                    // after the controller call returns.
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

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLogin)
            showLoading();
        // Shows the toolbar with the metadata login title and back navigation, and reapplies the
        // AUP background on every resume, not only on first creation.
        if (mActivity != null) {
            ((LandingUIActivity) mActivity).ocultaToolbar(false);
            ((LandingUIActivity) mActivity).setTitle(apaManager.getMetadata().getString("title_login"));
            ((LandingUIActivity) getActivity()).setNavigationModeBack();
            if (hasAupLanding) {
                ((LandingUIActivity) mActivity).setAUPBackground();
            }
        }
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return new ControllerProfileLoginPost(getActivity().getApplicationContext(), this);
    }

    @Override
    public void setContentInView(Object object, int requestType, final String json) {
        switch (requestType) {
            // The phone number is read again from the field at callback time, so it is whatever
            // the field holds then, which may differ from what was sent.
            case 4: {
                isLogin = false;
                Bundle arguments = new Bundle();
                // "fromLanding" is always false for the next state, while the original flag
                // travels under "fromLandingPhone".
                arguments.putBoolean("fromLanding", false);
                arguments.putBoolean("fromLandingPhone", isFromLanding);
                arguments.putString("phoneNumber", TextViewFunctions.getValueEdtx(etLoginCelular));
                arguments.putString("lang", languageFromStore);
                ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.CONFIRM_SMS_CODE_LANDING.setBundle(arguments));
                break;
            }
            default:{
                break;
            }
        }
    }

    @Override
    public void setErrorInView(BaseRequest object, int requestType, String result) {
        switch (requestType) {
            case 4: {
                // Example: stored code "mx" takes this branch and shows a string resource, while
                // "BR" and every other or empty code show metadata strings.
                if (!TextUtils.isEmpty(countryCode) && countryCode.equalsIgnoreCase("MX")) {
                    openToast(R.string.ERROR_INEXISTENT_PHONE_NUMBER_MX);
                } else if (!TextUtils.isEmpty(countryCode) && countryCode.equalsIgnoreCase("BR")) {
                    openToast(apaManager.getMetadata().getString("ERROR_INEXISTENT_PHONE_NUMBER_PT"));
                } else {
                    openToast(apaManager.getMetadata().getString("ERROR_INEXISTENT_PHONE_NUMBER"));
                }
                break;
            }
            default:{
                break;
            }
        }
        // Lowered for every request type, while the success path lowers it only for type 4.
        isLogin=false;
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
