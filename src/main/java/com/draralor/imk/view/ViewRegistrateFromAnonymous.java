/*
 * Runs a registration screen where an anonymous user creates an account either with email and
 * password or through Facebook login. onCreate builds the controllers and drops any Facebook
 * session left without a stored id. Once the view exists, the store list is requested, and
 * setContent fills the country spinner, relocalizes the form through changeLayoutByCountry and
 * enables both buttons. The register button runs five validators before doRegister sends the
 * request, while the Facebook path fetches the Graph profile and hands its id to onFBAssociate.
 * Server replies return through setContentInView and setErrorInView, keyed by tag 6 (checked with
 * isSuccessRegister) and tag 3 (checked with isSuccessLogin).
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.utils.GeneralLog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.activities.NavigationController;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.TermsAndPoliciesActivity;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerLoginParametrized;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.ControllerProfileRegister;
import com.draralor.imk.controller.ControllerStores;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.CustomProgressDialog;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.UserLoggedData;
import com.draralor.imk.services.ContentRequest;
import com.draralor.imk.services.ICallBack;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.services.SimpleRequest;
import com.draralor.imk.utils.MLog;
import com.draralor.imk.utils.NetDialogUtils;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that acts as the view for several controllers, which call back into setContent,
 * setContentInView and setErrorInView with their results.
 */
public class ViewRegistrateFromAnonymous extends ViewCommon
{
    private Activity mActivity;
    EditText correoEt;
    EditText confirmCorreoEt;
    EditText passwordEt;
    EditText confirmPasswordEt;
    Button registrateBTn;
    ControllerProfileLoginPost mControllerPRofileLoginPost;
    LoginButton loginButton;
    CallbackManager callbackManager;
    String userId;
    String userFirstName;
    ControllerProfileRegister cProfileRegister;
    private ControllerProfileLoginPost controllerRadios;
    private Spinner spnLoginStores;
    private LinearLayout btnSpinnerLoginStore;
    private ControllerStores cStores;
    /**
     * Set by setListStore so that the selection event caused by installing the adapter and calling
     * setSelection is swallowed instead of relocalizing the form again.
     */
    private boolean initSpinner;
    /**
     * Country of the currently chosen store, matched case-insensitively against each store's
     * "iso_country_code" entry; it is seeded from controllerRadios and then overwritten whenever a
     * store is picked.
     */
    private String store_iso_country_code;
    /**
     * Store rows keyed by "iso_country_code" and "country_name"; null until the store list arrives
     * in setContent.
     */
    private ArrayList<HashMap<String, String>> stores;
    /**
     * Facebook id from the last successful Graph lookup, saved as the logged user when a tag 3
     * login succeeds.
     */
    private String idFacebook;
    private FacebookCallBack facebookCallback;
    private TextView privacyPolicies;
    private TextView termsAndConditions;
    /**
     * Progress dialog shared by both document loaders and showTryAgainMessage; each loader
     * replaces it before starting its request.
     */
    private Dialog loadingView;

    /**
     * Read permissions requested by the login button; "email" is asked for because a login can
     * fail with FACEBOOK_EMAIL_EMPTY.
     */
    private static final List<String> PERMISSIONS_READ = Arrays.asList("public_profile", "email");

    @Override
    public void onStart() {
        super.onStart();
        // Hidden while this screen is started; onDestroy shows the ticker again.
        ControllerUpsellMapping.getInstance().hideTickerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ControllerUpsellMapping.getInstance().showTickerView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must exist before onCreateView registers the login callback and before onActivityResult
        // forwards results to it.
        callbackManager = CallbackManager.Factory.create();
        mControllerPRofileLoginPost = new ControllerProfileLoginPost(getActivity().getApplicationContext(), this);

        // Read once here and used only to decide whether the CPF validation dialog opens for the
        // Brasil store.
        boolean isNetFlowAvailable = DiskUtility.getInstance().getBooleanValueDataStorage(getActivity(), "isNetFlowAvailable");

        // The fragment instance survives configuration changes, so fields such as stores are kept
        // and onViewCreated can reuse them instead of loading again.
        setRetainInstance(true);
        // Glue between the Facebook SDK callbacks below and this screen's login and register
        // requests.
        facebookCallback = new FacebookCallBack() {
            @Override
            public void onFBAssociate(String facebookId) {
                openToastDebug(facebookId);
                // getStoreSelected returns "" rather than null when no store is available, so the
                // store is skipped here only when the chosen row lacks an "iso_country_code"
                // entry.
                String storeSelected = getStoreSelected();

                if(storeSelected != null)
                    DiskUtility.getInstance().setValueDataStorage(getActivity(), "store_iso_country_code",  storeSelected);

                idFacebook = facebookId;
                // Sends a login with no email or password, only the Facebook id, and then a
                // register request built from whatever the email and password fields hold; both
                // answers come back through setContentInView.
                mControllerPRofileLoginPost.login(null, null, facebookId);

                ((ControllerProfileRegister)getControllerProfileRegister()).registerFromAnonymous(correoEt.getText().toString(),passwordEt.getText().toString(), storeSelected);
            }
            @Override
            public void onError() {
                Toast.makeText(getActivity().getApplicationContext(), R.string.imu_erro_login_facebook, Toast.LENGTH_SHORT).show();
                // Clears the requested permissions so that the next login attempt starts over.
                loginButton.clearPermissions();
                MLog.temp("OnError");
            }
            @Override
            public void onAPIAssociate() {
            }
        };

        // A token without a stored facebookId belongs to an earlier, unlinked session, so it is
        // discarded and the login button starts logged out.
        if(DiskUtility.getInstance().getValueDataStorage(getActivity(), "facebookId") == null && AccessToken.getCurrentAccessToken()!=null){
            AccessToken.setCurrentAccessToken(null);
        }

        // The stored id is cleared on every creation, after the check above has read it.
        DiskUtility.getInstance().setValueDataStorage(getActivity(), "facebookId", (String)null);
        // A separate controller instance, used only to read the current country code.
        controllerRadios = new ControllerProfileLoginPost(getActivity().getApplicationContext(), this);
        cStores = new ControllerStores(getActivity().getApplicationContext(), this);

        if(Store.isBrasil(context) && isNetFlowAvailable){
            NetDialogUtils.startCPFValidationDialog(getActivity());
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.register_anonimo_layout, container, false);
        correoEt = (EditText) rootView.findViewById(R.id.correo_et);
        confirmCorreoEt = (EditText) rootView.findViewById(R.id.confirm_correo_et);
        passwordEt = (EditText) rootView.findViewById(R.id.contrasenia_et);
        confirmPasswordEt = (EditText) rootView.findViewById(R.id.confirmacion_contrasenia_et);
        registrateBTn = (Button) rootView.findViewById(R.id.registrate_btn);
        btnSpinnerLoginStore = (LinearLayout) rootView.findViewById(R.id.btn_spinner_login_store_es);
        spnLoginStores = (Spinner) rootView.findViewById(R.id.spinner_registro);
        View headerTop = rootView.findViewById(R.id.header_top_register);
        privacyPolicies = (TextView) rootView.findViewById(R.id.tv_privacy_policies);
        termsAndConditions = (TextView) rootView.findViewById(R.id.tv_terms_conditions);

        // The initial country decides which spinner row getSelectedSpinnerIndex picks before the
        // user chooses one.
        store_iso_country_code = controllerRadios.getCountryCode();

        // Tablets in landscape hide the top header
        if (MyApplication.isTablet() && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            headerTop.setVisibility(View.GONE);

        registrateBTn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String lang = Store.getLangByCountry(store_iso_country_code);
                Store.changeLang(getActivity(), store_iso_country_code);
                // The && chain stops at the first failing check, so only that check's toast
                // appears; validateEmail fails without any toast.
                if (validateEmail() && validateSameEmail() && validateSamePasswords() && validatePasswordLength() && isPasswordSpaceFree())
                    doRegister();
            }
        });

        loginButton = (LoginButton) rootView.findViewById(R.id.login_button_from_anonymous);
        // Binding the button to this fragment makes the login result arrive in this fragment's
        // onActivityResult.
        loginButton.setFragment(this);
        loginButton.setReadPermissions(PERMISSIONS_READ);
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(LoginResult loginResult)
            {
                // After login, asks the Graph API for the user's own profile; if "id" or "name" is
                // missing, the JSONException is only printed and no association happens.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback()
                        {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response)
                            {
                                try {
                                    GeneralLog.d("qewd","ewqd");
                                    userId = object.getString("id");
                                    userFirstName = object.getString("name");

                                    facebookCallback.onFBAssociate(userId);

                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Fields requested from the Graph API; only id and name are read in the callback.
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel()
            {
                // A cancelled login only logs; no toast and no state change.
                GeneralLog.e("FacebookFragment:", "onCancel: ");
            }

            @Override
            public void onError(FacebookException exc)
            {
                GeneralLog.e("FacebookFragment:", "FacebookException: " + exc);
                // Routes SDK errors to the shared callback, which shows a toast and clears
                // permissions.
                facebookCallback.onError();
            }
        });


        ScreenAnalitcs.sendScreenEnhanced(context, "Registro");

        // findViewById returns null when the layout lacks the view, so the listeners are attached
        // only when the TextViews exist.
        if(privacyPolicies != null){
            privacyPolicies.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPrivacyPolicies();
                }
            });
        }

        if(termsAndConditions != null){
            termsAndConditions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTermsAndContitions();
                }
            });
        }

        // Applies the app's fonts to the whole inflated tree after every child has been found.
        TextViewFunctions.setFontView(activity, (ViewGroup) rootView);


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On first creation the store list is requested and the result lands in setContent with
        // request code 0. With a retained instance that already has stores, the layout and spinner
        // are rebuilt for the saved country instead.
        if (stores == null || stores.size() == 0) {
            cStores.loadStores(null);
        }else{
            changeLayoutByCountry(stores.get(getSelectedSpinnerIndex()), getSelectedSpinnerIndex());
            setListStore(getSelectedSpinnerIndex());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the Facebook login activity result so the callback registered in onCreateView
        // fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Kept so that onResume can adjust the hosting activity's toolbar.
        this.mActivity = activity;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Configures the toolbar title and back navigation on each resume, only while an activity
        // is attached.
        if(mActivity != null)
        {
            ((ResponsiveUIActivity) mActivity).resizeMarginTop(true);
            ((ResponsiveUIActivity) mActivity).ocultaToolbar(true);
            ((ResponsiveUIActivity) mActivity).modificarToolbar(false, getString(R.string.boton_registrate));
            ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
        }
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> parseResponse, int requestCode, View view) {
        // Code 0 is the store list request from onViewCreated; only its first inner list is used
        // as the store rows.
        switch (requestCode) {
            case 0:
                if (parseResponse != null && parseResponse.size() > 0) {
                    stores = parseResponse.get(0);
                    changeLayoutByCountry(stores.get(getSelectedSpinnerIndex()), getSelectedSpinnerIndex());
                    setListStore(getSelectedSpinnerIndex());
                    loginButton.setEnabled(true);
                    // The buttons become enabled only once stores are known, because registration
                    // needs a selected store.
                    registrateBTn.setEnabled(true);
                }
                break;
            default:
                break;
        }

        // Runs for every request code, even when the store list came back empty.
        hideLoadingImmediately();
    }

    @Override
    public void load(View view, int idSection) {

    }

    @Override
    public ControllerCommon getPrimaryController() {
        return  null;
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {

    }

    @Override
    public int getMenuItemPosition(boolean closed) {
        return 0;
    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public void setErrorInView(BaseRequest errorModel, int tag, String url) {
        // The error is upper-cased for the tag 6 comparisons and the resource lookup, but the tag
        // 3 branches compare the original text, which is case-sensitive.
        String error = errorModel.getError().toUpperCase();
        final android.app.Activity activity = getActivity();
        // For every tag, the Facebook session and its permissions are cleared before any message,
        // so a failed attempt needs a fresh login.
        closeSession();
        loginButton.clearPermissions();
        switch(tag){
            case 6:
                // Maps known register error codes to their string resources; an unknown code shows
                // the generic creation error plus a debug toast with the raw code.
                if(error.equalsIgnoreCase("PASSWORD_REQUIRED")){
                    openToast(R.string.PASSWORD_REQUIRED);

                } else if(error.equalsIgnoreCase("PASSWORD_LENGTH_MUST_BE_BETWEEN_6_AND_50_CHARACTERS")){
                    openToast(R.string.PASSWORD_LENGTH_MUST_BE_BETWEEN_6_AND_50_CHARACTERS);

                } else if(error.equalsIgnoreCase("EMAIL_NOT_VALID")){
                    openToast(R.string.EMAIL_NOT_VALID);

                } else if(error.equalsIgnoreCase("EMAIL_ALREADY_REGISTERED")){
                    openToast(R.string.EMAIL_ALREADY_REGISTERED);

                } else if(error.equalsIgnoreCase("ERROR_CREATING_USER")){
                    openToast(R.string.ERROR_CREATING_USER);

                } else if(error.equalsIgnoreCase("UNEXPECTED_ERROR")){
                    openToast(R.string.UNEXPECTED_ERROR);

                } else {
                    openToast(R.string.ERROR_CREATING_USER);
                    openToastDebug(error);
                }

                hideLoadingImmediately();
                break;
            case 3:
                // Looks up a string resource named after the error code; it is shown only for
                // EMAIL_OR_PASSWORD_INVALID, and only when such a resource exists.
                String str = Util.getStringResourceByName(activity, error);
                if (errorModel.getError().equals("EMAIL_OR_PASSWORD_INVALID"))
                {
                    // Stored login request data is cleared so the rejected credentials are not
                    // kept.
                    LoginRegisterReq.clear(activity);
                    if (str != null)
                        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
                } else if (errorModel.getError().equals("USER_NOT_ACTIVATED"))
                {
                    openToast(R.string.alert_email_activated);
                } else if (errorModel.getError().equals("FACEBOOK_EMAIL_EMPTY"))
                {
                    Toast.makeText(activity, R.string.imu_erro_login_facebook_email, Toast.LENGTH_SHORT).show();
                } else
                {
                    Toast.makeText(activity, R.string.imu_erro_login, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void setContentInView(Object content, int tag, String url)
    {
        // Tag 6 carries a register response and tag 3 a login response, both cast to
        // LoginRegisterReq.
        switch(tag)
        {
            case 6:
                LoginRegisterReq response = (LoginRegisterReq)content;

            if(response.isSuccessRegister()){
                    // Two entries are removed from the NavigationController before the success
                    // handling runs.
                    NavigationController.getInstance().remove();
                    NavigationController.getInstance().remove();
                    mControllerPRofileLoginPost.successRegister(getActivity(), response);
                    saveSubscription(response);
                    // Saved with email and password and type 1, whereas a Facebook login below
                    // saves only the id with type 0.
                    UserLoggedData.saveUserLoggedData(getActivity(),new UserLoggedData(null, correoEt.getText().toString(), passwordEt.getText().toString(), 1));
                    ((ResponsiveUIActivity)getActivity()).reloadMenuLeft();
                } else {
                    // The response text becomes the error code, so setErrorInView's tag 6 mapping
                    // can turn it into a message.
                    response.setError(response.getResponse());
                    this.setErrorInView(response, tag, url);
                }
                break;

            case 3:
                LoginRegisterReq responseLogin = (LoginRegisterReq)content;

            if(responseLogin.isSuccessLogin()){
                    NavigationController.getInstance().remove();
                    NavigationController.getInstance().remove();
                    mControllerPRofileLoginPost.successRegister(getActivity(), responseLogin);
                    saveSubscription(responseLogin);
                    // Saved only when the login came from the Facebook path, where idFacebook was
                    // set in onFBAssociate.
                    if(idFacebook != null)
                        UserLoggedData.saveUserLoggedData(getActivity(),new UserLoggedData(idFacebook, null, null, 0));
                    ((ResponsiveUIActivity)getActivity()).reloadMenuLeft();
                } else {
                    LoginRegisterReq.clear(getActivity());
                    // With no profile the failure is reported as UNEXPECTED_ERROR; with a profile
                    // it is reported as EMAIL_OR_PASSWORD_INVALID, which setErrorInView handles in
                    // its tag 3 branch.
                    if (responseLogin.profile == null) {
                        responseLogin.setError("UNEXPECTED_ERROR");
                    } else {
                        responseLogin.setError("EMAIL_OR_PASSWORD_INVALID");
                    }
                    this.setErrorInView(responseLogin, tag, url);
                }
                break;
            default:
                break;
        }
    }

    public ControllerCommon getControllerProfileRegister()  {
        // Builds a new controller on every call and also stores it in cProfileRegister; callers
        // cast the result back to ControllerProfileRegister.
        return cProfileRegister = new ControllerProfileRegister(getActivity().getApplicationContext(), this);
    }

    /**
     * Shows loading, sends an analytics click labelled with the upper-cased country name, then
     * starts registration with the form values and the selected store. For a store whose DLA name
     * is "Chile", the label becomes "Registro/CHILE".
     */
    public void doRegister() {

        showLoading();
        GeneralLog.d("RegisterAnonymous", getStoreSelected());
        String country;

        if(!Store.getCountryNameDLA(getStoreSelected()).equals("") && Store.getCountryNameDLA(getStoreSelected()) != null)
            country = Store.getCountryNameDLA(getStoreSelected());
        else
            country = "";

        ClickAnalitcs.ANONYMOUS_FROM_REGISTER.addCategoryParams("Inicio").addLabelParams("Registro/" + country.toUpperCase()).doAnalitics(context);
        // Cleared before the request is sent.
        MyApplication.muestraLanding = false;
        ((ControllerProfileRegister)getControllerProfileRegister()).registerFromAnonymous(correoEt.getText().toString(), passwordEt.getText().toString(), getStoreSelected());
    }

    public boolean validateSameEmail()
    {
        if(!correoEt.getText().toString().equals(confirmCorreoEt.getText().toString()))
        {
            Util.openToastOnActivity(getActivity(), getString(R.string.confirmacion_email_incorrecta));
            return false;
        }
        return true;
    }
    /**
     * Returns false without a toast when either password field was not found in the layout.
     */
    public boolean validateSamePasswords()
    {
        if(passwordEt != null && confirmPasswordEt != null)
        {
            if(!passwordEt.getText().toString().equals(confirmPasswordEt.getText().toString()))
            {
                Util.openToastOnActivity(getActivity(), getString(R.string.confirmacion_contrasenia_incorrecta));
                return false;
            }
            else
                return true;
        }
        return false;
    }

    /**
     * Counts the trimmed length, so "abc12" and "  abc12 " both fail (length 5), while "abc123"
     * passes.
     */
    public boolean validatePasswordLength() {

        if (passwordEt.getText().toString() == null || passwordEt.getText().toString().trim().length() <= 5) {
            Util.openToastOnActivity(getActivity(), getString(R.string.PASSWORD_LENGTH_MUST_BE_BETWEEN_6_AND_50_CHARACTERS));
            return false;
        }
        else
            return true;
    }

    /**
     * Rejects a space anywhere, leading and trailing included; "abc 123" passes the length check
     * but fails here.
     */
    public boolean isPasswordSpaceFree(){

        if(passwordEt.getText().toString().contains(" ")){
            Util.openToastOnActivity(getActivity(), getString(R.string.alert_perfil_password_space_free));
        }
        return !passwordEt.getText().toString().contains(" ");
    }

    /**
     * Matches the email against Android's EMAIL_ADDRESS pattern; only the first field is tested,
     * and the comparison with the confirmation is done by validateSameEmail.
     */
    public boolean validateEmail()
    {
        String email = correoEt.getText().toString();
        String confmail = confirmCorreoEt.getText().toString();

        if (email != null && confmail != null)
        {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
        else return true;
    }

    /**
     * Only the first subscription in the profile is used, with the profile's preview copied onto
     * it, and it is saved only when it has an expiration date. With no subscriptions, a default
     * MySubscription(true, null) is saved instead, provided an activity is still attached. The
     * profile itself must not be null here.
     */
    private void saveSubscription(LoginRegisterReq model){
        if (model.profile.subscriptions != null && model.profile.subscriptions.length > 0)
        {
            MySubscription ms = model.profile.subscriptions[0];
            ms.setPreview(model.profile.preview);

            if (ms.getDtExpiration() != null)
            {
                ms.saveSharedPreference(MyApplication.getAppContext());
            }
        }
        else
        {
            android.app.Activity activity = getActivity();
            if(activity != null)
            {
                Context context = activity.getApplicationContext();
                if(context != null) {
                    MySubscription ms = new MySubscription(true, null);
                    ms.saveSharedPreference(context);
                }
            }
        }
    }

    /**
     * Switches the app language to the chosen store's country, then resets every visible label,
     * hint and toolbar title so they reload in that language. It then configures parametrized
     * login from the stored carrier JSON, or from the resource default when nothing is stored, and
     * rebuilds the spinner at the given position. Invalid JSON is only printed.
     */
    private void changeLayoutByCountry(HashMap<String, String> hashMap, int position) {
        store_iso_country_code = hashMap.get("iso_country_code");
        String setLang = Store.getLangByCountry(store_iso_country_code);
        Store.changeLang(getActivity(), store_iso_country_code);

        loginButton.setText(getString(R.string.facebook_login));
        correoEt.setHint(getString(R.string.email));
        confirmCorreoEt.setHint(getString(R.string.confirmacion_email));
        passwordEt.setHint(getString(R.string.contrasenia));
        confirmPasswordEt.setHint(getString(R.string.confirmacion_de_contrasenia));
        registrateBTn.setText(getString(R.string.title_button_cadastrar));
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, getString(R.string.boton_registrate));
        termsAndConditions.setText(getString(R.string.title_register_terms_conditions));
        privacyPolicies.setText(getString(R.string.title_register_privacy_policies));

        String strConfigCarriers = DiskUtility.getInstance().getValueDataStorage(context, "CM_LOGIN_PARAMETRIZED_KEY");

        if(strConfigCarriers == null)
            strConfigCarriers = ControllerLoginParametrized.getDefaultFromResources(context);

        if(strConfigCarriers != null){
            try {
                JSONObject jContentCfg = JSONObjectInstrumentation.init(strConfigCarriers);
                // The country code is upper-cased before use, so a row holding "br" is configured
                // as "BR".
                ControllerLoginParametrized.setUpLoginParametrized(context, jContentCfg, store_iso_country_code.toUpperCase());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // setListStore raises initSpinner first, so the selection it triggers does not call back
        // into this method.
        setListStore(position);
    }
    /**
     * Rebuilds the country spinner and selects row count; it does nothing until stores are loaded.
     * When the stored "operadora" value is "1", the spinner is disabled and its wrapper gets no
     * click handler.
     */
    private void setListStore(int count) {
        if (spnLoginStores == null || stores == null || stores.size() == 0) {
            return;
        }
        initSpinner =true;

        String operadoras = DiskUtility.getInstance().getValueDataStorage(getActivity(), "operadora");
        boolean anonimus = true;
        if(operadoras != null && operadoras.equalsIgnoreCase("1"))
            anonimus = false;

        // Installing a new adapter can fire onItemSelected, which initSpinner absorbs.
        spnLoginStores.setAdapter(new AdapterSpinner(getActivity(), stores, "country_name", false, controllerRadios.getCountryCode()));

        if(anonimus && btnSpinnerLoginStore != null) {
            btnSpinnerLoginStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spnLoginStores.performClick();
                }
            });
        }

        spnLoginStores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The first event after setListStore is swallowed; later user picks relocalize the
                // form for the chosen row.
                if (initSpinner) {
                    initSpinner = false;
                } else {
                    changeLayoutByCountry(stores.get(position), position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnLoginStores.setEnabled(anonimus);
        spnLoginStores.setSelection(count);
    }


    /**
     * Position of the current country within stores, or 0 when there is no country or no match.
     * With stores [AR, BR, MX] and the code "br", it returns 1. Callers must ensure stores is not
     * null.
     */
    private int getSelectedSpinnerIndex() {
        if (store_iso_country_code == null) {
            return 0;
        }
        String iso_code;
        for (int i = 0; i < stores.size(); i++) {
            iso_code = stores.get(i).get("iso_country_code");
            if (iso_code != null && iso_code.equalsIgnoreCase(store_iso_country_code)) {
                return i;
            }
        }
        return 0;
    }
    /**
     * Country code of the spinner's current row, or "" when there are no stores, no spinner, or
     * the position is out of range.
     */
    private String getStoreSelected() {
        if (stores == null || stores.size() <= 0 || spnLoginStores == null) {
            return "";
        }
        int currentStoreIndex = spnLoginStores.getSelectedItemPosition();
        if (currentStoreIndex < stores.size()) {
            return stores.get(currentStoreIndex).get("iso_country_code");
        }
        return "";
    }


    /**
     * Callbacks from the Facebook login flow; this screen leaves onAPIAssociate empty.
     */
    interface FacebookCallBack{
        void onFBAssociate(String facebookId);
        void onError();
        void onAPIAssociate();
    }

    /**
     * Shows a progress dialog, then fetches the privacy text for the current country on the shared
     * executor. If the "privacy" value is found, the dialog is closed and the text opens in
     * TermsAndPoliciesActivity. A null response, a missing value or an exception while starting
     * the request shows the retry toast instead.
     */
    private void loadPrivacyPolicies() {
        try {
            loadingView = CustomProgressDialog.newInstance(activity);
            loadingView.show();
            String requestUrl = Request_URLs.REQUEST_URL_PRIVACY(Store.getCountryCode(getContext()));

            (new SimpleRequest(requestUrl, 1502, null, new ICallBack<ArrayList<ArrayList<HashMap<String, String>>>>() {
                @Override
                public void onCallBack(ArrayList<ArrayList<HashMap<String, String>>> callback) {
                    if (callback != null) {
                        String privacyPolicies = JSON.getValueByKey(callback, "privacy");
                        if (privacyPolicies != null) {
                            Intent i = new Intent(activity, TermsAndPoliciesActivity.class);
                            i.putExtra("privacyPolicies", true);
                            i.putExtra("privacyPolicies", privacyPolicies);
                            activity.startActivity(i);

                            loadingView.cancel();
                        } else {
                            showTryAgainMessage();
                        }
                    } else {
                        showTryAgainMessage();
                    }
                }
            }, false, ViewRegistrateFromAnonymous.this.getContext())).executeOnExecutor(ContentRequest.exec);
        } catch (Exception e) {
            GeneralLog.e("ERROR DOING REQUEST", "Ocorreu erro ao tentar obter os dados das Politicas de Privacidade", e);
            showTryAgainMessage();
        }
    }

    /**
     * Same flow as loadPrivacyPolicies, except that it reads the "terms" value and marks the
     * intent with "termsAndConditions"; the text itself still travels under the "privacyPolicies"
     * extra.
     */
    private void loadTermsAndContitions() {
        try {
            loadingView = CustomProgressDialog.newInstance(activity);
            loadingView.show();
            String requestUrl = Request_URLs.REQUEST_URL_TERMS(Store.getCountryCode(getContext()));

            (new SimpleRequest(requestUrl, 1, null, new ICallBack<ArrayList<ArrayList<HashMap<String, String>>>>() {
                @Override
                public void onCallBack(ArrayList<ArrayList<HashMap<String, String>>> callback) {
                    if (callback != null) {
                        String terms = JSON.getValueByKey(callback, "terms");
                        if (terms != null) {
                            Intent i = new Intent(activity, TermsAndPoliciesActivity.class);
                            i.putExtra("termsAndConditions", true);
                            i.putExtra("privacyPolicies", terms);
                            activity.startActivity(i);

                            loadingView.cancel();
                        } else {
                            showTryAgainMessage();
                        }
                    } else {
                        showTryAgainMessage();
                    }
                }
            }, false, ViewRegistrateFromAnonymous.this.getContext())).executeOnExecutor(ContentRequest.exec);
        } catch (Exception e) {
            GeneralLog.e("ERROR DOING REQUEST", "Ocorreu erro ao tentar obter os dados dos Termos de Uso", e);
            showTryAgainMessage();
        }
    }

    /**
     * Cancels whichever dialog the most recent loader assigned; it must only run after a loader
     * has set loadingView.
     */
    private void showTryAgainMessage() {
        loadingView.cancel();
        Toast.makeText(activity, activity.getString(R.string.imu_connection_error), Toast.LENGTH_LONG ).show();
    }

    /**
     * Clearing the SDK's current token logs the Facebook user out locally, so the next login
     * button press starts a new session.
     */
    public void closeSession () {
        if(AccessToken.getCurrentAccessToken()!=null){
            AccessToken.setCurrentAccessToken(null);

        }
    }


}
