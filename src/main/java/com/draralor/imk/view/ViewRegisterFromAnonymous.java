/*
 * Runs the screen where an anonymous user signs up, either with email and password or through the
 * Facebook login button, after picking a store country from a spinner. onCreate builds the
 * controllers and the Facebook bridge, onCreateView binds the widgets, and onViewCreated either
 * asks cStores to load stores or rebuilds the spinner from a retained list. A store list handed to
 * setContent, or a spinner choice, passes through changeLayoutByCountry, which sets
 * store_iso_country_code and languageFromStore and re-reads every label from metadata. Login and
 * register outcomes arrive in setContentInView and setErrorInView, keyed by positionAdapter 3 for
 * login and 6 for register.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.util.Patterns;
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

import com.alrarix.activities.BaseActivity;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.utils.GeneralLog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.draralor.imk.activities.NavigationController;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.ControllerProfileRegister;
import com.draralor.imk.controller.ControllerStores;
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
import com.draralor.imk.utils.MLog;
import com.draralor.imk.utils.NetDialogUtils;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ViewRegisterFromAnonymous extends ViewCommon {
    /**
     * Log tag, used when a per-country metadata request finishes after a spinner choice.
     */
    static final String TAG = ViewRegisterFromAnonymous.class.getSimpleName();

    /**
     * Read permissions handed to the Facebook login button in onCreateView.
     */
    private static final List<String> PERMISSIONS_READ = Arrays.asList("public_profile", "email");

    /**
     * Store maps read by the keys "iso_country_code", "language" and "country_name"; a list index
     * is also the spinner position. Null until setContent receives a non-empty list, and kept
     * across configuration changes because the instance is retained.
     */
    ArrayList<HashMap<String, String>> stores;
    Button registrateBTn;
    /**
     * Drives the Facebook login call and successRegister; the separate controllerRadios instance
     * below is only used to read the starting country code.
     */
    ControllerProfileLoginPost mControllerPRofileLoginPost;
    LoginButton loginButton;
    EditText correoEt, passwordEt;
    ControllerProfileRegister cProfileRegister;
    CallbackManager callbackManager;
    private ControllerProfileLoginPost controllerRadios;
    /**
     * ISO code of the current store: seeded from controllerRadios, replaced by
     * changeLayoutByCountry, matched in getSelectedSpinnerIndex and passed on to the login screen.
     */
    private String store_iso_country_code;
    /**
     * Set only when a Facebook login succeeds; a non-null value makes a successful login store a
     * Facebook-type UserLoggedData.
     */
    private String idFacebook;
    private TextView privacyPolicies, termsAndConditions, tvHaveAccount, tvGoToLogin, tvLoginHeader;
    private String languageFromStore;
    private Dialog loadingView;
    private boolean hasAupLanding;
    private LinearLayout btnSpinnerLoginStore;
    private Spinner spnLoginStores;
    private ControllerStores cStores;
    /**
     * True right after setListStore binds a new adapter, so that the first item-selected callback
     * is swallowed instead of starting a country switch.
     */
    boolean initSpinner;
    /**
     * Captured in onAttach and cast to ResponsiveUIActivity for toolbar and background changes.
     */
    private Activity mActivity;
    private FacebookCallBack facebookCallback;

    /**
     * Bridge between the Facebook SDK callback and this fragment's login logic; in this file only
     * onFBAssociate and onError do any work.
     */
    interface FacebookCallBack {
        void onFBAssociate(LoginResult loginResult);

        void onAPIAssociate();

        void onError();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hides the ticker while this screen is started; onDestroy shows it again, so the two
        // calls pair up.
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

        // Must exist before onCreateView registers the button callback, and onActivityResult
        // forwards every result to it.
        callbackManager = CallbackManager.Factory.create();
        mControllerPRofileLoginPost = new ControllerProfileLoginPost(getActivity().getApplicationContext(), this);

        // Boolean.valueOf gives true only for "true" in any letter case, so a null or missing flag
        // counts as false.
        boolean useNetAuth =
                Boolean.valueOf(ApaManager.getInstance().getMetadata().getParamComerciales().getUseNetAuth());

        // Retaining the instance keeps stores and the chosen store code, so after a rotation
        // onViewCreated can rebuild the spinner without loading again.
        setRetainInstance(true);

        facebookCallback = new FacebookCallBack() {
            @Override
            public void onFBAssociate(LoginResult result) {
                idFacebook = result.getAccessToken().getUserId();
                // Writes the chosen store code to storage before the login call; only a null code
                // is skipped, so an empty string from getStoreSelected is still written.
                String storeIsoCode = getStoreSelected();
                if (storeIsoCode != null) {
                    DiskUtility.getInstance().setValueDataStorage(
                            getActivity(), "store_iso_country_code", storeIsoCode);
                }
                // Email and password are null here because the Facebook result takes their place.
                mControllerPRofileLoginPost.login(null, null, result, false);
            }

            @Override
            public void onAPIAssociate() {
            }

            @Override
            public void onError() {
                Toast.makeText(
                        getActivity().getApplicationContext(),
                        ApaManager.getInstance().getMetadata().getString("imu_erro_login_facebook"),
                        Toast.LENGTH_SHORT).show();
                loginButton.clearPermissions();
                MLog.temp("OnError");
            }
        };

        // With no stored facebookId, any cached Facebook token is dropped so the button starts a
        // fresh login.
        if (DiskUtility.getInstance().getValueDataStorage(getActivity(), "facebookId") == null) {
            if (AccessToken.getCurrentAccessToken() != null) {
                AccessToken.setCurrentAccessToken(null);
            }
        }
        // Because the id is cleared right away, every later creation of this screen also finds it
        // null and drops the token.
        DiskUtility.getInstance().setValueDataStorage(getActivity(), "facebookId", (String) null);

        controllerRadios = new ControllerProfileLoginPost(getActivity().getApplicationContext(), this);
        cStores = new ControllerStores(getActivity().getApplicationContext(), this);

        // The CPF validation dialog opens only for the Brazil store with net auth enabled in
        // metadata.
        if (Store.isBrasil(context) && useNetAuth) {
            NetDialogUtils.startCPFValidationDialog(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.register_anonimo_layout, container, false);

        correoEt = (EditText) rootView.findViewById(R.id.correo_et);
        passwordEt = (EditText) rootView.findViewById(R.id.contrasenia_et);
        registrateBTn = (Button) rootView.findViewById(R.id.registrate_btn);
        btnSpinnerLoginStore = (LinearLayout) rootView.findViewById(R.id.btn_spinner_login_store_es);
        spnLoginStores = (Spinner) rootView.findViewById(R.id.spinner_registro);
        View topHeader = rootView.findViewById(R.id.header_top_register);

        privacyPolicies = (TextView) rootView.findViewById(R.id.tv_privacy_policies);
        // Metadata strings may hold HTML markup, so they are rendered through Html.fromHtml
        // instead of being set as plain text.
        privacyPolicies.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("title_register_privacy_policies")));

        termsAndConditions = (TextView) rootView.findViewById(R.id.tv_terms_conditions);
        termsAndConditions.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("title_register_terms_conditions")));

        tvHaveAccount = (TextView) rootView.findViewById(R.id.tvHaveAccount);
        tvGoToLogin = (TextView) rootView.findViewById(R.id.tvGoToLogin);
        // OR-ing in the underline flag keeps the paint flags the view already had.
        tvGoToLogin.setPaintFlags(tvGoToLogin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvLoginHeader = (TextView)rootView.findViewById(R.id.tvLoginHeader);

        // Starting store code, replaced once a store is applied in changeLayoutByCountry.
        store_iso_country_code = controllerRadios.getCountryCode();
        hasAupLanding = ApaManager.getInstance().getMetadata().hasAupLanding();

        // mActivity is already set here because onAttach runs before onCreateView.
        if (hasAupLanding) {
            ((ResponsiveUIActivity) mActivity).setAUPBackground();
        }

        // On tablets in landscape the top header is hidden.
        if (MyApplication.isTablet() && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            topHeader.setVisibility(View.GONE);
        }

        // The checks run as email, then length, then spaces, and && stops at the first failure, so
        // only one toast shows; an invalid email with the password "abc" shows only the email
        // toast.
        registrateBTn.setOnClickListener(vista -> {
            Store.changeLang(getActivity(), store_iso_country_code);
            if (validateEmail() && validatePasswordLength() && isPasswordSpaceFree()) {
                doRegister();
            }
        });

        loginButton = (LoginButton) rootView.findViewById(R.id.login_button_from_anonymous);
        // Binding the button to this fragment sends the Facebook result to this fragment's
        // onActivityResult, which hands it to callbackManager.
        loginButton.setFragment(this);
        loginButton.setText(ApaManager.getInstance().getMetadata().getString("facebook_register"));
        loginButton.setReadPermissions(PERMISSIONS_READ);

        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                facebookCallback.onFBAssociate(loginResult);
            }

            @Override
            public void onCancel() {
                // Cancelling only logs; the session and permissions are left as they are.
                GeneralLog.e("FacebookFragment:", "onCancel: ");

            }

            @Override
            public void onError(FacebookException error) {
                GeneralLog.e("FacebookFragment:", "FacebookException: " + error);
                // Errors go through the bridge, which shows the Facebook error toast and clears
                // the button's permissions.
                facebookCallback.onError();
            }
        });

        ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_REGISTRO");

        // Each listener is attached only if its view was found in the inflated layout.
        if (null != privacyPolicies) {
            privacyPolicies.setOnClickListener(v -> loadPrivacyPolicies());
        }
        if (null != termsAndConditions) {
            termsAndConditions.setOnClickListener(v -> loadTermsAndContitions());
        }

        if (null != tvGoToLogin) {
            tvGoToLogin.setOnClickListener(v -> showLogInView());
        }

        // Applies the app font to every view under the root.
        TextViewFunctions.setFontView(activity, (ViewGroup) rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new instance has no stores and requests them; a retained instance with stores applies
        // the store matching store_iso_country_code straight away.
        if (stores == null || stores.size() == 0) {
            cStores.loadStores(null);
        } else {
            changeLayoutByCountry(stores.get(getSelectedSpinnerIndex()), getSelectedSpinnerIndex());
            setListStore(getSelectedSpinnerIndex());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the Facebook callback manager, which runs the button
        // callback registered in onCreateView.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getMenuItemPosition(boolean isRoot) {
        return 0;
    }

    @Override
    public void setFirstRequest() {
    }

    @Override
    public void load(View v, int timer) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Toolbar and background changes need the attached activity, so none of them run before
        // onAttach.
        if (mActivity != null) {
            ((ResponsiveUIActivity) mActivity).resizeMarginTop(true);
            ((ResponsiveUIActivity) mActivity).ocultaToolbar(true);
            ((ResponsiveUIActivity) mActivity).modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("boton_registrate"));
            ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();

            if (hasAupLanding) {
                ((ResponsiveUIActivity) mActivity).setAUPBackground();
            }
        }
    }

    @Override
    public void setPagerPosition(int position) {
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> listContent, int positionAdapter, View view) {
        // Only a non-empty result for position 0 fills the store list and enables both buttons;
        // the loading view is hidden in every case, even when nothing is applied.
        if (positionAdapter == 0 && listContent != null && listContent.size() > 0) {
            stores = listContent.get(0);
            // getSelectedSpinnerIndex matches store_iso_country_code case-insensitively: with code
            // "mx" and stores [AR, MX] it returns 1, and with no match it returns 0.
            changeLayoutByCountry(stores.get(getSelectedSpinnerIndex()), getSelectedSpinnerIndex());
            setListStore(getSelectedSpinnerIndex());
            loginButton.setEnabled(true);
            registrateBTn.setEnabled(true);
            languageFromStore = stores.get(getSelectedSpinnerIndex()).get("language");
        }
        hideLoadingImmediately();
    }

    @Override
    public void setErrorInView(BaseRequest mBaseRequest, int positionAdapter, String message) {
        // The uppercased copy is used for the resource lookup and the register comparisons, while
        // the login branch compares the raw error text with equals.
        String error = mBaseRequest.getError().toUpperCase();
        FragmentActivity activity = getActivity();
        // Every error first drops the Facebook token and clears the button's permissions,
        // whichever request failed.
        closeSession();
        loginButton.clearPermissions();

        switch (positionAdapter) {
            // login request
            case 3: {

                // Looks up a string resource named after the uppercased error; it is only shown in
                // the invalid-credentials branch, and only when one is found.
                String nameId = Util.getStringResourceByName(activity, error);

                if (mBaseRequest.getError().equals("EMAIL_OR_PASSWORD_INVALID")) {
                    LoginRegisterReq.clear(activity);
                    if (nameId != null) {
                        Toast.makeText(activity, nameId, Toast.LENGTH_SHORT).show();
                    }
                } else if (mBaseRequest.getError().equals("USER_NOT_ACTIVATED")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("alert_email_activated"));
                } else if (mBaseRequest.getError().equals("FACEBOOK_EMAIL_EMPTY")) {
                    Toast.makeText(
                            activity,
                            ApaManager.getInstance().getMetadata().getString("imu_erro_login_facebook_email"),
                            Toast.LENGTH_SHORT).show();
                } else if (mBaseRequest.getError().equals("INVALID_COUNTRY_OR_NULL")) {
                    // This message goes to the application's current activity rather than to this
                    // fragment's own activity.
                    Util.openToastOnActivity(
                            MyApplication.currentActivity(),
                            ApaManager.getInstance().getMetadata().getString("invalid_country_or_null_msg")
                    );
                } else {
                    // Any other login error, including UNEXPECTED_ERROR, gets the generic login
                    // failure message.
                    Toast.makeText(activity, ApaManager.getInstance().getMetadata().getString("imu_erro_login"), Toast.LENGTH_SHORT).show();
                }

                break;
            }
            // register request
            case 6: {
                if (error.equalsIgnoreCase("PASSWORD_REQUIRED")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("PASSWORD_REQUIRED"));
                } else if (error.equalsIgnoreCase("PASSWORD_LENGTH_MUST_BE_BETWEEN_6_AND_50_CHARACTERS")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("PASSWORD_LENGTH_MUST_MORE_6_CHARACTERS"));
                } else if (error.equalsIgnoreCase("EMAIL_NOT_VALID")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("EMAIL_NOT_VALID"));
                } else if (error.equalsIgnoreCase("EMAIL_ALREADY_REGISTERED")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("EMAIL_ALREADY_REGISTERED"));
                } else if (error.equalsIgnoreCase("ERROR_CREATING_USER")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("ERROR_CREATING_USER"));
                } else if (error.equalsIgnoreCase("UNEXPECTED_ERROR")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("UNEXPECTED_ERROR"));
                } else {
                    // Register errors not listed above fall back to the ERROR_CREATING_USER
                    // message.
                    openToast(ApaManager.getInstance().getMetadata().getString("ERROR_CREATING_USER"));
                }
                // Only the register branch hides the loading view here; the login branch leaves it
                // as it is.
                hideLoadingImmediately();
                break;
            }
        }

    }

    @Override
    public void setContentInView(Object object, int positionAdapter, String message) {

        BaseRequest mbBaseRequest = null;

        switch (positionAdapter) {
            // login request
            case 3: {

                mbBaseRequest = (BaseRequest) object;
                // A successful login stops and releases the player, pops navigation twice, saves
                // the session and subscription, and reloads the side menu; the register branch
                // below runs the same sequence.
                if (((LoginRegisterReq) mbBaseRequest).isSuccessLogin()) {

                    PlayerSwitcher.getInstance().stopRadio(true);
                    PlayerSwitcher.getInstance().stopAndRemoveAll();
                    PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();

                    NavigationController.getInstance().remove();
                    NavigationController.getInstance().remove();

                    // Runs before saveSubscription, which reads profile.subscriptions, so a
                    // successful result is expected to carry a profile.
                    mControllerPRofileLoginPost.successRegister(getActivity(), (LoginRegisterReq) mbBaseRequest);
                    saveSubscription((LoginRegisterReq) mbBaseRequest);

                    // idFacebook is set only by the Facebook path, so an email login saves no
                    // UserLoggedData here.
                    if (idFacebook != null) {
                        UserLoggedData.saveUserLoggedData(getActivity(), new UserLoggedData((idFacebook), null, null, 0));
                    }

                    ((ResponsiveUIActivity) getActivity()).reloadMenuLeft();
                } else {
                    // A failed login clears the stored request and picks an error by whether a
                    // profile came back, then reuses the login branch of setErrorInView: no
                    // profile gives the generic message, and a profile gives the
                    // invalid-credentials toast.
                    LoginRegisterReq.clear(getActivity());

                    if (((LoginRegisterReq) object).profile == null) {
                        ((LoginRegisterReq) object).setError("UNEXPECTED_ERROR");
                    } else {
                        ((LoginRegisterReq) object).setError("EMAIL_OR_PASSWORD_INVALID");
                    }
                    setErrorInView((LoginRegisterReq) object, positionAdapter, message);
                }
                break;
            }

            // register request
            case 6: {

                mbBaseRequest = (BaseRequest) object;
                if (((LoginRegisterReq) mbBaseRequest).isSuccessRegister()) {

                    PlayerSwitcher.getInstance().stopRadio(true);
                    PlayerSwitcher.getInstance().stopAndRemoveAll();
                    PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();

                    NavigationController.getInstance().remove();
                    NavigationController.getInstance().remove();

                    mControllerPRofileLoginPost.successRegister(getActivity(), (LoginRegisterReq) mbBaseRequest);
                    saveSubscription((LoginRegisterReq) mbBaseRequest);


                    // Saves the typed email and password with type 1, where the Facebook path
                    // above stores the Facebook id with type 0.
                    UserLoggedData.saveUserLoggedData(
                            getActivity(),
                            new UserLoggedData(
                                    null,
                                    correoEt.getText().toString(),
                                    passwordEt.getText().toString(),
                                    1
                            )
                    );

                    ((ResponsiveUIActivity) getActivity()).reloadMenuLeft();
                } else {
                    ((LoginRegisterReq) mbBaseRequest).setError(((LoginRegisterReq) mbBaseRequest).getResponse());
                    // The server response text becomes the error code, which setErrorInView maps
                    // to one of its register messages.
                    setErrorInView(mbBaseRequest, positionAdapter, message);
                }
                break;
            }
        }
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Returns no primary controller; this screen works through its own controller fields
        // instead.
        return null;
    }

    public ControllerCommon getControllerProfileRegister() {
        // A new register controller is built on every call and also stored in cProfileRegister.
        return cProfileRegister = new ControllerProfileRegister(getActivity().getApplicationContext(), this);
    }

    public void doRegister() {
        showLoading();
        GeneralLog.d("RegisterAnonymous", getStoreSelected());
        // labelPais is the store's country name or an empty string; a name "Mexico" gives the
        // analytics label "Registro/MEXICO".
        String labelPais = !Store.getCountryNameDLA(getStoreSelected()).equals("") && Store.getCountryNameDLA(getStoreSelected()) != null ? Store.getCountryNameDLA(getStoreSelected()) : "";
        ClickAnalitcs.ANONYMOUS_FROM_REGISTER
                .addCategoryParams("ANALYTICS_KEY_HOME")
                .addLabelParams("Registro/" + labelPais.toUpperCase())
                .doAnalitics(context);

        // Clears the landing flag before the register request is sent.
        MyApplication.muestraLanding = false;
        ((ControllerProfileRegister) getControllerProfileRegister()).registerFromAnonymous(
                correoEt.getText().toString(),
                passwordEt.getText().toString(),
                getStoreSelected(),
                languageFromStore);
    }

    public boolean validatePasswordLength() {
        // The length is counted after trimming, so "  abc  " (3 characters) fails and "abcdef"
        // passes.
        if (passwordEt.getText().toString() != null && passwordEt.getText().toString().trim().length() > 5) {
            return true;
        }
        Util.openToastOnActivity(getActivity(), ApaManager.getInstance().getMetadata().getString("PASSWORD_LENGTH_MUST_MORE_6_CHARACTERS"));
        return false;
    }

    public boolean isPasswordSpaceFree() {
        // Shows its toast and returns false when the password has any space; "abc def" passes the
        // trimmed length check but fails here.
        if (passwordEt.getText().toString().contains(" ")) {
            Util.openToastOnActivity(getActivity(), ApaManager.getInstance().getMetadata().getString("alert_perfil_password_space_free"));
        }
        return !passwordEt.getText().toString().contains(" ");
    }

    public boolean validateEmail() {
        // The whole text must match Android's Patterns.EMAIL_ADDRESS.
        if (Patterns.EMAIL_ADDRESS.matcher(correoEt.getText().toString()).matches()) {
            return true;
        }
        Util.openToastOnActivity(getActivity(), ApaManager.getInstance().getMetadata().getString("EMAIL_NOT_VALID"));
        return false;
    }

    private void saveSubscription(LoginRegisterReq object) {
        // Only the first subscription is kept: it gets the profile's preview value and is saved
        // only when it has an expiration date. With no subscriptions an empty MySubscription is
        // saved, unless the activity or its context is gone.
        if (object.profile.subscriptions != null && object.profile.subscriptions.length > 0) {
            MySubscription subscription = object.profile.subscriptions[0];
            subscription.setPreview(object.profile.preview);
            if (subscription.getDtExpiration() != null) {
                subscription.saveSharedPreference(MyApplication.getAppContext());
            }
        } else {
            Activity activity = getActivity();
            if (activity == null)
                return;
            Context context = activity.getApplicationContext();
            if (context == null)
                return;
            new MySubscription().saveSharedPreference(context);
        }
    }

    /**
     * Applies one store: records its code and language, switches the stored language, re-reads
     * every label from metadata, picks the background and rebinds the spinner at position. It is
     * called from setContent, from onViewCreated and after a spinner choice's metadata request
     * finishes.
     */
    final void changeLayoutByCountry(HashMap<String, String> store, int position) {
        store_iso_country_code = store.get("iso_country_code");
        languageFromStore = store.get("language");
        hasAupLanding = ApaManager.getInstance().getMetadata().hasAupLanding();
        DiskUtility.getInstance().setLanguage(languageFromStore);

        Store.changeLang(getActivity(), store_iso_country_code);

        loginButton.setText(ApaManager.getInstance().getMetadata().getString("facebook_register"));

        correoEt.setHint(ApaManager.getInstance().getMetadata().getString("email"));
        passwordEt.setHint(ApaManager.getInstance().getMetadata().getString("contrasenia"));
        registrateBTn.setText(ApaManager.getInstance().getMetadata().getString("title_button_cadastrar"));
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("boton_registrate"));

        termsAndConditions.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("title_register_terms_conditions")));
        privacyPolicies.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("title_register_privacy_policies")));

        tvHaveAccount.setText(ApaManager.getInstance().getMetadata().getString("title_account_already"));
        tvGoToLogin.setText(ApaManager.getInstance().getMetadata().getString("title_account_login"));
        tvLoginHeader.setText(ApaManager.getInstance().getMetadata().getString("txt_aup_select_ct"));

        if (hasAupLanding) {
            ((ResponsiveUIActivity) mActivity).setAUPBackground();
        } else {
            ((ResponsiveUIActivity) mActivity).setCMBackground();
        }

        // setListStore binds a new adapter and sets initSpinner, so the selection made there does
        // not start another country switch.
        setListStore(position);
    }

    private void setListStore(int position) {
        // Does nothing until the spinner exists and stores is non-empty.
        if (spnLoginStores != null && (stores != null && stores.size() != 0)) {
            initSpinner = true;

            // A stored operator value of "1" locks the spinner and leaves the tap area without a
            // listener; with no stored value the spinner stays enabled.
            String operator = DiskUtility.getInstance().getValueDataStorage(getActivity(), "operadora");
            boolean isWifi = true;
            if (operator != null) {
                isWifi = !operator.equalsIgnoreCase("1");
            }
            spnLoginStores.setAdapter(new AdapterSpinner(getActivity(), stores, "country_name", false, controllerRadios.getCountryCode()));
            if (isWifi && btnSpinnerLoginStore != null) {
                btnSpinnerLoginStore.setOnClickListener(view -> spnLoginStores.performClick());
            }

            spnLoginStores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, final int storePosition, long id) {

                    // A user choice of index 2 requests metadata for that store; on completion
                    // changeLayoutByCountry calls setListStore, which sets this flag, so the
                    // callback from setSelection(2) is swallowed here and the request does not
                    // repeat.
                    if (initSpinner) {

                        initSpinner = false;

                    } else {

                        final String isoCountryCode = stores.get(storePosition).get("iso_country_code");

                        // Only a BaseActivity host can fetch the new country's metadata; otherwise
                        // the choice is ignored and the labels stay as they were.
                        if (getActivity() instanceof BaseActivity) {

                            showLoading();
                            ((BaseActivity) getActivity()).requestApa(isoCountryCode, null, () -> {
                                GeneralLog.d(TAG, "Successful Apa request for " + isoCountryCode);
                                hideLoadingImmediately();
                                changeLayoutByCountry(stores.get(storePosition), storePosition);
                            });
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            spnLoginStores.setEnabled(isWifi);
            // Selecting the position triggers onItemSelected, which the initSpinner flag set above
            // swallows.
            spnLoginStores.setSelection(position);
        }
    }

    /**
     * If store_iso_country_code is set, stores must be non-null, since the loop reads its size.
     */
    private int getSelectedSpinnerIndex() {
        if (store_iso_country_code != null) {
            for (int i = 0; i < stores.size(); ++i) {
                String storeCode = stores.get(i).get("iso_country_code");
                if (storeCode != null && storeCode.equalsIgnoreCase(store_iso_country_code)) {
                    return i;
                }
            }
        }
        return 0;
    }

    private String getStoreSelected() {
        // Returns an empty string when no stores are loaded, the spinner is missing, or the
        // selected position is past the end of the list.
        if (stores != null && stores.size() > 0 && spnLoginStores != null) {
            int pos = spnLoginStores.getSelectedItemPosition();
            if (pos < stores.size()) {
                return stores.get(pos).get("iso_country_code");
            }
        }
        return "";
    }

    private void loadPrivacyPolicies() {
        NavigationTransactionManager.showPrivacyLegals(getActivity());
    }

    private void loadTermsAndContitions() {
        NavigationTransactionManager.showTermsAndConditionsLegals(getActivity());
    }

    private void showTryAgainMessage() {
        loadingView.cancel();
        Toast.makeText(activity, ApaManager.getInstance().getMetadata().getString("imu_connection_error"), Toast.LENGTH_LONG).show();
    }

    /**
     * Passes the current store code and language to the user and password login state, with
     * fromLanding set to false.
     */
    private void showLogInView() {
        Bundle bundle = new Bundle();
        bundle.putString("countryCode", store_iso_country_code);
        bundle.putBoolean("fromLanding", false);
        bundle.putString("lang", languageFromStore);

        ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(
                ResponsiveUIState.LOGIN_USER_PASS.setBundle(
                        bundle
                )
        );
    }

    /**
     * Drops only the cached Facebook token; setErrorInView calls this on every error.
     */
    public void closeSession() {

        if (AccessToken.getCurrentAccessToken() != null) {
            AccessToken.setCurrentAccessToken(null);
        }
    }
}
