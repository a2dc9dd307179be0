/*
 * A login screen fragment offers a country store picker, phone, user/password, 360 and Facebook
 * login, and a link to registration. On create it builds the Facebook callback manager and two
 * controllers. When the view exists it either reuses the retained store list or asks the store
 * controller to load it; the list comes back through setContent and relabels the screen. Changing
 * the spinner fetches metadata for the new country before relabelling. Login and registration
 * results arrive in setContentInView, and failures are routed to setErrorInView for toasts. The
 * fields store_iso_country_code and languageFromStore carry the chosen store into the bundles for
 * the sub-login screens.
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
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.ControllerStores;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.MySubscriptionController;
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
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ViewMultiLogin extends ViewCommon {

    /**
     * Tag used when logging a successful metadata request after a store change.
     */
    static final String TAG                = ViewMultiLogin.class.getSimpleName();
    /**
     * Read permissions handed to the Facebook login button in onCreateView.
     */
    private static final List<String> PERMISSIONS_READ = Arrays.asList("public_profile", "email");

    /**
     * Container around the spinner; a click on it opens the spinner only when setListStore decides
     * the store list may be shown.
     */
    private LinearLayout btnSpinnerLoginStore;
    private Spinner       spnLoginStores;
    private Button        buttonLoginCelular;
    private Button        buttonLoginUserPass;
    private Button        buttonLogin360;
    //Si el login es en LandingActivity
    private boolean hasAupLanding;
    private TextView      tvLoginHeader;
    private TextView      tvLoginOptions;
    private TextView      tvDontHaveAccount;
    private TextView      tvGoToRegister;
    /**
     * Built in onCreate with this fragment as its view; onCreateView reads its country code, so
     * onCreate must run first. It also performs the Facebook login and the post-login _login step.
     */
    private ControllerProfileLoginPost controllerRadios;
    /**
     * Loads the store list; onViewCreated starts it only when no retained list exists.
     */
    private ControllerStores           cStores;
    /**
     * Each map is read by the keys "iso_country_code", "language" and "country_name". The list is
     * null until the first load, and it survives recreation because the instance is retained.
     */
    ArrayList<HashMap<String, String>> stores;

    /**
     * Set just before setListStore programmatically selects an item, so the first onItemSelected
     * that follows is ignored instead of starting a metadata request.
     */
    boolean initSpinner;
    /**
     * Starts as the controller's country code, then follows the chosen store. It is sent as
     * "countryCode" to sub-login screens and used to find the spinner index.
     */
    private String store_iso_country_code;
    /**
     * The chosen store's "language" value, null until stores load. It is sent as "lang" and
     * written to DiskUtility on a successful login.
     */
    private String languageFromStore;

    // Facebook Login
    private LoginButton loginButton;
    /**
     * Created in onCreate before onCreateView registers the button callback; onActivityResult
     * feeds it so the SDK can deliver login results.
     */
    CallbackManager callbackManager;
    /**
     * Facebook user id from a successful SDK login; after a successful login response it is saved
     * as UserLoggedData.
     */
    private String idFacebook;
    /**
     * Bridge from the SDK callback to this screen's login flow, set in onCreate and called from
     * the button's FacebookCallback.
     */
    private FacebookCallBack facebookCallback;

    /**
     * Host activity captured in onAttach. onStart and onResume skip toolbar work when it is null,
     * but the other casts here assume it is a ResponsiveUIActivity.
     */
    private Activity mActivity;

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int pos) {
        //NOSONAR
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Override
    public void setFirstRequest() {
        //NOSONAR
    }

    @Override
    public void load(View rootView, int scrollVisible) {
        //NOSONAR
    }

    /**
     * Shows the ticker again, undoing the hideTickerView call in onStart.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ControllerUpsellMapping.getInstance().showTickerView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Keeps fields such as stores across configuration changes, which lets onViewCreated skip
        // reloading the list.
        setRetainInstance(true);
        callbackManager = CallbackManager.Factory.create();
        facebookCallback = new FacebookCallBack() {

            @Override
            public void onFBAssociate(LoginResult loginResult) {
                // Remembered so setContentInView can store it once the login response succeeds.
                idFacebook = loginResult.getAccessToken().getUserId();
                String storeSelected = getStoreSelected();
                // getStoreSelected returns an empty string when the list has not loaded, so the
                // value saved here can be empty.
                if (storeSelected != null) {
                    DiskUtility.getInstance().setValueDataStorage(getActivity(), "store_iso_country_code", storeSelected);
                }
                // No user or password, only the Facebook result; the server response is handled in
                // setContentInView.
                controllerRadios.login(null, null, loginResult, false);
            }

            @Override
            public void onError() {
                Toast.makeText(getActivity().getApplicationContext(), ApaManager.getInstance().getMetadata().getString("imu_erro_login_facebook"), Toast.LENGTH_SHORT).show();
                // Drops the requested permissions so the next button press starts fresh.
                loginButton.clearPermissions();
                MLog.temp("OnError");
            }

            @Override
            public void onAPIAssociate() {
                //Falta implementar
            }
        };
        // An SDK token with no stored facebookId is treated as stale and cleared. This check must
        // read the key before the next line blanks it.
        if (DiskUtility.getInstance().getValueDataStorage(getActivity(), "facebookId") == null && AccessToken.getCurrentAccessToken() != null) {
            AccessToken.setCurrentAccessToken(null);
        }
        DiskUtility.getInstance().setValueDataStorage(getActivity(), "facebookId", (String) null);
        // Both controllers get the application context and this fragment as their view.
        cStores = new ControllerStores(getActivity().getApplicationContext(), this);
        controllerRadios = new ControllerProfileLoginPost(getActivity().getApplicationContext(), this);
    }

    /**
     * Receives the outcome of a Facebook button login from the SDK callback registered in
     * onCreateView.
     */
    public interface FacebookCallBack {

        void onFBAssociate(LoginResult loginResult);

        void onError();

        void onAPIAssociate();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for toolbar and background calls that run before or outside getActivity.
        mActivity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook button's result would never reach the callback
        // registered on callbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(mActivity != null) {
            ((ResponsiveUIActivity) mActivity).modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("title_login"));
        }
        // The ticker stays hidden while the login screen is shown.
        ControllerUpsellMapping.getInstance().hideTickerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mActivity != null) {
            ((ResponsiveUIActivity) mActivity).resizeMarginTop(true);
            ((ResponsiveUIActivity) mActivity).ocultaToolbar(true);
            ((ResponsiveUIActivity) mActivity).showMusicIdButton(false);
            ((ResponsiveUIActivity) mActivity).modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("title_login"));
            ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();

            // Reapplies the landing background on each resume when metadata asked for it.
            if (hasAupLanding == true) {
                ((ResponsiveUIActivity) mActivity).setAUPBackground();
            }

            // Closes a keyboard left open by a previous screen.
            this.hideKeyboardIfShowing(mActivity, rootView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and its labels are filled from ApaManager metadata.
        // changeLayoutByCountry sets the same keys again after a store change.
        rootView = inflater.inflate(R.layout.multi_login_layout, container, false);

        //header
        View header = rootView.findViewById(R.id.header_top_multiLogin);
        btnSpinnerLoginStore = (LinearLayout) rootView.findViewById(R.id.btn_spinner_login_store_es);
        // The spinner is filled only later, by setListStore, once stores exist.
        spnLoginStores = (Spinner) rootView.findViewById(R.id.spinner_paises);

        //Botones de Numero de celular
        buttonLoginCelular = (Button) rootView.findViewById(R.id.botonLoginCelular);
        buttonLoginCelular.setText(ApaManager.getInstance().getMetadata().getString("inicio_numero_celular"));

        //Botones de Usuario y Password
        buttonLoginUserPass = (Button) rootView.findViewById(R.id.botonLoginUserPass);
        buttonLoginUserPass.setText(ApaManager.getInstance().getMetadata().getString("inicio_user_pass"));

        //Botones de Login360
        buttonLogin360 = (Button) rootView.findViewById(R.id.botonLogin360);
        // The metadata text is passed through Html.fromHtml so any markup in it is rendered rather
        // than shown raw.
        buttonLogin360.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("inicio_360")));

        //textos
        tvLoginHeader = (TextView) rootView.findViewById(R.id.tvLoginHeader);
        tvLoginHeader.setText(ApaManager.getInstance().getMetadata().getString("txt_aup_select_ct"));
        tvLoginOptions = (TextView) rootView.findViewById(R.id.tvLoginOptions);
        tvLoginOptions.setText(ApaManager.getInstance().getMetadata().getString("txt_aup_select_option"));
        tvDontHaveAccount = (TextView) rootView.findViewById(R.id.tvDontHaveAccount);
        tvDontHaveAccount.setText(ApaManager.getInstance().getMetadata().getString("title_not_account_already"));
        tvGoToRegister = (TextView) rootView.findViewById(R.id.tvGoToRegister);
        tvGoToRegister.setText(ApaManager.getInstance().getMetadata().getString("title_account_register"));
        // Adds the underline flag while keeping the existing paint flags.
        tvGoToRegister.setPaintFlags(tvGoToRegister.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        //Obtenemos el store ISO al que se hará el login
        store_iso_country_code = controllerRadios.getCountryCode();

        // Reads the landing-background flag from the current metadata; changeLayoutByCountry
        // recomputes it after a store switch.
        hasAupLanding = ApaManager.getInstance().getMetadata().hasAupLanding();
        if(hasAupLanding == true){
            ((ResponsiveUIActivity) mActivity).setAUPBackground();
        }

        // This and the next two listeners build the same bundle. Values are read at click time, so
        // a store picked after the view was built is what the next screen receives.
        buttonLoginCelular.setOnClickListener(v -> {
            Bundle bundle=new Bundle();
            bundle.putString("countryCode",store_iso_country_code);
            bundle.putString("lang",languageFromStore);
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.LOGIN_CELULAR.setBundle(bundle));
        });

        buttonLoginUserPass.setOnClickListener(v -> {
            Bundle bundle=new Bundle();
            bundle.putString("countryCode",store_iso_country_code);
            bundle.putString("lang",languageFromStore);
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.LOGIN_USER_PASS.setBundle(bundle));
        });

        buttonLogin360.setOnClickListener(v -> {
            Bundle bundle=new Bundle();
            bundle.putString("countryCode",store_iso_country_code);
            bundle.putString("lang",languageFromStore);
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.LOGIN_360.setBundle(bundle));
        });

        // The header is hidden only on tablets held in landscape.
        if (MyApplication.isTablet() && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            header.setVisibility(View.GONE);
        }

        loginButton = (LoginButton) rootView.findViewById(R.id.fb_login_button);
        // Ties the button to this fragment so the login result comes back through this fragment's
        // onActivityResult.
        loginButton.setFragment(this);
        loginButton.setText(ApaManager.getInstance().getMetadata().getString("facebook_login"));
        loginButton.setReadPermissions(PERMISSIONS_READ);

        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A result without an access token is ignored.
                if (loginResult.getAccessToken() != null) {
                    facebookCallback.onFBAssociate(loginResult);
                }
            }

            @Override
            public void onCancel() {
                // A cancelled Facebook login is only logged; the screen stays as it is.
                GeneralLog.e("FacebookFragment:", "onCancel: ");
            }

            @Override
            public void onError(FacebookException e) {
                GeneralLog.e("FacebookFragment:", "FacebookException: " + e);
                facebookCallback.onError();
            }
        });

        if(tvGoToRegister != null) {
            tvGoToRegister.setOnClickListener(v -> {

                Bundle bundle = new Bundle();
                bundle.putBoolean("fromLogin", true);

                Activity act = getActivity();
                // Registration opens in whichever host is present; any other activity type makes
                // the link do nothing.
                if(act instanceof LandingUIActivity) {
                    ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.REGISTRO_DESDE_ANONIMO.setBundle(bundle));
                } else if (act instanceof ResponsiveUIActivity) {
                    ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.REGISTRO_DESDE_ANONIMO.setBundle(bundle));
                }
            });
        }
        // Applies the custom fonts to every view under the root.
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
        //Analytics
        ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_LOGIN");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears cached subscription data each time the view is created, before any login.
        MySubscriptionController.clearSubscriptionCache(getContext());
        // A retained, non-empty list is reused directly; otherwise a load is started and its
        // result arrives in setContent.
        if (stores != null && stores.size() != 0) {
            changeLayoutByCountry(stores.get(getSelectedSpinnerIndex()), getSelectedSpinnerIndex());
            setListStore(getSelectedSpinnerIndex());
        } else
            cStores.loadStores(null);
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> parentInfo, int requestType, View extraRequestInfo) {
        // Request type 0 carries the store list, and only the first inner list is used. The
        // selected index comes from store_iso_country_code and defaults to 0.
        if (requestType == 0) {
            if (parentInfo != null && parentInfo.size() > 0) {
                stores = parentInfo.get(0);
                changeLayoutByCountry(stores.get(getSelectedSpinnerIndex()), getSelectedSpinnerIndex());
                setListStore(getSelectedSpinnerIndex());
                loginButton.setEnabled(true);
                 buttonLoginCelular.setEnabled(true);
                 buttonLoginUserPass.setEnabled(true);
                 buttonLogin360.setEnabled(true);

                languageFromStore = stores.get(getSelectedSpinnerIndex()).get("language");
            }
        }
        // Runs for every request type, even when no stores came back.
        hideLoadingImmediately();
    }

    @Override
    public void setContentInView(Object contentRequest, int requestType, String flurryError) {
        // Type 3 is checked with isSuccessLogin and type 6 with isSuccessRegister.
        if (requestType == 3) {
            LoginRegisterReq req = (LoginRegisterReq) contentRequest;
            if (req.isSuccessLogin()) {

                // Playback is stopped and the player service released before the session changes
                // to the new user.
                PlayerSwitcher.getInstance().stopRadio(true);
                PlayerSwitcher.getInstance().stopAndRemoveAll();
                PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();

                // Persists the chosen store's language before the controller finishes the login.
                DiskUtility.getInstance().setLanguage(languageFromStore);
                controllerRadios._login(req);
                saveSubscription(req);

                // Set only for a Facebook login, so other logins save no UserLoggedData here.
                if (idFacebook != null) {
                    UserLoggedData userLogged = new UserLoggedData(idFacebook, null, null, 0);
                    UserLoggedData.saveUserLoggedData(getActivity(), userLogged);
                }

            } else {
                // Stored login data is cleared. A response without a profile becomes
                // UNEXPECTED_ERROR, and any other failure becomes EMAIL_OR_PASSWORD_INVALID,
                // before the shared error handler runs.
                LoginRegisterReq.clear(getActivity());
                if (req.profile == null) {
                    req.setError("UNEXPECTED_ERROR");
                } else {
                    req.setError("EMAIL_OR_PASSWORD_INVALID");
                }
                setErrorInView(req, requestType, flurryError);
            }
        } else if (requestType == 6) {
            LoginRegisterReq req = (LoginRegisterReq) contentRequest;
            // Success runs the same player shutdown, _login and subscription saving as login, but
            // sets no language and no Facebook id.
            if (req.isSuccessRegister()) {

                PlayerSwitcher.getInstance().stopRadio(true);
                PlayerSwitcher.getInstance().stopAndRemoveAll();
                PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();

                controllerRadios._login(req);
                saveSubscription(req);
            } else {
                // The server's response text becomes the error code that setErrorInView matches
                // for type 6.
                req.setError(req.getResponse());
                setErrorInView(req, requestType, flurryError);
            }
        }

    }

    @Override
    public void setErrorInView(BaseRequest error, int requestType, String flurryError) {
        // Case 6 compares this upper-cased copy. Case 3 compares the raw getError value exactly
        // and uses the upper-cased copy only as a resource name.
        String errorMessage = error.getError().toUpperCase();
        String resultMsj;
        FragmentActivity activity = getActivity();
        // Every error first clears the SDK token and the button's permissions, whatever the
        // request type.
        closeSession();
        loginButton.clearPermissions();
        switch (requestType) {
            case 6:
                // Known registration codes map to metadata keys of the same name, except the
                // length rule. Any other code falls back to ERROR_CREATING_USER.
                if (errorMessage.equalsIgnoreCase("PASSWORD_REQUIRED"))
                    openToast(ApaManager.getInstance().getMetadata().getString("PASSWORD_REQUIRED"));
                else if (errorMessage.equalsIgnoreCase("PASSWORD_LENGTH_MUST_BE_BETWEEN_6_AND_50_CHARACTERS"))
                    openToast(ApaManager.getInstance().getMetadata().getString("PASSWORD_LENGTH_MUST_MORE_6_CHARACTERS"));
                else if (errorMessage.equalsIgnoreCase("EMAIL_NOT_VALID"))
                    openToast(ApaManager.getInstance().getMetadata().getString("EMAIL_NOT_VALID"));
                else if (errorMessage.equalsIgnoreCase("EMAIL_ALREADY_REGISTERED"))
                    openToast(ApaManager.getInstance().getMetadata().getString("EMAIL_ALREADY_REGISTERED"));
                else if (errorMessage.equalsIgnoreCase("ERROR_CREATING_USER"))
                    openToast(ApaManager.getInstance().getMetadata().getString("ERROR_CREATING_USER"));
                else if (errorMessage.equalsIgnoreCase("UNEXPECTED_ERROR"))
                    openToast(ApaManager.getInstance().getMetadata().getString("UNEXPECTED_ERROR"));
                else
                    openToast(ApaManager.getInstance().getMetadata().getString("ERROR_CREATING_USER"));
                // Only the registration branch hides the loading indicator here.
                hideLoadingImmediately();
                break;
            case 3:
                // A string resource named after the upper-cased code; the invalid-credentials
                // toast is shown only if such a resource exists.
                resultMsj = Util.getStringResourceByName(activity, errorMessage);
                if (error.getError().equals("EMAIL_OR_PASSWORD_INVALID")) {
                    LoginRegisterReq.clear(activity);
                    if (resultMsj != null)
                        Toast.makeText(activity, resultMsj, Toast.LENGTH_SHORT).show();
                } else if (error.getError().equals("USER_NOT_ACTIVATED")) {
                    openToast(ApaManager.getInstance().getMetadata().getString("alert_email_activated"));
                } else if (error.getError().equals("FACEBOOK_EMAIL_EMPTY")) {
                    Toast.makeText(activity, ApaManager.getInstance().getMetadata().getString("imu_erro_login_facebook_emai"), Toast.LENGTH_SHORT).show();
                } else if(error.getError().equals("INVALID_COUNTRY_OR_NULL")) {
                    // This toast goes to the application's current activity rather than this
                    // fragment's host.
                    Util.openToastOnActivity(MyApplication.currentActivity(),
                            ApaManager.getInstance().getMetadata().getString("invalid_country_or_null_msg"));
                } else {
                    Toast.makeText(activity, ApaManager.getInstance().getMetadata().getString("imu_erro_login"), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                // Picks a country-specific message by store ISO. With no store loaded the ISO is
                // empty, so the generic message is used.
                if (getStoreSelected().equalsIgnoreCase("MX"))
                    openToast(ApaManager.getInstance().getMetadata().getString("ERROR_INEXISTENT_PHONE_NUMBER_MX"));
                else if (getStoreSelected().equalsIgnoreCase("BR"))
                    openToast(ApaManager.getInstance().getMetadata().getString("ERROR_INEXISTENT_PHONE_NUMBER_PT"));
                else
                    openToast(ApaManager.getInstance().getMetadata().getString("ERROR_INEXISTENT_PHONE_NUMBER"));
                break;
        }
    }

    private void saveSubscription(LoginRegisterReq response) {
        // Only the first subscription is used, and it is saved only when it has an expiration
        // date. With no subscriptions, an empty MySubscription is saved instead, if an activity is
        // attached.
        if (response.profile.subscriptions != null && response.profile.subscriptions.length > 0) {
            MySubscription mySub = response.profile.subscriptions[0];
            // Copies the profile's preview value onto the subscription before it is saved.
            mySub.setPreview(response.profile.preview);
            if (mySub.getDtExpiration() != null) mySub.saveSharedPreference(MyApplication.getAppContext());
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                Context mctx = activity.getApplicationContext();
                if (mctx != null)
                    new MySubscription().saveSharedPreference(mctx);
            }

        }
    }

    private String getStoreSelected() {
        // Returns the selected store's ISO, or an empty string when there is no list, no spinner,
        // or the position is not below the list size.
        if (stores != null && stores.size() > 0 && spnLoginStores != null) {
            int idx = spnLoginStores.getSelectedItemPosition();
            if(idx < stores.size()) {
                return stores.get(idx).get("iso_country_code");
            }
        }
        return "";
    }

    private void setListStore(int idxToShow) {
        // Without a spinner or stores there is nothing to bind, so the method exits.
        if (spnLoginStores == null || stores == null || stores.size() == 0) {
            return;
        }

        boolean showStoreList = true;
        initSpinner = true;
        // When "operadora" is stored as "1", the container gets no click listener, so tapping it
        // does not open the list.
        String gotituser = DiskUtility.getInstance().getValueDataStorage(getActivity(), "operadora");
        if (gotituser != null && gotituser.equalsIgnoreCase("1"))
            showStoreList = false;

        // The adapter labels items with "country_name" and is given the controller's country code.
        AdapterSpinner adaptador = new AdapterSpinner(getActivity(), stores, "country_name", false, controllerRadios.getCountryCode());
        spnLoginStores.setAdapter(adaptador);
        if (showStoreList && btnSpinnerLoginStore != null) {
            btnSpinnerLoginStore.setOnClickListener(view -> spnLoginStores.performClick());
        }

        spnLoginStores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int idx, long l) {
                // Swallows the callback caused by the setSelection at the end of setListStore.
                if (initSpinner) {
                    // for onItemSelected call on load
                    initSpinner = false;
                    return;
                }
                String iso = stores.get(idx).get("iso_country_code");
                // Only a BaseActivity host can switch stores. The loading indicator is shown, new
                // metadata is requested for the ISO, and the screen is relabelled only in the
                // success callback.
                if (getActivity() instanceof BaseActivity) {
                    showLoading();
                    ((BaseActivity) getActivity()).requestApa(iso, null, () -> {
                        // onSuccess
                        GeneralLog.d(TAG, "Successful Apa request for " + iso);
                        hideLoadingImmediately();
                        // changeLayoutByCountry ends by calling setListStore, which sets
                        // initSpinner again. The selection callback that follows is therefore
                        // swallowed instead of starting another request.
                        changeLayoutByCountry(stores.get(idx), idx);
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Must come after initSpinner is set so the callback it triggers is skipped.
        spnLoginStores.setSelection(idxToShow);
    }

    /**
     * Makes the given store current: its ISO and language become the fields above, the language is
     * persisted, and Store.changeLang switches by ISO. Every label is then reread from metadata
     * and the spinner is rebuilt at idx.
     */
    final void changeLayoutByCountry(HashMap<String, String> storeSelected, int idx) {
        // Actualiza textos de los botones
        store_iso_country_code = storeSelected.get("iso_country_code");

        languageFromStore = storeSelected.get("language");
        DiskUtility.getInstance().setLanguage(languageFromStore);
        Store.changeLang(getActivity(), store_iso_country_code);
        // Recomputed because the metadata may now belong to another country.
        hasAupLanding = ApaManager.getInstance().getMetadata().hasAupLanding();

        loginButton.setText(ApaManager.getInstance().getMetadata().getString("facebook_login"));
        buttonLoginCelular.setText(ApaManager.getInstance().getMetadata().getString("inicio_numero_celular"));
        buttonLoginUserPass.setText(ApaManager.getInstance().getMetadata().getString("inicio_user_pass"));
        buttonLogin360.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("inicio_360")));
        tvLoginHeader.setText(ApaManager.getInstance().getMetadata().getString("txt_aup_select_ct"));
        tvLoginOptions.setText(ApaManager.getInstance().getMetadata().getString("txt_aup_select_option"));
        tvDontHaveAccount.setText(ApaManager.getInstance().getMetadata().getString("title_not_account_already"));
        tvGoToRegister.setText(ApaManager.getInstance().getMetadata().getString("title_account_register"));

        // Chooses between the landing background and the CM background from the fresh flag.
        if(hasAupLanding == true) {
            ((ResponsiveUIActivity) mActivity).setAUPBackground();
        }else {
            ((ResponsiveUIActivity) mActivity).setCMBackground();
        }

        // The 360 button is shown only when the current metadata enables it.
        if(ApaManager.getInstance().getMetadata().hasC360Login()) {
            buttonLogin360.setVisibility(View.VISIBLE);
        } else {
            buttonLogin360.setVisibility(View.GONE);
        }

        ((ResponsiveUIActivity) mActivity).modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("title_login"));
        // Actualiza spinner
        setListStore(idx);
    }


    /**
     * Returns the first store whose ISO matches store_iso_country_code, ignoring case, and 0
     * otherwise. For stores [AR, MX, BR] and ISO "mx" the result is 1. Callers must ensure stores
     * is not null.
     */
    private int getSelectedSpinnerIndex() {
        int res = 0;
        if (store_iso_country_code != null) {
            for (int i = 0; i < stores.size(); i++) {
                String iso = stores.get(i).get("iso_country_code");
                if (iso != null && iso.equalsIgnoreCase(store_iso_country_code)) {
                    res = i;
                    break;
                }
            }

        }

        return res;
    }

    /**
     * Drops the SDK's current Facebook token, if any, so a failed login does not leave a session
     * behind.
     */
    protected void closeSession() {
        if (AccessToken.getCurrentAccessToken() != null) {
            AccessToken.setCurrentAccessToken(null);
        }
    }

    @Override
    public int getMenuItemPosition(boolean clearAll) {
        return 0;
    }
}
