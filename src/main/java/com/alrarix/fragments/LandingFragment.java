/*
 * Shows a country-specific landing web page in a WebView and exposes this fragment to the page's
 * JavaScript as "Android", so page buttons call the annotated methods. Those methods record click
 * analytics, then either start a login through a controller or tell the hosting LandingUIActivity
 * to switch to another LandingUIState with a Bundle of extras. Startup runs onViewCreated, then
 * validateAPAbyCountry, which waits for ApaManager metadata for the country, then
 * initWebViewAndControllers, which builds the URL, loads the page and installs the controllers.
 * The metadata flag hasAupLanding chooses between two routes in most handlers. Choosing a country
 * in the dialog returns through onActivityResult and repeats validation, while the phone-number
 * path sends an SMS login request whose callback opens the code screen.
 */
package com.alrarix.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alrarix.activities.BaseActivity;
import com.alrarix.dialogs.CountriesDialog;
import com.alrarix.exceptions.InvalidCodeException;
import com.alrarix.exceptions.InvalidLoginMaxAttemptsReached;
import com.alrarix.exceptions.UserNotActiveException;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.LoginByMSISDNTask;
import com.alrarix.models.StoreUrl;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.LandingUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerLandingActivity;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.interfaces.SMSReceiverCallback;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.IContentGson;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

public class LandingFragment extends SmsAbstractFragment {

    private static final String TAG = "LandingFragment";
    /**
     * Bundle key for baseURL in onSaveInstanceState.
     */
    private static final String BASE_URL = "landingURL";
    /**
     * Bundle key for country in onSaveInstanceState.
     */
    private static final String COUNTRY = "country";
    /**
     * Extra key that redirectToPincode sets to true when it hands off to a payment state.
     */
    public static final String lPinCode = "landingPinCode";

    /**
     * Created in onCreateView but configured only in loadWebView, after metadata and connectivity
     * checks pass.
     */
    WebView webView;
    FrameLayout flContent;
    /**
     * Holds the one-reload flag, so the same instance must be attached and reset with init before
     * each load.
     */
    private MyWebViewClient client;
    /**
     * Full URL built by loadWebView; MyWebViewClient compares started URLs against it.
     */
    String landingURL;
    /**
     * A value restored from saved state is replaced by the metadata URL in
     * initWebViewAndControllers before loadWebView reads it.
     */
    String baseURL;
    /**
     * ISO country code from arguments, saved state or the country dialog; it sets the language,
     * selects metadata and becomes the ct query parameter.
     */
    String country;

    /**
     * Product id passed to smartLogin or put in the "product" extra by the month and provision
     * flows.
     */
    private String id_month = "39";
    /**
     * Last number the page submitted; makeSMSRequest and the SMS callback both read this field.
     */
    private String phoneNumber = "";
    /**
     * Read from metadata before initWebViewAndControllers runs, so it is set before the page can
     * call any handler.
     */
    private boolean hasAupLanding;

    /**
     * From "extra_index"; getInt gives 0 when it is absent, and 0 leaves goToSlide out of the URL.
     */
    private int goToSlide;
    /**
     * Kept from onAttach so loadWebView can show the connection dialog.
     */
    private Activity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_landing, container, false);
        webView = rootView.findViewById(R.id.webContent);
        flContent=rootView.findViewById(R.id.fl_content);
        // The client is built once per view and reused by every loadWebView call.
        client = new MyWebViewClient(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state takes precedence over arguments; the getString default keeps the field's
        // current value if a key is missing.
        if (savedInstanceState != null) {
            baseURL = savedInstanceState.getString(BASE_URL, baseURL);
            country = savedInstanceState.getString(COUNTRY, country);
        } else if (getArguments() != null) {
            Bundle extras = getArguments();

            country = extras.getString("extra_country");
            goToSlide = extras.getInt("extra_index");
        }
        // Runs on every view creation, and on success it leads to loadWebView, which lowercases
        // country, so one of the two bundles must supply it.
        validateAPAbyCountry();
    }

    private void initWebViewAndControllers() {
        // Metadata is initialized for the current country at this point, because
        // validateAPAbyCountry calls this only after that check or request.
        baseURL = ApaManager.getInstance().getMetadata().getParamComerciales().getLandingDefaultURL();
        loadWebView(baseURL, country);
        initController();
        // loginHEorAnonymous casts secondaryController to ControllerProfileLoginPost, and this
        // assignment is what makes that cast hold.
        secondaryController = new ControllerProfileLoginPost(context, this);
        // Uses hasAupLanding, which is already set before this method is called.
        updateBackgroundImage();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
    private void loadWebView(String baseURL, String country) {
        // Without a connection the WebView is left unconfigured, and the dialog's retry calls this
        // method again with the same baseURL and country.
        if (!Connectivity.hasConnection(MyApplication.getAppContext())) {
            showErrorConnectionDialog(mActivity, this);
            return;
        }

        // Example: baseURL "B", country "MX" and goToSlide 2 give "B?ct=mx&goToSlide=2"; with
        // goToSlide 0 the result is "B?ct=mx".
        country = country.toLowerCase();
        if (goToSlide > 0) {
            landingURL = baseURL + "?ct=" + country + "&goToSlide=" + String.valueOf(goToSlide);
        } else {
            landingURL = baseURL + "?ct=" + country;
        }


        GeneralLog.d(TAG, "loadWebView: " + landingURL);

        webView.setWebViewClient(client);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even if stale, and uses the network only
        // for resources not in the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        // Together with the listener that returns true, this consumes long presses so no selection
        // or context menu appears.
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT); // set the color to transparent
        webView.setOnLongClickListener(v -> true);

        webView.setLayerType(WebView.LAYER_TYPE_NONE, null);
        // Page scripts reach this fragment as window.Android; only methods annotated with
        // @JavascriptInterface are callable from them.
        webView.addJavascriptInterface(this, "Android");

        // Re-arms the one-time reload before each new load, including retries from the error
        // dialog.
        client.init();
        webView.loadUrl(landingURL);
    }


    @JavascriptInterface
    public void redirectToCountyChooser(String index, String ANALYTICS_KEY_ACTION_BANNER) {
        // Analytics are sent only when both arguments are non-empty; the dialog opens either way.
        GeneralLog.d(TAG, "redirectToCountyChooser");

        if (index != null && !index.equals("") && ANALYTICS_KEY_ACTION_BANNER != null && !ANALYTICS_KEY_ACTION_BANNER.equals("")) {
            ClickAnalitcs.LANDING
                    .addActionParams("ANALYTICS_KEY_ACTION_BANNER", index)
                    .addLabelParams(ANALYTICS_KEY_ACTION_BANNER)
                    .doAnalitics(getActivity());
        }

        CountriesDialog countriesDialog = new CountriesDialog();
        // Request code 89 is the one onActivityResult checks, so the chosen country comes back
        // there.
        countriesDialog.setTargetFragment(this, 89);
        countriesDialog.setCloseButtonVisible(false);
        // Uses the inherited activity field, which must be a FragmentActivity for this cast.
        countriesDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), CountriesDialog.TAG);
    }

    @JavascriptInterface
    public void redirectLoginByMSISDN(String index, String ANALYTICS_KEY_ACTION_BANNER) {
        // On mobile data a controller login is tried; otherwise the landing-login flag is cleared
        // and the host moves to REGISTER_AUP.
        GeneralLog.d(TAG, "redirectToLoginByMSISDN");

        if (index != null && !index.equals("") && ANALYTICS_KEY_ACTION_BANNER != null && !ANALYTICS_KEY_ACTION_BANNER.equals("")) {
            ClickAnalitcs.LANDING
                    .addActionParams("ANALYTICS_KEY_ACTION_BANNER", index)
                    .addLabelParams(ANALYTICS_KEY_ACTION_BANNER)
                    .doAnalitics(getActivity());
        }

        if (Connectivity.hasConnectionMobile(MyApplication.getAppContext())) {
            loginHEorAnonymous(false, index);
        } else {
            MyApplication.setLandingLogin(false);
            ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.REGISTER_AUP);
        }
    }

    @JavascriptInterface
    public void redirectLoginByMSISDN(String index, String phoneNumber, String ANALYTICS_KEY_ACTION_BANNER) {
        // The page selects this overload by passing three arguments; analytics need only index and
        // always use the ANALYTICS_KEY_ACTION_CONFIRM label.
        GeneralLog.d(TAG, "redirectToLoginByMSISDN-1");

        if (index != null && !index.equals("")) {
            ClickAnalitcs.LANDING
                    .addActionParams("ANALYTICS_KEY_ACTION_BANNER", index)
                    .addLabelParams("ANALYTICS_KEY_ACTION_CONFIRM")
                    .doAnalitics(getActivity());
        }

        // isValidPhoneNumber has already shown a toast when it returns false.
        if(!isValidPhoneNumber(phoneNumber)) return;
        smsDialogShow();
        // Stored before makeSMSRequest, which reads the field rather than a parameter, and before
        // the SMS callback can fire.
        this.phoneNumber = phoneNumber;
        this.makeSMSRequest();
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void redirectToLogin(String index, String ANALYTICS_KEY_ACTION_BANNER) {
        GeneralLog.d(TAG, "redirectToLogin");

        if (index != null && !index.equals("") && ANALYTICS_KEY_ACTION_BANNER != null && !ANALYTICS_KEY_ACTION_BANNER.equals("")) {
            ClickAnalitcs.LANDING
                    .addActionParams("ANALYTICS_KEY_ACTION_BANNER", index)
                    .addLabelParams(ANALYTICS_KEY_ACTION_BANNER)
                    .doAnalitics(getActivity());
        }
        // With hasAupLanding, mobile data tries a controller login and other connections go to
        // MULTI_LOGIN; without it the host moves to NEW_LANDING with the country under two keys.
        if (hasAupLanding) {
            if (Connectivity.hasConnectionMobile(MyApplication.getAppContext())) {
                loginHEorAnonymous(false, index);
            } else {
                Bundle extras = new Bundle();
                extras.putBoolean("fromLanding", true);
                ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.MULTI_LOGIN.setBundle(extras));
            }
        } else {
            Bundle extras = new Bundle();
            extras.putBoolean("isNotNowDisabled", true);
            extras.putBoolean("fromLanding", true);
            extras.putString("index", index);
            extras.putString("current_country_landing_ui", country);
            extras.putString("countryCode", country);
            extras.putString("index", index);
            MyApplication.setLandingLogin(false);
            ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.NEW_LANDING.setBundle(extras));
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void redirectToAnonymousHome(String index, String ANALYTICS_KEY_ACTION_BANNER) {
        GeneralLog.d(TAG, "redirectToAnonymousHome");

        if (index != null && !index.equals("") && ANALYTICS_KEY_ACTION_BANNER != null && !ANALYTICS_KEY_ACTION_BANNER.equals("")) {
            ClickAnalitcs.LANDING
                    .addActionParams("ANALYTICS_KEY_ACTION_BANNER", index)
                    .addLabelParams(ANALYTICS_KEY_ACTION_BANNER)
                    .doAnalitics(getActivity());
        }
        // Asks for an anonymous login whatever the connection type; failures are routed by the
        // error callback in loginHEorAnonymous.
        loginHEorAnonymous(true, index);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void redirectToRegister() {
        // No analytics here; hasAupLanding picks REGISTRO_DESDE_ANONIMO, otherwise NEW_REGISTER
        // with the country.
        GeneralLog.d(TAG, "redirectToRegister");

        Bundle extras = new Bundle();
        if (hasAupLanding) {
            extras.putBoolean("fromLanding", true);
            ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.REGISTRO_DESDE_ANONIMO.setBundle(extras));
        } else {
            extras.putBoolean("fromLanding", true);
            extras.putString("countryCode", country);
            MyApplication.setLandingLogin(false);
            ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.NEW_REGISTER.setBundle(extras));
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void redirectToBuyWeek(String index, String ANALYTICS_KEY_ACTION_BANNER) {
        // Shows loading before the analytics and routing; this method never hides it.
        showLoading();

        if (index != null && !index.equals("") && ANALYTICS_KEY_ACTION_BANNER != null && !ANALYTICS_KEY_ACTION_BANNER.equals("")) {
            ClickAnalitcs.LANDING
                    .addActionParams("ANALYTICS_KEY_ACTION_BANNER", index)
                    .addLabelParams(ANALYTICS_KEY_ACTION_BANNER)
                    .doAnalitics(getActivity());
        }
        GeneralLog.d(TAG, "redirectToBuyWeek");

        Bundle extras = new Bundle();
        // Mobile data goes straight to smartLogin with product "38"; other connections pass the
        // same product to PAYMENT_REGISTER_BUY.
        if (Connectivity.hasConnectionMobile(MyApplication.getAppContext())) {
            new ControllerLandingActivity(MyApplication.getAppContext()).smartLogin("38", false);
        } else {
            extras.putSerializable("product", "38");
            extras.putBoolean("fromLanding", true);
            ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.PAYMENT_REGISTER_BUY.setBundle(extras));
        }
    }

    /**
     * Same routing as redirectToBuyWeek, but the product comes from id_month.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void redirectToBuyMonth(String index, String ANALYTICS_KEY_ACTION_BANNER) {
        showLoading();

        if (index != null && !index.equals("") && ANALYTICS_KEY_ACTION_BANNER != null && !ANALYTICS_KEY_ACTION_BANNER.equals("")) {
            ClickAnalitcs.LANDING
                    .addActionParams("ANALYTICS_KEY_ACTION_BANNER", index)
                    .addLabelParams(ANALYTICS_KEY_ACTION_BANNER)
                    .doAnalitics(getActivity());
        }
        GeneralLog.d(TAG, "redirectToBuyMonth");
        if (Connectivity.hasConnectionMobile(MyApplication.getAppContext())) {
            new ControllerLandingActivity(MyApplication.getAppContext()).smartLogin(id_month, false);
        } else {
            Bundle extras = new Bundle();
            extras.putSerializable("product", id_month);
            extras.putBoolean("fromLanding", true);
            ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.PAYMENT_REGISTER_BUY.setBundle(extras));
        }
    }

    /**
     * This method handles redirect to an unlimited plan
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void redirectToBuyUnlimited(String index, String ANALYTICS_KEY_ACTION_BANNER) {
        // Skips the connectivity check and always moves to NEW_REGISTER with the
        // IS_LANDING_UNLIMITED flag set.
        showLoading();

        if (index != null && !index.equals("") && ANALYTICS_KEY_ACTION_BANNER != null && !ANALYTICS_KEY_ACTION_BANNER.equals("")) {
            ClickAnalitcs.LANDING
                    .addActionParams("ANALYTICS_KEY_ACTION_BANNER", index)
                    .addLabelParams(ANALYTICS_KEY_ACTION_BANNER)
                    .doAnalitics(getActivity());
        }
        GeneralLog.d(TAG, "redirectToBuyUnlimited");

        Bundle extras = new Bundle();
        extras.putString("countryCode", country);
        extras.putBoolean("IS_LANDING_UNLIMITED", true);
        ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.NEW_REGISTER.setBundle(extras));
    }

    /**
     * This method handles phone number provision flow
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void redirectProvisionUser(String ANALYTICS_KEY_ACTION_BANNER, String index) {
        showLoading();

        // Arguments come in the reverse order of the other handlers: the first is sent as the
        // action value and the second as the label.
        if (ANALYTICS_KEY_ACTION_BANNER != null && !ANALYTICS_KEY_ACTION_BANNER.equals("") && index != null && !index.equals("")) {
            ClickAnalitcs.LANDING
                    .addActionParams("ANALYTICS_KEY_ACTION_BANNER", ANALYTICS_KEY_ACTION_BANNER)
                    .addLabelParams(index)
                    .doAnalitics(getActivity());
        }
        GeneralLog.d(TAG, "redirectProvisionUser");
        if (Connectivity.hasConnectionMobile(MyApplication.getAppContext())) {
            // Same call as the month purchase, but the second argument is true.
            new ControllerLandingActivity(MyApplication.getAppContext()).smartLogin(id_month, true);
        } else {
            // fromProvision marks the flow; without hasAupLanding the host asks for number
            // confirmation, otherwise it opens PAYMENT_REGISTER_BUY.
            Bundle extras = new Bundle();
            extras.putBoolean("fromLanding", true);
            extras.putBoolean("fromProvision", true);
            extras.putSerializable("product", id_month);
            if (!hasAupLanding) {
                ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.PAYMENT_NUMBER_CONFIRMATION.setBundle(extras));
            } else {
                ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.PAYMENT_REGISTER_BUY.setBundle(extras));
            }
        }
    }


    @SuppressWarnings("unused")
    @JavascriptInterface
    public void redirectToPincode() {
        GeneralLog.d(TAG, "redirectToPincode");
        Bundle extras;
        if (Connectivity.hasConnectionMobile(MyApplication.getAppContext())) {
            // On mobile data smartLogin is called without a product id; otherwise the lPinCode
            // extra tells the next state to ask for a PIN.
            new ControllerLandingActivity(MyApplication.getAppContext()).smartLogin(null, false);
        } else {
            extras = new Bundle();
            extras.putBoolean(lPinCode, true);
            extras.putBoolean("fromLanding", true);
            if (!hasAupLanding) {
                ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.PAYMENT_NUMBER_CONFIRMATION.setBundle(extras));
            } else {
                ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.PAYMENT_REGISTER_BUY.setBundle(extras));
            }
        }
    }

    /**
     * Installs a response callback on secondaryController and then starts smartLogin; index is
     * captured only for the error route.
     */
    private void loginHEorAnonymous(boolean loginAnonymous, String index) {
        secondaryController.setIContentGson(new IContentGson() {
            @Override
            public void setContentInView(Object res, int reqTag, String url) {
                try {
                    GeneralLog.d(TAG, reqTag);
                    // The store, language, login method and token are saved before the success
                    // check, so they persist even when isSuccessLogin is false.
                    LoginRegisterReq lReq = (LoginRegisterReq) res;
                    DiskUtility.getInstance().setLanguage(lReq.getStore().isoCountryCode);
                    Store store = lReq.getStore();
                    store.saveSharedPreference(context);
                    store.setCurrentLang(context);
                    lReq.saveLoginMethodSelected(context);
                    LoginRegisterReq.setToken(context, lReq.getToken());

                    // Only a successful login leaves the landing; a failure is just logged and the
                    // page stays.
                    if (lReq.isSuccessLogin()) {
                        ControllerCommon.clearDownloadMusic(lReq);
                        MyApplication.setFirstLogin(true);
                        PromotionsUtils.goStartActivity(getActivity());
                        GeneralLog.d(TAG, "Success Login");
                    } else {
                        GeneralLog.d(TAG, "Failure Login");
                    }
                } catch (Exception e) {
                    GeneralLog.e(e);
                }
            }

            @Override
            public void setErrorInView(BaseRequest baseRequest, int reqTag, String url) {
                // This error shows a metadata message on the current activity and changes no
                // state; every other error routes to a login screen.
                if (baseRequest.getError().contains("INVALID_COUNTRY_OR_NULL")) {//Country no soportado
                    Util.openToastOnActivity(MyApplication.currentActivity(), ApaManager.getInstance().getMetadata().getString("invalid_country_or_null_msg"));
                    GeneralLog.d(TAG, "ErrorInView");
                    GeneralLog.d(TAG, "Request URL: " + url);
                    GeneralLog.d(TAG, "Error: " + baseRequest.getError());
                } else {
                    Bundle extras = new Bundle();
                    // Mirrors redirectToLogin: MULTI_LOGIN with hasAupLanding, otherwise
                    // LOGIN_ANONYMOUS with the country and index.
                    if (hasAupLanding) {
                        extras.putBoolean("fromLanding", true);
                        ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.MULTI_LOGIN.setBundle(extras));
                    } else {
                        extras.putBoolean("isNotNowDisabled", true);
                        extras.putBoolean("fromLanding", true);
                        extras.putString("index", index);
                        extras.putString("current_country_landing_ui", country);
                        MyApplication.setLandingLogin(false);
                        ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.LOGIN_ANONYMOUS.setBundle(extras));
                    }
                }
            }
        });
        ((ControllerProfileLoginPost) secondaryController).smartLogin(loginAnonymous);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only the country dialog's request code with RESULT_OK is handled; a cancelled dialog
        // leaves the country unchanged.
        if (requestCode == 89 && resultCode == Activity.RESULT_OK) {
            StoreUrl storeUrl = intent.getExtras().getParcelable(StoreUrl.ID);
            // A result without a StoreUrl extra is ignored.
            if (storeUrl != null) {
                country = storeUrl.getIso_country_code();
                ClickAnalitcs.LOGIN
                        .addActionParams("ANALYTICS_KEY_ACTION_COUNTRY_SELECTOR")
                        .addLabelParams(Store.getCountryNameDLA(country))
                        .doAnalitics(getActivity());
                // Validating again for the new country reloads metadata if needed, rebuilds the
                // URL with the new ct value and replaces the controllers.
                validateAPAbyCountry();
            }
        }
    }

    private void loadReceivedSMSFragment(String phoneNumber, String code) {
        // Does nothing unless the host is a LandingUIActivity; a null code tells the next screen
        // that no SMS code was read.
        if (getActivity() instanceof LandingUIActivity) {
            Bundle extras = new Bundle();
            extras.putString("phoneNumber", phoneNumber);
            extras.putString("confirmationCode", code);
            extras.putString("country", this.country);
            ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.RECEIVED_SMS_CODE.setBundle(extras));
        }
    }

    private void validateAPAbyCountry() {
        // Language is switched before the metadata check, so it changes even when metadata must be
        // fetched first.
        DiskUtility.getInstance().setLanguage(country);
        Store.changeLang(getActivity(), country);
        // Already-loaded metadata for this country starts the page at once; otherwise it is
        // fetched and setup runs in the callback.
        if (ApaManager.getInstance().isInitialized(country)) {
            GeneralLog.d(TAG, "Apa is already initialized with countryCode " + country);
            hasAupLanding = ApaManager.getInstance().getMetadata().hasAupLanding();
            initWebViewAndControllers();
        } else {
            // If the host is not a BaseActivity and metadata is not ready, nothing loads and the
            // WebView stays unconfigured.
            if (getActivity() instanceof BaseActivity) {
                GeneralLog.d(TAG, "Requesting Apa again for " + country);
                //reiniciar apa
                showLoading();
                ((BaseActivity) getActivity()).requestApa(country, null, () -> {
                    GeneralLog.d(TAG, "Apa refetched for " + country);
                    hasAupLanding = ApaManager.getInstance().getMetadata().hasAupLanding();
                    initWebViewAndControllers();
                    hideLoadingImmediately();
                });
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onViewCreated; baseURL is then replaced from metadata before use.
        outState.putString(BASE_URL, baseURL);
        outState.putString(COUNTRY, country);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Every resume casts the host to LandingUIActivity and calls ocultaToolbar(true), so the host
     * must be that class.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((LandingUIActivity) getActivity()).ocultaToolbar(true);
    }

    @Override
    public void onDestroy() {
        // Passing true also deletes the on-disk cache files, so the cache kept by
        // LOAD_CACHE_ELSE_NETWORK does not outlive this fragment.
        webView.clearCache(true);
        super.onDestroy();
    }

    private void showErrorConnectionDialog(Activity activity, ViewCommon viewCommon) {
        // One callback finishes the given activity and the other retries loadWebView with the
        // current baseURL and country.
        Dialog dialog = DialogCustom.dialogGenericError(activity, () -> {
            activity.finish();
        }, () -> {
            loadWebView(baseURL, country);
        });
        // dialogGenericError can return null, in which case no dialog is shown.
        if (dialog != null)
            dialog.show();
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void sendScreenAnalitics(String screenName) {
        // Any non-null name sends the same fixed screen key; the name's value is not forwarded.
        if (screenName != null) {
            ScreenAnalitcs.sendScreenEnhanced(getActivity(), "ANALYTICS_KEY_BANNER_LANDING");
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void sendAnalitics(String index, String ANALYTICS_KEY_ACTION_BANNER) {
        // Nulls become empty strings so the event is always sent, unlike the redirect handlers,
        // which skip analytics on empty input.
        if (index == null) {
            index = "";
        }

        if (ANALYTICS_KEY_ACTION_BANNER == null) {
            ANALYTICS_KEY_ACTION_BANNER = "";
        }

        ClickAnalitcs.LANDING
                .addActionParams("ANALYTICS_KEY_ACTION_BANNER", index)
                .addLabelParams(ANALYTICS_KEY_ACTION_BANNER)
                .doAnalitics(getActivity());
    }

    /**
     * Reloads the landing page once unless its exact URL was seen starting, reveals the view when
     * loading completes and hides it on main-frame errors.
     */
    class MyWebViewClient extends WebViewClient {
        private boolean shouldReload = true;
        private ViewCommon viewCommon;

        MyWebViewClient(ViewCommon viewCommon) {
            this.viewCommon = viewCommon;
        }

        public void init() {
            shouldReload = true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Seeing the exact landingURL start cancels the pending reload, so a normal load
            // finishes without reloading.
            if (landingURL.equals(url)) {
                shouldReload = false;
            }
            GeneralLog.d(TAG, "onPageStarted: " + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            GeneralLog.d(TAG, "shouldOverrideUrlLoading: " + url);
            // Every navigation is loaded in this same WebView; returning true stops the default
            // handling.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            webView.setVisibility(View.VISIBLE);
            GeneralLog.d(TAG, "onPageFinished: " + url);
            GeneralLog.d(TAG, "WebView Title: " + view.getTitle());
            // The flag is cleared before reload, so this path runs at most once per init call and
            // cannot loop.
            if (shouldReload) {
                shouldReload = false;
                webView.reload();
            } else {
                // Alpha is restored only on a fully loaded page, which undoes the 0 set by the
                // error handlers after a successful retry.
                if (view.getProgress() == 100 && webView != null) {
                    new Handler().post(() -> {
                        webView.setAlpha(1);
                    });
                }
            }
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            GeneralLog.d("LandingFragment", "Error handeler, api -22");
            if (webView != null)
                webView.setAlpha(0);
            showErrorConnectionDialog(getActivity(), viewCommon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            GeneralLog.d("LandingFragment", "Error handler, api +23");
            // Failed subresources such as images or scripts are ignored; only a main-frame failure
            // hides the page.
            if (!webResourceRequest.isForMainFrame())
                return;
            if (webView != null)
                webView.setAlpha(0);
            showErrorConnectionDialog(getActivity(), viewCommon);
        }
    }

    private void updateBackgroundImage() {
        // Drawable choice follows hasAupLanding, which is fixed from metadata before this first
        // runs.
        if(hasAupLanding){
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.background_aup);
            flContent.setBackground(drawable);
        }else {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.background_new_experience);
            flContent.setBackground(drawable);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The drawable is fetched again so its resource is resolved for the new configuration.
        updateBackgroundImage();
    }


    //********************************
    //SMS RECEIVED
    //********************************

    @Override
    protected SMSReceiverCallback getSMSReceiverCallback() {
        return new SMSReceiverCallback() {
            @Override
            public void onSmsFail(Throwable error) {
                RequestMusicManager.getInstance().cancelPendingRequests(TAG);
                smsDialogDismiss();
                loadReceivedSMSFragment(phoneNumber, null);
            }

            @Override
            public void onSmsSuccess(String code) {
                hideLoadingImmediately();
                smsDialogDismiss();
                loadReceivedSMSFragment(phoneNumber, code);
            }
        };
    }

    private void makeSMSRequest() {
        LoginByMSISDNTask task = new LoginByMSISDNTask(context);
        // The tag lets onSmsFail cancel this request through RequestMusicManager.
        task.setTag(TAG);
        // On success only loading is hidden; the SMS dialog stays open until the SMS callback
        // dismisses it.
        task.setOnRequestSuccess(success -> hideLoadingImmediately());
        task.setOnRequestFailed(e -> {
            smsDialogDismiss();
            hideLoadingImmediately();

            // Each known exception shows its own metadata message, and any other failure shows
            // ERROR_RESENT_CODE.
            if (e instanceof InvalidCodeException) {
                openToast(ApaManager.getInstance().getMetadata().getString("INCORRECT_CODE"));
            }else if(e instanceof UserNotActiveException){
                smsDialogDismiss();
                openToast(ApaManager.getInstance().getMetadata().getString("ERROR_INEXISTENT_PHONE_NUMBER"));
            } else if (e instanceof InvalidLoginMaxAttemptsReached) {
                openToast(mApaManager.getMetadata().getString("INVALID_LOGIN_MAX_ATTEMPTS_REACHED"));
            }else{
                openToast(ApaManager.getInstance().getMetadata().getString("ERROR_RESENT_CODE"));
            }
        });
        // Country and number are read from the fields at request time, so phoneNumber must be set
        // first.
        task.setCountry(country);
        task.setMsisdn(phoneNumber);

        RequestMusicManager.getInstance().addRequest(task);
    }

    @SuppressLint("StringFormatInvalid")
    private boolean isValidPhoneNumber(String phone) {
        // Bounds are read from the saved store settings through the context.
        int MinNumDIG_DDD_PLUS_NUMBER = Store.getMinNumDIG_DDD_PLUS_NUMBER(context);
        int maxNumDIG_DDD_PLUS_NUMBER = Store.getMaxNumDIG_DDD_PLUS_NUMBER(context);


        // Blank input fails first; the length check then uses the untrimmed string, so surrounding
        // spaces count.
        if(phone.trim().isEmpty())
        {
            Util.openToastOnActivity(getActivity(), ApaManager.getInstance().getMetadata().getString("alert_telcel_number"));
            return false;
        }
        else if(phone.length() < MinNumDIG_DDD_PLUS_NUMBER || phone.length() > maxNumDIG_DDD_PLUS_NUMBER) {
            Util.openToastOnActivity(getActivity(), getString(R.string.required_lenght_field, MinNumDIG_DDD_PLUS_NUMBER));
            return false;
        }else{
            return true;
        }
    }
}
