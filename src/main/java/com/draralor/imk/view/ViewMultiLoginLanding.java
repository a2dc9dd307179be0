/*
 * A login screen fragment that offers sign-in by phone number, by user and password, by a "360"
 * button, by Facebook and through a register link, with a country spinner that drives which texts
 * and options appear. onCreate builds the Facebook callback plumbing and the two controllers.
 * onCreateView fills the texts from metadata and wires each button to a LandingUIActivity state
 * change. onViewCreated asks ControllerStores for the store list, or reuses a retained one; the
 * answer arrives in setContent, which picks a spinner row and calls changeLayoutByCountry and
 * setListStore. Login and register answers come back through setContentInView or setErrorInView,
 * keyed by idController. The fields store_iso_country_code, languageFromStore, stores and
 * initSpinner are shared by all of these steps.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.activities.BaseActivity;
import com.alrarix.managers.ApaManager;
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
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The controllers report back through the ViewCommon hooks below using an idController value: 0
 * carries the store list, 3 a login result, 6 a register result and 4 a phone number check error.
 */
public class ViewMultiLoginLanding extends ViewCommon {

    /**
     * Created in onCreate, before onCreateView registers the LoginButton callback on it;
     * onActivityResult feeds it results so that callback can fire.
     */
    CallbackManager callbackManager;
    static final String TAG = "ViewMultiLoginLanding";
    /**
     * Read from metadata in onCreateView and read again in changeLayoutByCountry; when it is false
     * after a country change, the screen leaves for the LOGIN_ANONYMOUS state instead of
     * refreshing its texts.
     */
    private boolean hasAupLanding;
    private TextView tvLoginHeader;
    private TextView tvLoginOptions;
    private TextView tvDontHaveAccount;
    private TextView tvGoToRegister;
    /**
     * Comes from the "fromLanding" argument and defaults to false. It is copied into every
     * button's bundle, and it chooses _loginLanding over _login and whether the promotion service
     * is called after a success.
     */
    private boolean isFromLanding;
    private Button buttonLoginCelular;
    private Button buttonLoginUserPass;
    private Button buttonLogin360;
    /**
     * Set in onAttach and cast to LandingUIActivity in onResume, onCreateView and
     * changeLayoutByCountry, so the host activity must be of that type.
     */
    private Activity mActivity;
    private LinearLayout btnSpinnerLoginStore;
    private Spinner spnLoginStores;
    private ControllerStores cStores;
    /**
     * Set to true just before setListStore calls setSelection, so the next onItemSelected call,
     * which comes from that programmatic selection, is swallowed and not treated as a user's
     * choice.
     */
    boolean initSpinner;
    private LoginButton loginButton;

    /**
     * Permisos de acceso a la información de facebook.
     */
    private static final List<String> PERMISSIONS_READ = Arrays.asList(
            "public_profile",
            "email");

    /**
     * Each map is one store with at least the keys "iso_country_code", "language" and
     * "country_name". It is filled from the first list passed to setContent for controller 0, and
     * setRetainInstance(true) lets it outlive the view so onViewCreated can reuse it.
     */
    ArrayList<HashMap<String, String>> stores;
    private ControllerProfileLoginPost controllerRadios;
    private FacebookCallBack facebookCallback;
    /**
     * Starts as controllerRadios.getCountryCode() in onCreateView and is replaced by each
     * changeLayoutByCountry call. getSelectedSpinnerIndex matches it against the stores, and the
     * button bundles read it at click time.
     */
    private String store_iso_country_code;
    /**
     * Null until a store has been applied. It is sent as "lang" by the phone and user-pass buttons
     * and stored as the app language after a successful login.
     */
    private String languageFromStore;
    /**
     * Set only by the Facebook path. When it is non-null after a successful login, it is saved as
     * UserLoggedData.
     */
    private String idFacebook;

    /**
     * The LoginButton callback calls onFBAssociate on success and onError on failure; the instance
     * built in onCreate leaves onAPIAssociate empty.
     */
    public interface FacebookCallBack {
        void onError();

        void onFBAssociate(LoginResult result);

        void onAPIAssociate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Keeps fields such as stores and idFacebook across a configuration change, which is what
        // lets onViewCreated skip reloading the stores.
        setRetainInstance(true);
        if (getArguments() != null) {
            isFromLanding = getArguments().getBoolean("fromLanding", false);
        }
        callbackManager = CallbackManager.Factory.create();
        facebookCallback = new FacebookCallBack() {
            @Override
            public void onFBAssociate(final LoginResult loginResult) {

                // The user id is kept so it can be saved once the controller's login answer
                // reaches setContentInView.
                idFacebook = loginResult.getAccessToken()
                        .getUserId();
                // getStoreSelected returns "" and not null when there is no list, no spinner or
                // the position is out of range, so this check passes then and an empty value can
                // be written.
                String storeIsoCountryCode = getStoreSelected();
                if (storeIsoCountryCode != null) {
                    DiskUtility.getInstance().setValueDataStorage(
                            ViewMultiLoginLanding.this.getActivity(), "store_iso_country_code",
                            storeIsoCountryCode);
                }
                // Only the LoginResult is passed; the outcome comes back to case 3 of
                // setContentInView or to setErrorInView.
                controllerRadios.login(null, null, loginResult, false);
            }

            @Override
            public void onError() {
                Toast.makeText(
                        getActivity().getApplicationContext(),
                        ApaManager.getInstance().getMetadata()
                                .getString("imu_erro_login_facebook"),
                        Toast.LENGTH_SHORT).show();
                // Clearing the permissions on the button lets the next tap ask for them again.
                loginButton.clearPermissions();
                MLog.temp("OnError");
            }

            @Override
            public void onAPIAssociate() {

            }

        };

        // A cached SDK token is dropped only when no facebookId was stored. The next line clears
        // the stored id either way, so each visit to this screen starts without a Facebook
        // identity on disk.
        if (DiskUtility.getInstance().getValueDataStorage(getActivity(), "facebookId") == null && AccessToken.getCurrentAccessToken() != null) {
            AccessToken.setCurrentAccessToken(null);
        }
        DiskUtility.getInstance().setValueDataStorage(getActivity(), "facebookId", (String) null);

        // Both controllers take this fragment as the receiver of their callbacks. They must exist
        // before onCreateView, which reads controllerRadios.getCountryCode().
        cStores = new ControllerStores(getActivity().getApplicationContext(),
                this);
        controllerRadios = new ControllerProfileLoginPost(getActivity()
                .getApplicationContext(), this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so onResume and changeLayoutByCountry can reach the host without depending on
        // getActivity().
        this.mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until onAttach has run; otherwise the toolbar, title, back navigation and
        // optional background are reapplied on each resume.
        if (mActivity != null) {
            ((LandingUIActivity) mActivity).ocultaToolbar(false);
            ((LandingUIActivity) mActivity).setTitle(ApaManager.getInstance()
                            .getMetadata().getString("title_login")
            );
            ((LandingUIActivity) mActivity).setNavigationModeBack();
            if (hasAupLanding) {
                ((LandingUIActivity) mActivity).setAUPBackground();
            }
        }
    }

    /**
     * This screen has no menu entry, pager page or primary controller, so these ViewCommon hooks
     * return 0 or null, or do nothing.
     */
    @Override
    public int getMenuItemPosition(boolean b) {
        return 0;
    }

    @Override
    public void setFirstRequest() {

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
    public void setPagerPosition(int i) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Without this forward, the Facebook login activity's result would never reach
        // callbackManager, and neither onSuccess nor onError would run.
        callbackManager.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // All labels set below come from metadata for the current country; changeLayoutByCountry
        // sets them again after a country switch.
        rootView = inflater.inflate(R.layout.multi_login_layout,
                container, false);
        View header_top_multiLogin = rootView
                .findViewById(R.id.header_top_multiLogin);
        btnSpinnerLoginStore = (LinearLayout) rootView
                .findViewById(R.id.btn_spinner_login_store_es);
        spnLoginStores = (Spinner) rootView
                .findViewById(R.id.spinner_paises);
        buttonLoginCelular = (Button) rootView
                .findViewById(R.id.botonLoginCelular);
        String numero_celular = ApaManager.getInstance().getMetadata()
                .getString("inicio_numero_celular");
        buttonLoginCelular.setText(numero_celular);
        buttonLoginUserPass = (Button) rootView
                .findViewById(R.id.botonLoginUserPass);
        String iniciouserpass = ApaManager.getInstance().getMetadata()
                .getString("inicio_user_pass");
        buttonLoginUserPass.setText(iniciouserpass);
        buttonLogin360 = (Button) rootView.findViewById(R.id.botonLogin360);
        String login360 = ApaManager.getInstance().getMetadata()
                .getString("inicio_360");
        // The metadata text is parsed as HTML, so any markup in it is rendered on the button
        // instead of shown as raw text.
        buttonLogin360.setText(Html.fromHtml(login360));
        tvLoginHeader = (TextView) rootView.findViewById(R.id.tvLoginHeader);
        tvLoginHeader.setText(ApaManager.getInstance().getMetadata()
                .getString("txt_aup_select_ct"));
        tvLoginOptions = (TextView) rootView.findViewById(R.id.tvLoginOptions);
        tvLoginOptions.setText(ApaManager.getInstance().getMetadata()
                .getString("txt_aup_select_option"));
        tvDontHaveAccount = (TextView) rootView
                .findViewById(R.id.tvDontHaveAccount);
        tvDontHaveAccount
                .setText(ApaManager.getInstance().getMetadata()
                        .getString("title_not_account_already"));
        tvGoToRegister = (TextView) rootView.findViewById(R.id.tvGoToRegister);
        tvGoToRegister.setText(ApaManager.getInstance().getMetadata()
                .getString("title_account_register"));
        // OR-ing in the underline flag keeps the TextView's existing paint flags.
        tvGoToRegister.setPaintFlags(tvGoToRegister.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);

        // This initial country is what getSelectedSpinnerIndex looks for when the store list
        // arrives.
        store_iso_country_code = controllerRadios.getCountryCode();

        hasAupLanding = ApaManager.getInstance().getMetadata().hasAupLanding();
        GeneralLog.d(TAG, "store_iso_country_code="+store_iso_country_code, new Object[0]);
        // Needs mActivity from onAttach; a host that is not a LandingUIActivity fails at this
        // cast.
        if (hasAupLanding) {
            ((LandingUIActivity) mActivity).setAUPBackground();
        }

        // Each login button builds its bundle when clicked, so the country and language reflect
        // the latest changeLayoutByCountry. The phone and user-pass buttons send countryCode,
        // fromLanding and lang.
        buttonLoginCelular
                .setOnClickListener(v -> {

                    final Bundle bundle = new Bundle();
                    bundle.putString("countryCode", store_iso_country_code);
                    bundle.putBoolean("fromLanding", isFromLanding);
                    bundle.putString("lang", languageFromStore);

                    ClickAnalitcs
                            .LANDING
                            .addActionParams("Inicia sesión")
                            .addLabelParams("número celular")
                            .doAnalitics(context);

                    ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(
                            LandingUIState.LOGIN_CELULAR.setBundle(bundle));

                });
        buttonLoginUserPass.setOnClickListener(v -> {
            /*Case LOGIN_USER_PASS.*/
            final Bundle bundle = new Bundle();
            bundle.putString("countryCode", store_iso_country_code);
            bundle.putBoolean("fromLanding", isFromLanding);
            bundle.putString("lang", languageFromStore);

            ClickAnalitcs
                    .LANDING
                    .addActionParams("Inicia sesión")
                    .addLabelParams("Usuario y contraseña")
                    .doAnalitics(context);

            ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(
                    LandingUIState.LOGIN_USER_PASS.setBundle(bundle));
        });
        // Unlike the other two buttons, this bundle carries no "lang" entry.
        buttonLogin360.setOnClickListener(v -> {
            final Bundle bundle = new Bundle();
            bundle.putString("countryCode", store_iso_country_code);
            bundle.putBoolean("fromLanding", isFromLanding);

            ClickAnalitcs
                    .LANDING
                    .addActionParams("Inicia sesión")
                    .addLabelParams("Claro 360")
                    .doAnalitics(context);

            ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(
                    LandingUIState.LOGIN_360.setBundle(bundle));
        });
        // On a tablet in landscape the top header is hidden; in every other case it stays visible.
        if ((MyApplication.isTablet() && ((context.getResources()
                .getConfiguration().orientation) == Configuration.ORIENTATION_LANDSCAPE))) {
            header_top_multiLogin.setVisibility(View.GONE);
        }

        loginButton = (LoginButton) rootView.findViewById(R.id.fb_login_button);

        // Binding the button to this fragment routes the login result to this fragment's
        // onActivityResult, which hands it to callbackManager.
        loginButton.setFragment(this);

        loginButton.setText(ApaManager.getInstance()
                .getMetadata().getString("facebook_login"));
        loginButton.setReadPermissions(PERMISSIONS_READ);
        loginButton
                .registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {

                                ClickAnalitcs
                                        .LANDING
                                        .addActionParams("Inicia sesión")
                                        .addLabelParams("Facebook")
                                        .doAnalitics(context);

                                // The click is recorded before the result is passed on, so it is
                                // counted even if the later app login fails.
                                facebookCallback.onFBAssociate(loginResult);
                            }

                            @Override
                            public void onCancel() {
                                GeneralLog.e("FacebookFragment:",
                                        "onCancel: ", new Object[0]);
                            }

                            @Override
                            public void onError(FacebookException exception) {
                                // Cancellation only logs, while an SDK error also shows a toast
                                // and clears permissions through facebookCallback.onError.
                                GeneralLog.e("FacebookFragment:",
                                        "FacebookException: " + exception, new Object[0]);
                                facebookCallback.onError();
                            }

                        });

        if (tvGoToRegister != null) {
            tvGoToRegister.setOnClickListener(v -> {
                /*Case REGISTRO_DESDE_ANONIMO.*/

                Bundle bundle = getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putBoolean("fromLogin", true);

                ClickAnalitcs
                        .LANDING
                        .addActionParams("Inicia sesión")
                        .addLabelParams("Registrarte")
                        .doAnalitics(context);

                ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(
                        LandingUIState.REGISTRO_DESDE_ANONIMO.setBundle(bundle));
            });
        }

        // Runs after all views are found, so the custom font reaches every TextView in the
        // inflated tree.
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
        ScreenAnalitcs.sendScreenEnhanced(this.getActivity(), "ANALYTICS_KEY_LOGIN");

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no retained stores, the list is requested and comes back through setContent with id
        // 0. A retained list is applied at once, using the row that matches
        // store_iso_country_code.
        if (stores == null || stores.size() == 0) {
            cStores.loadStores(null);
        } else {
            int selectedSpinnerIndex = getSelectedSpinnerIndex();
            changeLayoutByCountry(stores.get(selectedSpinnerIndex), selectedSpinnerIndex);
            setListStore(selectedSpinnerIndex);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setContent(final ArrayList<ArrayList<HashMap<String, String>>> content,
                           final int idController, final View footerView) {

        // Only controller 0, the store list, is handled; the loading indicator is hidden whatever
        // the id or content.
        switch (idController) {
            case 0:
                // Null or empty content changes nothing, and the login buttons keep their current
                // enabled state.
                if (content != null && content.size() > 0) {
                    this.stores = content.get(0);
                    int selectedSpinnerIndex = getSelectedSpinnerIndex();
                    changeLayoutByCountry(stores.get(selectedSpinnerIndex), selectedSpinnerIndex);
                    setListStore(selectedSpinnerIndex);
                    // The Facebook, phone and user-pass buttons are enabled here once stores
                    // exist; the 360 button's visibility is set in changeLayoutByCountry instead.
                    loginButton.setEnabled(true);
                    buttonLoginCelular.setEnabled(true);
                    buttonLoginUserPass.setEnabled(true);
                    languageFromStore = stores.get(selectedSpinnerIndex).get("language");
                }
                break;
        }
        hideLoadingImmediately();
    }

    @Override
    public void setContentInView(Object content, int idController,
                                 String message) {
        // Case 3 handles a login answer and case 6 a register answer; any other id is ignored
        // here.
        switch (idController) {
            // login
            case 3:
                LoginRegisterReq loginRegisterReq = (LoginRegisterReq) content;
                boolean success = loginRegisterReq.isSuccessLogin();
                if (success) {

                    // The language of the applied store becomes the app language only after the
                    // server accepts the login.
                    DiskUtility.getInstance().setLanguage(languageFromStore);

                    if (isFromLanding) {
                        controllerRadios._loginLanding(getActivity(), loginRegisterReq);
                    } else {
                        controllerRadios._login(loginRegisterReq);
                    }

                    saveSubscription(loginRegisterReq);
                    // Only the Facebook path sets idFacebook, so phone or password logins handled
                    // here store no UserLoggedData.
                    if (idFacebook != null) {
                        UserLoggedData.saveUserLoggedData(getActivity(), new UserLoggedData(idFacebook, null, null, 0));
                    }
                    if (isFromLanding) {
                        PromotionsUtils.callServicePromotion(getActivity(), 1);
                    }

                } else {
                    // Stored login data is cleared, and a code is chosen for setErrorInView. With
                    // a null profile the code is UNEXPECTED_ERROR, which reaches the generic
                    // "imu_erro_login" toast in case 3. Otherwise it is EMAIL_OR_PASSWORD_INVALID,
                    // which gets its own branch there.
                    LoginRegisterReq.clear(getActivity());
                    if (loginRegisterReq.profile == null) {
                        loginRegisterReq.setError("UNEXPECTED_ERROR");
                    } else {
                        loginRegisterReq.setError("EMAIL_OR_PASSWORD_INVALID");
                    }
                    setErrorInView(loginRegisterReq, idController, message);
                }
                break;
            // register
            case 6:
                LoginRegisterReq registerReq = (LoginRegisterReq) content;
                boolean usuarioRegistrado = registerReq.isSuccessRegister();
                if (usuarioRegistrado) {
                    if (isFromLanding) {
                        controllerRadios._loginLanding(getActivity(), registerReq);
                    } else {
                        controllerRadios._login(registerReq);
                    }
                    saveSubscription(registerReq);
                    if (isFromLanding) {
                        PromotionsUtils.callServicePromotion(getActivity(), 1);
                    }
                } else {
                    // The server's response text becomes the error code, which case 6 of
                    // setErrorInView maps to a message.
                    registerReq.setError(registerReq.getResponse());
                    setErrorInView(registerReq, idController, message);
                }
                break;
        }
    }

    @Override
    public void setErrorInView(BaseRequest error, int idController,
                               String message) {
        // The error string must not be null, because it is upper-cased at once.
        String error_string = error.getError();
        String error_upper = error_string.toUpperCase();
        FragmentActivity activity = getActivity();
        // Every error path, whatever its id, first drops the Facebook token and clears the
        // button's permissions.
        closeSession();
        loginButton.clearPermissions();
        switch (idController) {
            // register
            case 6:
                // Codes are compared without regard to case. Any code not listed falls back to the
                // ERROR_CREATING_USER message, the same as that code's own branch.
                if (error_upper.equalsIgnoreCase("PASSWORD_REQUIRED")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("PASSWORD_REQUIRED"));
                } else if (error_upper.equalsIgnoreCase("PASSWORD_LENGTH_MUST_BE_BETWEEN_6_AND_50_CHARACTERS")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("PASSWORD_LENGTH_MUST_MORE_6_CHARACTERS"));
                } else if (error_upper.equalsIgnoreCase("EMAIL_NOT_VALID")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("EMAIL_NOT_VALID"));
                } else if (error_upper.equalsIgnoreCase("EMAIL_ALREADY_REGISTERED")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("EMAIL_ALREADY_REGISTERED"));
                } else if (error_upper.equalsIgnoreCase("ERROR_CREATING_USER")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("ERROR_CREATING_USER"));
                } else if (error_upper.equalsIgnoreCase("UNEXPECTED_ERROR")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("UNEXPECTED_ERROR"));
                } else {
                    openToast(ApaManager.getInstance().getMetadata().getString("ERROR_CREATING_USER"));
                }
                // Only the register case hides the loading indicator here.
                hideLoadingImmediately();
                break;
            // login
            case 3:
                // The upper-cased code is looked up as an Android string resource by name, and a
                // toast is shown only when one exists. The branches below compare the original
                // string with case-sensitive equals.
                String errorResponse = Util.getStringResourceByName(activity, error_upper);
                if (error.getError().equals("EMAIL_OR_PASSWORD_INVALID")) {
                    LoginRegisterReq.clear(activity);
                    if (errorResponse != null) {
                        Toast.makeText(activity, errorResponse, Toast.LENGTH_SHORT).show();
                    }

                } else if (error.getError().equals("USER_NOT_ACTIVATED")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("alert_email_activated"));

                } else if (error.getError().equals("FACEBOOK_EMAIL_EMPTY")) {
                    Toast.makeText(
                            activity,
                            ApaManager.getInstance().getMetadata()
                                    .getString("imu_erro_login_facebook_email"),
                            Toast.LENGTH_SHORT).show();

                } else if (error.getError().equals("INVALID_COUNTRY_OR_NULL")) {

                    // This message is shown on the application's current activity and not on this
                    // fragment's activity.
                    Util.openToastOnActivity(
                            MyApplication.currentActivity(),
                            ApaManager.getInstance().getMetadata()
                                    .getString("invalid_country_or_null_msg")
                    );

                } else {
                    Toast.makeText(
                            activity,
                            ApaManager.getInstance().getMetadata()
                                    .getString("imu_erro_login"),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // phone number check
            case 4:
                // getStoreSelected yields "" when no store is available, which falls through to
                // the generic message. The "MX" and "BR" matches ignore case.
                if (getStoreSelected().equalsIgnoreCase("MX")) {

                    openToast(ApaManager.getInstance().getMetadata().
                            getString("ERROR_INEXISTENT_PHONE_NUMBER_MX")
                    );
                } else if (getStoreSelected().equalsIgnoreCase("BR")) {
                    openToast(ApaManager.getInstance().getMetadata().
                            getString("ERROR_INEXISTENT_PHONE_NUMBER_PT")
                    );
                } else {
                    openToast(ApaManager.getInstance().getMetadata().
                            getString("ERROR_INEXISTENT_PHONE_NUMBER")
                    );
                }
                break;
        }
    }

    /**
     * Only the first subscription is used. It gets the profile's preview flag and is saved only
     * when it has an expiration date. With no subscriptions, a new empty MySubscription is saved
     * instead, unless the fragment is detached or has no application context.
     */
    private void saveSubscription(LoginRegisterReq loginReq) {
        if (loginReq.profile.subscriptions != null && loginReq.profile.subscriptions.length > 0) {
            MySubscription subscription = loginReq.profile.subscriptions[0];
            subscription.setPreview(loginReq.profile.preview);
            if (subscription.getDtExpiration() != null) {
                subscription.saveSharedPreference(getActivity()
                        .getApplicationContext());
            }
        } else {
            Activity activity = getActivity();

            if (activity == null) {
                return;
            }

            Context applicationContext = activity.getApplicationContext();
            if (applicationContext == null) {
                return;
            }
            MySubscription mySubscription = new MySubscription();
            mySubscription.saveSharedPreference(applicationContext);
        }
    }

    /**
     * Reads the ISO code of the spinner's selected row, so it depends on the adapter rows being in
     * the same order as stores.
     */
    private String getStoreSelected() {
        if (stores != null && stores.size() > 0 && spnLoginStores != null) {
            int selectedItemPosition = spnLoginStores.getSelectedItemPosition();
            if (selectedItemPosition < stores.size()) {
                return stores.get(selectedItemPosition).get("iso_country_code");
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Rebuilds the adapter on each call, which changeLayoutByCountry and onViewCreated both do.
     * The clickable wrapper that opens the spinner is wired only when the stored "operadora" value
     * is not "1" (case-insensitive).
     */
    private void setListStore(int selectedIndex) {
        GeneralLog.d(TAG, "setListStore selectedIndex="+selectedIndex, new Object[0]);
        if (spnLoginStores != null) {
            if (stores != null && stores.size() != 0) {
                // Set before setAdapter and setSelection so that exactly one following selection
                // event is swallowed.
                initSpinner = true;
                String operadora = DiskUtility.getInstance().getValueDataStorage(getActivity(), "operadora");
                boolean disabledDropdown = false;
                if (operadora != null && operadora.equalsIgnoreCase("1")) {
                    disabledDropdown = true;
                }

                // The adapter also receives the controller's country code alongside the
                // "country_name" column.
                AdapterSpinner adapterSpinner = new AdapterSpinner(getActivity(), stores, "country_name", false, controllerRadios.getCountryCode());

                spnLoginStores.setAdapter(adapterSpinner);
                if (!disabledDropdown) {
                    if (btnSpinnerLoginStore != null) {
                        btnSpinnerLoginStore.setOnClickListener(view -> spnLoginStores.performClick());
                    }
                }
                spnLoginStores
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(
                                    AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
                                // the first selection comes from setSelection below, not from the user
                                if (initSpinner) {
                                    initSpinner = false;
                                } else {
                                    // The variable named lang holds the row's ISO country code,
                                    // and that code is what requestApa receives.
                                    String lang = stores.get(position).get("iso_country_code");
                                    // A host that is not a BaseActivity gets no metadata request,
                                    // so a user's pick then leaves the layout unchanged.
                                    if (getActivity() instanceof BaseActivity) {
                                        GeneralLog.d(TAG, "Requesting Apa for "+lang, new Object[0]);
                                        showLoading();
                                        ((BaseActivity) getActivity()).requestApa(lang, null, () -> {
                                            GeneralLog.d(TAG, "Successful Apa request for "+lang, new Object[0]);
                                            hideLoadingImmediately();
                                            // Applied only after the metadata request finishes.
                                            // changeLayoutByCountry calls setListStore again,
                                            // which sets initSpinner first, so the resulting
                                            // programmatic selection does not start another
                                            // request.
                                            changeLayoutByCountry(stores.get(position), position);
                                        });
                                    }
                                }

                            }

                            @Override
                            public void onNothingSelected(
                                    AdapterView<?> parent) {
                            }
                        });
                // This selection triggers onItemSelected, which the initSpinner flag set above
                // absorbs.
                spnLoginStores.setSelection(selectedIndex);
            }
        }
    }

    /**
     * Records the store's country and language, stores the language, and switches the Store
     * language. It then decides between refreshing this screen and leaving for LOGIN_ANONYMOUS,
     * and finally rebuilds the spinner at selectedIndex.
     */
    final void changeLayoutByCountry(HashMap<String, String> storeSelected, int selectedIndex) {

        store_iso_country_code = storeSelected.get("iso_country_code");
        languageFromStore = storeSelected.get("language");
        DiskUtility.getInstance().setLanguage(languageFromStore);

        Store.changeLang(this.getActivity(), store_iso_country_code);

        // Read again because the metadata can change with the country, as the spinner path
        // requests new metadata before calling this method.
        hasAupLanding = ApaManager.getInstance().getMetadata().hasAupLanding();
        if (hasAupLanding) {
            ((LandingUIActivity) mActivity).setTitle(
                    ApaManager.getInstance().getMetadata().getString("title_login")
            );
            ((LandingUIActivity) mActivity).setAUPBackground();
            loginButton.setText(ApaManager
                            .getInstance()
                            .getMetadata()
                            .getString("facebook_login")
            );
            buttonLoginCelular.setText(ApaManager
                            .getInstance()
                            .getMetadata()
                            .getString("inicio_numero_celular")
            );
            buttonLoginUserPass.setText(ApaManager
                            .getInstance()
                            .getMetadata()
                            .getString("inicio_user_pass")
            );
            buttonLogin360.setText(Html
                            .fromHtml(ApaManager
                                    .getInstance()
                                    .getMetadata()
                                    .getString("inicio_360"))
            );
            tvLoginHeader
                    .setText(ApaManager.getInstance().getMetadata()
                            .getString("txt_aup_select_ct")
                    );
            tvLoginOptions
                    .setText(ApaManager.getInstance().getMetadata()
                            .getString("txt_aup_select_option")
                    );
            tvDontHaveAccount.setText(ApaManager
                            .getInstance()
                            .getMetadata()
                            .getString("title_not_account_already")
            );
            tvGoToRegister.setText(ApaManager
                            .getInstance()
                            .getMetadata()
                            .getString("title_account_register")
            );
            // The 360 button's visibility is set only in this branch, following the metadata's
            // hasC360Login.
            if (ApaManager.getInstance().getMetadata().hasC360Login()) {
                buttonLogin360.setVisibility(View.VISIBLE);
            } else {
                buttonLogin360.setVisibility(View.GONE);
            }
        } else {

            // The anonymous state gets its country from Store.getCountryCode(context), read after
            // Store.changeLang, and not directly from storeSelected.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isNotNowDisabled", true);
            bundle.putBoolean("fromLanding", true);
            bundle.putString("current_country_landing_ui", Store.getCountryCode(context));
            bundle.putString("countryCode", Store.getCountryCode(context));
            MyApplication.setLandingLogin(false);
            ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(
                    LandingUIState.LOGIN_ANONYMOUS.setBundle(bundle)
            );
        }
        // Runs after either branch, including after the state change to LOGIN_ANONYMOUS.
        setListStore(selectedIndex);
    }

    /**
     * Finds the first store whose ISO code matches store_iso_country_code, ignoring case, and
     * falls back to 0. For example, "mx" against [AR, MX] gives 1, and a null or unmatched code
     * gives 0. Callers must make sure stores is not null.
     */
    private int getSelectedSpinnerIndex() {
        if (store_iso_country_code != null) {
            for (int i = 0; i < stores.size(); i++) {
                String iso = stores.get(i).get("iso_country_code");
                if (iso != null && iso.equalsIgnoreCase(store_iso_country_code)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Clearing the SDK's current token means the next Facebook tap starts a new login instead of
     * reusing the previous session.
     */
    protected void closeSession() {
        if (AccessToken.getCurrentAccessToken() != null) {
            AccessToken.setCurrentAccessToken(null);
        }
    }

    @Override
    public void load(View view, int errorType) {
        /**
         * Ninguna operación extra. Ver
         * {@link #setContentInView(Object, int, String)} y
         * {@link #setErrorInView(BaseRequest, int, String)}
         */
    }
}
