/*
 * A registration screen fragment that lets a user create an account with an email and password, or
 * sign in through the Facebook login button, for a country chosen in a store spinner. onCreate
 * builds the controllers and the Facebook callback manager, and onCreateView wires the inputs.
 * onViewCreated then either requests the store list or re-applies a retained one. Results come
 * back through setContent (store list, type 0), setContentInView (register type 6, login type 3)
 * and setErrorInView, which turns failures into toasts. changeLayoutByCountry and setListStore
 * keep the country code, language and spinner in step, and SpinnerItemSelectedListener feeds later
 * picks back into them.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.utils.GeneralLog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.LandingUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.ControllerProfileRegister;
import com.draralor.imk.controller.ControllerStores;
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
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewRegisterFromAnonymousLanding extends ViewCommon {

    /**
     * Argument key read in onCreate; when true, changeLayoutByCountry stays on this screen for
     * stores without an AUP landing instead of switching to the NEW_REGISTER state.
     */
    public static final String NEW_LANDING_KEY = "newLandingKey";

    /**
     * Package-private so SpinnerItemSelectedListener logs under the same tag.
     */
    static final String TAG = ViewRegisterFromAnonymousLanding.class.getSimpleName();

    /**
     * Read permissions handed to the login button each time the view is created.
     */
    private static final List<String> PERMISSIONS_READ = Arrays.asList("public_profile", "email");

    /**
     * Package-private, like the other UI fields below, so same-package code such as the spinner
     * listener can reach them.
     */
    Button registrateBTn;
    private LinearLayout btnSpinnerLoginStore;
    private Spinner spnLoginStores;

    /**
     * Set to true by setListStore just before setSelection, so SpinnerItemSelectedListener ignores
     * the selection event that setup raises; the listener clears it again.
     */
    boolean initSpinner;

    private boolean isFromLanding;
    private boolean isFromNewLandingRegister;
    private Activity mActivity;
    private Dialog loadingView;

    EditText passwordEt;
    EditText correoEt;

    private TextView tvGoToLogin, tvLoginHeader, tvHaveAccount;

    private String idFacebook;

    private TextView termsAndConditions;
    private TextView privacyPolicies;

    /**
     * Store maps taken from the first list of a type-0 result; the keys used are iso_country_code,
     * language and country_name. Spinner positions index into this list, and with
     * setRetainInstance it survives recreation, so onViewCreated can reuse it.
     */
    ArrayList<HashMap<String, String>> stores;

    private boolean hasAupLanding;
    private String languageFromStore;
    /**
     * Current country code: seeded from controllerRadios in onCreateView, then overwritten by
     * changeLayoutByCountry. It drives getSelectedSpinnerIndex, the language change before
     * registering, and the login bundle.
     */
    private String store_iso_country_code;

    private ControllerStores cStores;
    /**
     * Used here only to read the default country code, both in onCreateView and when the spinner
     * adapter is built.
     */
    private ControllerProfileLoginPost controllerRadios;
    CallbackManager callbackManager;

    /**
     * Replaced by a new instance on every getControllerProfileRegister call.
     */
    ControllerProfileRegister cProfileRegister;
    ControllerProfileLoginPost mControllerPRofileLoginPost;

    /**
     * Bridge that the login button's FacebookCallback delegates to on success and error.
     */
    private FacebookCallBack facebookCallback;


    LoginButton loginButton;

    public interface FacebookCallBack {
        void onFBAssociate(LoginResult loginResult);

        void onError();

        /**
         * Implemented empty in onCreate.
         */
        void onAPIAssociate();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mControllerPRofileLoginPost = new ControllerProfileLoginPost(getActivity().getApplicationContext(), this);
        boolean useNetAuth = Boolean.valueOf(ApaManager.getInstance().getMetadata().getParamComerciales().getUseNetAuth());
        // Fields such as stores and the controllers are kept across configuration changes, which
        // is what lets onViewCreated skip reloading stores.
        this.setRetainInstance(true);

        // Without arguments both flags stay false, so the screen behaves as not coming from the
        // landing.
        if (getArguments() != null) {
            isFromLanding = getArguments().getBoolean("fromLanding", false);
            isFromNewLandingRegister = getArguments().getBoolean(NEW_LANDING_KEY);
        }

        // This manager receives results only if onActivityResult forwards them, as it does below;
        // the login button is registered against it in onCreateView.
        callbackManager = CallbackManager.Factory.create();

        facebookCallback = new FacebookCallBack() {
            @Override
            public void onFBAssociate(LoginResult loginResult) {

                // Kept so that a successful login result can save the user as a Facebook user with
                // this id.
                idFacebook = loginResult.getAccessToken().getUserId();

                // getStoreSelected returns an empty string when no store can be read and null only
                // when the map lacks iso_country_code, so an empty code still passes this check
                // and is written.
                String countryCode = getStoreSelected();

                if (countryCode != null) {
                    DiskUtility.getInstance().setValueDataStorage(getActivity(), "store_iso_country_code", countryCode);
                }

                mControllerPRofileLoginPost.login(null, null, loginResult, false);
            }

            @Override
            public void onError() {
                Toast.makeText(getActivity().getApplicationContext(),
                        ApaManager.getInstance().getMetadata().getString("imu_erro_login_facebook"),
                        Toast.LENGTH_SHORT).show();

                // Drops the button's requested permissions; they are set again only when
                // onCreateView runs.
                loginButton.clearPermissions();
                MLog.temp("OnError");
            }

            @Override
            public void onAPIAssociate() {

            }
        };


        // With no stored facebookId, any token the SDK still holds is cleared. Because the next
        // line always clears the stored id, every later creation of this fragment also clears the
        // token.
        if (DiskUtility.getInstance().getValueDataStorage(getActivity(), "facebookId") == null) {
            if (AccessToken.getCurrentAccessToken() != null) {
                AccessToken.setCurrentAccessToken(null);
            }
        }

        DiskUtility.getInstance().setValueDataStorage(getActivity(), "facebookId", (String) null);

        controllerRadios = new ControllerProfileLoginPost(getActivity().getApplicationContext(), this);
        cStores = new ControllerStores(getActivity().getApplicationContext(), this);

        // The CPF validation dialog opens only for Brazil, and only when the useNetAuth commercial
        // parameter parses as true.
        if (Store.isBrasil(context) && useNetAuth) {
            NetDialogUtils.startCPFValidationDialog(getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the Facebook SDK deliver the login result to the callback registered on
        // loginButton.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pager and menu positions are fixed at 0, and there is no primary controller; load and
     * setFirstRequest do nothing.
     */
    @Override
    public int getMenuItemPosition(boolean isPlayingAudio) {
        return 0;
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Override
    public void load(final View vtemp, final int position) {

    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated, and every label is filled from ApaManager metadata strings
        // rather than from Android resources.
        rootView = inflater.inflate(R.layout.register_anonimo_layout, container, false);

        correoEt = ((EditText) rootView.findViewById(R.id.correo_et));
        correoEt.setHint(ApaManager.getInstance().getMetadata().getString("email"));

        passwordEt = ((EditText) rootView.findViewById(R.id.contrasenia_et));
        passwordEt.setHint(ApaManager.getInstance().getMetadata().getString("contrasenia"));

        registrateBTn = ((Button) rootView.findViewById(R.id.registrate_btn));
        registrateBTn.setText(ApaManager.getInstance().getMetadata().getString("title_button_cadastrar"));

        btnSpinnerLoginStore = (LinearLayout) rootView.findViewById(R.id.btn_spinner_login_store_es);
        spnLoginStores = (Spinner) rootView.findViewById(R.id.spinner_registro);


        View headerTopRegiterView = rootView.findViewById(R.id.header_top_register);
        privacyPolicies = (TextView)rootView.findViewById(R.id.tv_privacy_policies);
        privacyPolicies.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("title_register_privacy_policies")));
        termsAndConditions = (TextView)rootView.findViewById(R.id.tv_terms_conditions);
        termsAndConditions.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("title_register_terms_conditions")));
        tvHaveAccount = (TextView) rootView. findViewById(R.id.tvHaveAccount);
        tvHaveAccount.setText(ApaManager.getInstance().getMetadata().getString("title_account_already"));
        tvGoToLogin = (TextView)rootView.findViewById(R.id.tvGoToLogin);
        tvGoToLogin.setText(ApaManager.getInstance().getMetadata().getString("title_account_login"));
        tvGoToLogin.setPaintFlags(tvGoToLogin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvLoginHeader = (TextView)rootView.findViewById(R.id.tvLoginHeader);
        tvLoginHeader.setText(ApaManager.getInstance().getMetadata().getString("txt_aup_select_ct"));

        // Default country code before any store is chosen; once stores arrive,
        // getSelectedSpinnerIndex looks for it in the list.
        store_iso_country_code = controllerRadios.getCountryCode();
        hasAupLanding = ApaManager.getInstance().getMetadata().hasAupLanding();

        // mActivity is set in onAttach, which runs before this, and it must be a LandingUIActivity
        // for the cast to succeed.
        if (hasAupLanding) {
            ((LandingUIActivity) (mActivity)).setAUPBackground();
        }

        headerTopRegiterView.setVisibility(View.GONE);

        // The locale is switched to the current store before validating. The three checks
        // short-circuit, so only the first failure shows its toast: for example "ab c" fails the
        // length check (trimmed length 4) and the space toast never appears.
        registrateBTn.setOnClickListener((View view) -> {
                Store.changeLang(ViewRegisterFromAnonymousLanding.this.getActivity(), store_iso_country_code);

                if (validateEmail() && validatePasswordLength() && isPasswordSpaceFree()) {
                    doRegister();
                }
        });

        loginButton = (LoginButton) rootView.findViewById(R.id.login_button_from_anonymous);
        // Binding the button to this fragment routes the login activity result back to this
        // fragment's onActivityResult.
        loginButton.setFragment(this);

        loginButton.setText(ApaManager.getInstance().getMetadata().getString("facebook_register"));
        loginButton.setReadPermissions(PERMISSIONS_READ);
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                facebookCallback.onFBAssociate(result);
            }

            @Override
            public void onCancel() {
                GeneralLog.e("FacebookFragment:", "onCancel: ", new Object[0]);
            }

            @Override
            public void onError(FacebookException error) {
                GeneralLog.e("FacebookFragment:", "FacebookException: " + error, new Object[0]);
                facebookCallback.onError();
            }

        });

        ScreenAnalitcs.sendScreenEnhanced(getActivity(), "ANALYTICS_KEY_REGISTRO");

        if(privacyPolicies != null)
        	privacyPolicies.setOnClickListener((View view) -> loadPrivacyPolicies());

        if(termsAndConditions != null)
        	termsAndConditions.setOnClickListener((View view) -> loadTermsAndContitions());

        if(tvGoToLogin != null)
            tvGoToLogin.setOnClickListener((View view) -> showLogInView());

        // Fonts are applied to the whole inflated tree, after every text has been set.
        TextViewFunctions.setFontView(activity, (ViewGroup) rootView);

        // The keyboard's Done action runs the same validation and register path as tapping the
        // button.
        passwordEt.setOnEditorActionListener((TextView textView, int actionId, KeyEvent keyEvent) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    registrateBTn.callOnClick();
                    return true;
                }
                return false;
        });

        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On a first view the stores are requested, and the answer arrives through setContent. On
        // a retained instance the layout and spinner are re-applied at the index matching the
        // current country code.
        if (stores == null || stores.size() == 0) {
            cStores.loadStores(null);
        } else {
            changeLayoutByCountry(stores.get(getSelectedSpinnerIndex()), getSelectedSpinnerIndex());
            setListStore(getSelectedSpinnerIndex());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();

        // mActivity is null before onAttach; the host is assumed to be a LandingUIActivity, and
        // each resume resets its toolbar, title, back navigation and, for AUP, its background.
        if (mActivity != null) {
            ((LandingUIActivity) (mActivity)).ocultaToolbar(false);
            ((LandingUIActivity) (mActivity)).setTitle(ApaManager.getInstance().getMetadata().getString("boton_registrate"));
            ((LandingUIActivity) (getActivity())).setNavigationModeBack();
            if (hasAupLanding) {
                ((LandingUIActivity) (mActivity)).setAUPBackground();
            }
        }
    }

    @Override
    public void setPagerPosition(int position) {

    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> content, int operationType, View container) {
        // Only operation type 0 with non-empty content updates the stores. For example, with
        // stores [AR, BR, MX] and code "br", index 1 is used for the layout, the spinner and the
        // language, and both sign-up buttons are enabled.
        if (operationType == 0 && content != null && content.size() > 0) {
            stores = content.get(0);
            changeLayoutByCountry(stores.get(getSelectedSpinnerIndex()), getSelectedSpinnerIndex());
            setListStore(getSelectedSpinnerIndex());
            loginButton.setEnabled(true);
            registrateBTn.setEnabled(true);
            languageFromStore = stores.get(getSelectedSpinnerIndex()).get("language");
        }
        // Runs for every operation type, including empty content.
        hideLoadingImmediately();
    }

    @Override
    public void setErrorInView(BaseRequest response, int operationType, String tabName) {
        // The upper-cased copy is used for the register switch and the resource lookup. The login
        // branch compares the raw error text, so its matches depend on the server's case.
        String error = response.getError().toUpperCase();
        FragmentActivity activity = getActivity();

        // Any error, whatever the operation type, ends the Facebook session and clears the button
        // permissions before a message is chosen.
        closeSession();
        loginButton.clearPermissions();

        switch (operationType) {
            // login request
            case 3:
                // The label is looked up by the upper-cased error name, and it is only shown for
                // invalid credentials, and only when a resource exists.
                String errorLabel = Util.getStringResourceByName(activity, error);
                if (response.getError().equals("EMAIL_OR_PASSWORD_INVALID")) {
                    LoginRegisterReq.clear(activity);
                    if (errorLabel != null) {
                        Toast.makeText(activity, errorLabel, Toast.LENGTH_SHORT).show();
                    }
                } else if (response.getError().equals("USER_NOT_ACTIVATED")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("alert_email_activated"));
                } else if (response.getError().equals("FACEBOOK_EMAIL_EMPTY")) {
                    Toast.makeText(activity, ApaManager.getInstance().getMetadata().getString("imu_erro_login_facebook_email"), Toast.LENGTH_SHORT)
                            .show();
                } else if (response.getError().equals("INVALID_COUNTRY_OR_NULL")) {
                    // This toast goes to the application's current activity rather than to the
                    // fragment's own activity.
                    Util.openToastOnActivity(MyApplication.currentActivity(), ApaManager.getInstance().getMetadata().getString("invalid_country_or_null_msg"));
                } else {
                    Toast.makeText(activity, ApaManager.getInstance().getMetadata().getString("imu_erro_login"), Toast.LENGTH_SHORT).show();
                }
                break;

            // register request
            case 6:
                // Each known code maps to a metadata string of the same name, except the length
                // error, which uses PASSWORD_LENGTH_MUST_MORE_6_CHARACTERS. Unknown codes fall
                // back to ERROR_CREATING_USER.
                switch (error) {
                    case "PASSWORD_REQUIRED": {
                        String errorRequired = ApaManager.getInstance().getMetadata().getString("PASSWORD_REQUIRED");
                        openToast(errorRequired);
                        break;
                    }
                    case "PASSWORD_LENGTH_MUST_BE_BETWEEN_6_AND_50_CHARACTERS": {
                        String errorMore8 = ApaManager.getInstance().getMetadata().getString("PASSWORD_LENGTH_MUST_MORE_6_CHARACTERS");
                        openToast(errorMore8);
                        break;
                    }
                    case "EMAIL_NOT_VALID": {
                        String errorEmailValid = ApaManager.getInstance().getMetadata().getString("EMAIL_NOT_VALID");
                        openToast(errorEmailValid);
                        break;
                    }
                    case "EMAIL_ALREADY_REGISTERED": {
                        String errorEmailRegistered = ApaManager.getInstance().getMetadata().getString("EMAIL_ALREADY_REGISTERED");
                        openToast(errorEmailRegistered);
                        break;
                    }
                    case "ERROR_CREATING_USER": {
                        String errorCreatingUser = ApaManager.getInstance().getMetadata().getString("ERROR_CREATING_USER");
                        openToast(errorCreatingUser);
                        break;
                    }
                    case "UNEXPECTED_ERROR": {
                        String unexpectedError = ApaManager.getInstance().getMetadata().getString("UNEXPECTED_ERROR");
                        openToast(unexpectedError);
                        break;
                    }
                    default: {
                        String errorCreatingUser = ApaManager.getInstance().getMetadata().getString("ERROR_CREATING_USER");
                        openToast(errorCreatingUser);
                        break;
                    }
                }

                // Loading is hidden here only for register errors; the login branch leaves it as
                // it is.
                hideLoadingImmediately();

                break;
        }

    }

    @Override
    public void setContentInView(Object result, int operationType, String tabName) {
        switch (operationType) {
            // register request
            case 6:
                LoginRegisterReq loginRegisterReq = (LoginRegisterReq) result;

                // isFromLanding picks the landing variant of the success handling; the same choice
                // is made for logins below.
                if (loginRegisterReq.isSuccessRegister()) {
                    if (isFromLanding) {
                        mControllerPRofileLoginPost.successRegisterLanding(getActivity(), loginRegisterReq);
                    } else {
                        mControllerPRofileLoginPost.successRegister(getActivity(), loginRegisterReq);
                    }

                    // The subscription is stored before the user data, and in both the register
                    // and login paths.
                    saveSubscription(loginRegisterReq);

                    // Guardamos los datos de usuario en Disco.
                    UserLoggedData data = new UserLoggedData(null, correoEt.getText().toString(),
                            passwordEt.getText().toString(), 1);
                    // Email registrations save the typed email and password with type 1, while
                    // Facebook logins below save only the user id with type 0.
                    UserLoggedData.saveUserLoggedData(getActivity(), data);

                    if (isFromLanding) {
                        PromotionsUtils.callServicePromotion(getActivity(), 1);
                    }

                    // Analitics
                    ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_REGISTRO").addLabelParams("Registro exitoso").doAnalitics(context);

                } else {
                    // The raw response becomes the error code, so setErrorInView's register switch
                    // can map it to a message.
                    loginRegisterReq.setError(loginRegisterReq.getResponse());
                    setErrorInView(loginRegisterReq, operationType, tabName);
                }
                break;

            // login request
            case 3:
                loginRegisterReq = (LoginRegisterReq) result;

                if (loginRegisterReq.isSuccessLogin()) {
                    if (isFromLanding) {
                        mControllerPRofileLoginPost.successRegisterLanding(getActivity(), loginRegisterReq);
                    } else {
                        mControllerPRofileLoginPost.successRegister(getActivity(), loginRegisterReq);
                    }

                    saveSubscription((LoginRegisterReq) loginRegisterReq);

                    // idFacebook is only set by the Facebook success callback, so email-based
                    // login results save no user data here.
                    if (idFacebook != null) {
                        // Guardamos los
                        // datos de usuario en Disco.
                        UserLoggedData data = new UserLoggedData(idFacebook, null, null, 0);
                        UserLoggedData.saveUserLoggedData(getActivity(), data);
                    }

                    if (isFromLanding) {
                        PromotionsUtils.callServicePromotion(getActivity(), 1);
                    }

                    // Analitics
                    ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_REGISTRO").addLabelParams("Registro exitoso").doAnalitics(context);

                } else {
                    // A null profile becomes UNEXPECTED_ERROR, which the login branch of
                    // setErrorInView does not match, so the generic login message is shown;
                    // otherwise the invalid-credentials toast appears.
                    LoginRegisterReq.clear(getActivity());
                    if (loginRegisterReq.profile == null) {
                        loginRegisterReq.setError("UNEXPECTED_ERROR");
                    } else {
                        loginRegisterReq.setError("EMAIL_OR_PASSWORD_INVALID");
                    }

                    setErrorInView(loginRegisterReq, operationType, tabName);
                }

                break;

        }
    }

    /**
     * A fresh register controller is built and stored on every call.
     */
    public ControllerCommon getControllerProfileRegister() {
        cProfileRegister = new ControllerProfileRegister(
                getActivity().getApplicationContext(), this);
        return cProfileRegister;
    }

    public void doRegister() {

        showLoading();

        GeneralLog.d("RegisterFronAnonymousLanding", getStoreSelected(), new Object[0]);

        // countryName stays empty when the lookup gives an empty name, giving the analytics label
        // "Registro/".
        String countryName = "";
        if (!Store.getCountryNameDLA(getStoreSelected()).equals("")
                && Store.getCountryNameDLA(getStoreSelected()) != null) {
            countryName = Store.getCountryNameDLA(getStoreSelected());
        }
        ClickAnalitcs.ANONYMOUS_FROM_REGISTER
                .addCategoryParams(
                        "ANALYTICS_KEY_HOME_FREE")
                .addLabelParams(
                        "Registro/"
                                + countryName.toUpperCase())
                .doAnalitics(getActivity());
        // The landing flag is cleared before the register request; the request sends the email,
        // password, selected store code and current language.
        MyApplication.muestraLanding = false;
        ((ControllerProfileRegister) getControllerProfileRegister()).registerFromAnonymous(
                correoEt.getText().toString(), passwordEt.getText().toString(),
                getStoreSelected(), languageFromStore);

    }

    /**
     * The length is measured after trimming and must be at least 6: "  abcde " trims to 5 and
     * fails with a toast.
     */
    public boolean validatePasswordLength() {
        String password = passwordEt.getText().toString();
        boolean isLenghtPassword = false;
        if(password != null && password.trim().length() > 5){
            isLenghtPassword = true;
        }else{
            Util.openToastOnActivity(getActivity(), ApaManager.getInstance().getMetadata().getString("PASSWORD_LENGTH_MUST_MORE_6_CHARACTERS"));
        }
        return isLenghtPassword;
    }

    /**
     * Any space fails, including the leading or trailing ones the length check trims away, so
     * "abcdef " passes the length check but fails here.
     */
    public boolean isPasswordSpaceFree() {
        if (passwordEt.getText().toString().contains(" ")) {
            Util.openToastOnActivity(getActivity(), ApaManager.getInstance().getMetadata().getString("alert_perfil_password_space_free"));
        }

        return !passwordEt.getText().toString().contains(" ");
    }

    /**
     * Valida que la direccion de correo sea valida.
     */
    public boolean validateEmail() {
        // The platform's email pattern is recompiled on every call and must match the whole input;
        // on a mismatch a toast is shown.
        Pattern pattern;
        Matcher matcher;
        String email = correoEt.getText().toString();

        String EMAIL_PATTERN = Patterns.EMAIL_ADDRESS.pattern();

        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        if (!matcher.matches()) {
            Util.openToastOnActivity(getActivity(), ApaManager.getInstance().getMetadata().getString("EMAIL_NOT_VALID"));
            return false;
        } else {
            return true;
        }
    }


    /**
     * Only the first subscription is used; it gets the profile's preview flag and is saved only
     * when it has an expiration date. With no subscriptions a default MySubscription is saved,
     * unless the fragment is detached.
     */
    private void saveSubscription(LoginRegisterReq result) {
        if (result.profile.subscriptions != null && result.profile.subscriptions.length > 0) {

            MySubscription subscription = result.profile.subscriptions[0];
            subscription.setPreview(result.profile.preview);
            if (subscription.getDtExpiration() != null) {
                subscription.saveSharedPreference(MyApplication.getAppContext());
            }

        } else {
            Activity activity = getActivity();

            if (activity == null) {
                return;
            }

            Context myContext = activity.getApplicationContext();

            if (myContext == null) {
                return;
            }

            MySubscription subscription = new MySubscription();
            subscription.saveSharedPreference(myContext);

        }
    }

    /**
     * Called from setContent, onViewCreated and the spinner listener. It updates the code, stores
     * the language on disk and switches the locale before any texts are read.
     */
    final void changeLayoutByCountry(HashMap<String, String> store, int selectedIndex) {

        store_iso_country_code = store.get("iso_country_code");
        languageFromStore = store.get("language");
        hasAupLanding = ApaManager.getInstance().getMetadata().hasAupLanding();
        DiskUtility.getInstance().setLanguage(languageFromStore);
        Store.changeLang(getActivity(), store_iso_country_code);

        // With an AUP landing, every label is re-read from metadata so it follows the language
        // just applied.
        if (hasAupLanding) {
            ((LandingUIActivity) (mActivity)).setTitle(ApaManager.getInstance().getMetadata().getString("boton_registrate"));
            ((LandingUIActivity) (mActivity)).setAUPBackground();

            loginButton.setText(ApaManager.getInstance().getMetadata().getString("facebook_register"));

            correoEt.setHint(ApaManager.getInstance().getMetadata().getString("email"));
            passwordEt.setHint(ApaManager.getInstance().getMetadata().getString("contrasenia"));
            registrateBTn.setText(ApaManager.getInstance().getMetadata().getString("title_button_cadastrar"));
            termsAndConditions.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("title_register_terms_conditions")));
            privacyPolicies.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("title_register_privacy_policies")));
            tvHaveAccount.setText(ApaManager.getInstance().getMetadata().getString("title_account_already"));
            tvGoToLogin.setText(ApaManager.getInstance().getMetadata().getString("title_account_login"));
            tvLoginHeader.setText(ApaManager.getInstance().getMetadata().getString("txt_aup_select_ct"));

        } else if (!isFromNewLandingRegister) {
            // Without an AUP landing, and when not already on the new-landing register, control is
            // handed to the NEW_REGISTER state with fromLanding set and the country from Store;
            // the spinner is left untouched.
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromLanding", true);
            bundle.putString("countryCode", Store.getCountryCode(context));
            MyApplication.setLandingLogin(false);
            ((LandingUIActivity) mActivity).alteraEstadoEExecuta(LandingUIState.NEW_REGISTER.setBundle(bundle));
            return;
        }

        // Rebuilding the spinner sets initSpinner, so the selection this causes does not send the
        // listener back into this method.
        setListStore(selectedIndex);
    }

    /**
     * The spinner is only rebuilt when both it and a non-empty store list exist; each call
     * installs a new adapter and a new listener.
     */
    private void setListStore(int position) {
        if (spnLoginStores != null && stores != null && stores.size() != 0) {
            boolean adapterEnable = true;
            initSpinner = true;
            String flagMovistar = DiskUtility.getInstance().getValueDataStorage(getActivity(), "operadora");
            // A stored operadora value of "1" (any case) locks the spinner and leaves the wrapper
            // button without a click handler.
            if (flagMovistar != null && flagMovistar.equalsIgnoreCase("1")) {
                adapterEnable = false;
            }

            spnLoginStores.setAdapter(new AdapterSpinner(getActivity(), stores, "country_name", false, controllerRadios.getCountryCode()));

            if (adapterEnable && btnSpinnerLoginStore != null) {
                btnSpinnerLoginStore.setOnClickListener((view) -> spnLoginStores.performClick());
            }

            spnLoginStores.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));

            spnLoginStores.setEnabled(adapterEnable);

            // This selection raises the event that initSpinner tells the listener to ignore.
            spnLoginStores.setSelection(position);
        }
    }

    /**
     * A case-insensitive linear search over stores for the current code. For example, "mx" in [ar,
     * br, mx] gives 2; a null or unknown code gives 0. stores must not be null when a code is set.
     */
    private int getSelectedSpinnerIndex() {
        int index = 0;
        if (store_iso_country_code == null)
            return index;

        for (HashMap<String, String> obj : stores) {
            String code = obj.get("iso_country_code");

            if (store_iso_country_code.equalsIgnoreCase(code))
                return index;
            index++;
        }
        return 0;
    }

    /**
     * Returns the iso_country_code of the spinner's current item. It is empty when there are no
     * stores, no spinner, or the position is not below the list size.
     */
    private String getStoreSelected() {
        String countryCode = "";

        if (stores != null && stores.size() > 0 && spnLoginStores != null) {
            int selected = spnLoginStores.getSelectedItemPosition();
            if (selected < stores.size()) {
                HashMap<String, String> store = stores.get(selected);
                countryCode = store.get("iso_country_code");
            }
        }
        return countryCode;
    }

    private void loadPrivacyPolicies() {
    	NavigationTransactionManager.showPrivacyLegals(getActivity());
    }

    private void loadTermsAndContitions() {
    	NavigationTransactionManager.showTermsAndConditionsLegals(getActivity());
    }

    /**
     * The toast is posted through runOnUiThread, so the method can be called from a non-UI thread.
     */
    private void showTryAgainMessage() {
        loadingView.cancel();
        if (activity != null)
            activity.runOnUiThread(() -> {
                    String tryAgainText = ApaManager.getInstance().getMetadata().getString("imu_connection_error");
                    Toast.makeText(activity, tryAgainText, Toast.LENGTH_LONG).show();
            });
    }

    protected void closeSession() {
        // Only the SDK's current token is cleared; stored user data is left alone.
        if (AccessToken.getCurrentAccessToken() != null) {
            AccessToken.setCurrentAccessToken(null);
        }
    }

    /**
     * Passes the current country code, the fromLanding flag and the language to the MULTI_LOGIN
     * state.
     */
    private void showLogInView() {
        Bundle bundle = new Bundle();
        bundle.putString("countryCode", store_iso_country_code);
        bundle.putBoolean("fromLanding", isFromLanding);
        bundle.putString("lang", languageFromStore);
        ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.MULTI_LOGIN.setBundle(bundle));
    }
}
