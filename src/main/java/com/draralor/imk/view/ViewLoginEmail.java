/*
 * Shows an email and password login screen and runs the login through a LoginByEmailTask queued on
 * RequestMusicManager. onCreate reads the arguments and creates the controller and the task.
 * onViewCreated binds the views, wires the button and the forgot-password link, restores cached
 * input and registers the task's callbacks. A success goes to loginResponse, which stops playback,
 * stores the language, runs the landing or regular login and saves the subscription and
 * credentials. Each failure exception maps to its own toast or to the change-password screen. The
 * typed email and password are cached in memory across stops and configuration changes.
 */
package com.draralor.imk.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alrarix.components.ApaTextView;
import com.alrarix.exceptions.ChangePasswordException;
import com.alrarix.exceptions.InvalidCountryException;
import com.alrarix.exceptions.InvalidCredentialsException;
import com.alrarix.exceptions.InvalidLoginMaxAttemptsReached;
import com.alrarix.exceptions.UserNotActiveException;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.LoginByEmailTask;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.ShowHidePasswordInput;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.UserLoggedData;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewLoginEmail extends ViewCommon implements ShowHidePasswordInput.OnEditorActionDone, ShowHidePasswordInput.PasswordContentHandler {
    private String countryCode;
    /**
     * Comes from the lang argument and is empty when that key is missing. loginResponse writes it
     * to disk.
     */
    private String languageFromStore;
    private boolean isFromLanding;
    private TextInputEditText edtEmail;
    private ShowHidePasswordInput passwordInput;
    private ApaTextView txtForgotPass;
    private Button btnValidate;
    /**
     * Created once in onCreate and reused for every attempt. Each click only resets country, email
     * and password before queueing it again.
     */
    protected LoginByEmailTask mTaskLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        setRetainInstance(true);
        sendScreenAnalytics();
        if (getArguments() != null) {
            isFromLanding = getArguments().getBoolean("fromLanding", false);
            languageFromStore = getArguments().getString("lang", "");
            countryCode = getArguments().getString("countryCode");
        }
        // The controller is created here rather than through getPrimaryController, which returns
        // null in this class.
        controller = new ControllerProfileLoginPost(getContext(), this);
        mTaskLogin = new LoginByEmailTask(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_login_email, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setViews must run first, because the button, the link and the cache restore below all
        // use the fields it binds.
        setViews();
        setButtonValidate();
        setForgotPass();
        getCachedInfo();
        // A success is reported to analytics before the login is applied.
        mTaskLogin.setOnRequestSuccess(response -> {
            sendOnClickAnalytic();
            loginResponse(response);
        });
        mTaskLogin.setOnRequestFailed(error -> {
            // On failure the loading indicator is hidden at once, whereas loginResponse hides it
            // with a delay.
            hideLoadingImmediately();
            if (error instanceof InvalidCredentialsException) {
                // Rejected credentials also clear the stored login data, which none of the other
                // errors do.
                LoginRegisterReq.clear(getContext());
                openToast(ApaManager.getInstance().getMetadata().getString("EMAIL_OR_PASSWORD_INVALID"));
            } else if (error instanceof ChangePasswordException) {
                ((ControllerProfileLoginPost) controller).openChangeTemporaryPassword(TextViewFunctions.getValueEdtx(edtEmail), passwordInput.getPassword());
            } else if (error instanceof UserNotActiveException) {
                openToast(ApaManager.getInstance().getMetadata().getString("alert_email_activated"));
            } else if (error instanceof InvalidCountryException) {
                openToast(ApaManager.getInstance().getMetadata().getString("invalid_country_or_null_msg"));
            } else if (error instanceof InvalidLoginMaxAttemptsReached) {
                openToast(ApaManager.getInstance().getMetadata().getString("INVALID_LOGIN_MAX_ATTEMPTS_REACHED"));
            } else {
                // Any unrecognised error falls back to the invalid-credentials message.
                openToast(ApaManager.getInstance().getMetadata().getString("EMAIL_OR_PASSWORD_INVALID"));
            }
        });
    }

    private void setForgotPass() {
        if (txtForgotPass != null) {
            // Passes the current value of the email field to the forgot-password flow.
            txtForgotPass.setOnClickListener(l -> ((ControllerProfileLoginPost) controller).openForgotPassword(TextViewFunctions.getValueEdtx(edtEmail)));
        }
    }

    /**
     * Only the first subscription is used: it gets the profile's preview value, its product id
     * becomes the saved plan id, and the disk promo flag is derived from it. It is written to
     * preferences only when it has an expiration date. With no subscriptions, an empty
     * MySubscription is saved through the application context.
     */
    private void saveSubscription(LoginRegisterReq loginRegisterReq) {
        if (loginRegisterReq.profile.subscriptions != null && loginRegisterReq.profile.subscriptions.length > 0) {
            MySubscription subscription = loginRegisterReq.profile.subscriptions[0];
            subscription.setPreview(loginRegisterReq.profile.preview);
            MySubscription.savePlanId(loginRegisterReq.profile.subscriptions[0].getProductId());

            DiskUtility diskUtility = DiskUtility.getInstance();
            diskUtility.setLoginPromo(MyApplication.getAppContext(), MySubscription.isPlanPromo(MyApplication.getAppContext()));

            if (subscription.getDtExpiration() != null)
                subscription.saveSharedPreference(MyApplication.getAppContext());
        } else {
            new MySubscription().saveSharedPreference(MyApplication.getAppContext());
        }
    }

    private void setButtonValidate() {
        btnValidate.setOnClickListener(v -> {
            // An empty email sets a field error and sends nothing. The password check is left to
            // the input, and nothing is sent when it fails.
            if (TextViewFunctions.getValueEdtx(edtEmail).isEmpty()) {
                edtEmail.setError(ApaManager.getInstance().getMetadata().getString("required_field"));
            } else if (passwordInput.isValidPassword()) {
                showLoading();
                // Because the task is reused, country, email and password are set again on every
                // click before it is queued.
                Store.changeLang(getActivity(), countryCode);
                mTaskLogin.setCountry(countryCode);
                mTaskLogin.setEmail(TextViewFunctions.getValueEdtx(edtEmail));
                mTaskLogin.setPassword(passwordInput.getPassword());
                RequestMusicManager.getInstance().addRequest(mTaskLogin);
            }
        });
    }

    protected void sendOnClickAnalytic() {
        ClickAnalitcs.LOGIN.addActionParams("ANALYTICS_KEY_LABEL_USER_PASSWORD").addLabelParams("ANALYTICS_KEY_LABEL_SUCCESS_LOGIN").doAnalitics(getActivity());
    }

    protected void sendScreenAnalytics() {
        ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_LABEL_USER_PASSWORD");
    }


    private void setViews() {
        edtEmail = getView().findViewById(R.id.txt_email);
        edtEmail.setHint(ApaManager.getInstance().getMetadata().getString("title_hint_email"));
        txtForgotPass = getView().findViewById(R.id.txt_forget_password);
        btnValidate = getView().findViewById(R.id.btn_validate);
        passwordInput = getView().findViewById(R.id.view_login_email_password_input);
        passwordInput.setHandlers(this);

        TextViewFunctions.setRobotoTypeface(context, txtForgotPass, "-Regular.ttf");
        TextViewFunctions.setRobotoTypeface(context, btnValidate, "-Bold.ttf");
    }

    @Override
    public void setContentInView(Object info, int identificadorPeticion, String key) {
        super.setContentInView(info, identificadorPeticion, key);

        // Answers with request id 3 that carry a LoginRegisterReq take the same path as the task's
        // success callback, but without the click analytic.
        if (identificadorPeticion == 3 && info instanceof LoginRegisterReq) {
            loginResponse((LoginRegisterReq) info);
        }
    }

    private void loginResponse(LoginRegisterReq response) {
        hideLoadingWithDelay();

        // Current playback is stopped and the player service released before the login is applied.
        PlayerSwitcher.getInstance().stopRadio(true);
        PlayerSwitcher.getInstance().stopAndRemoveAll();
        PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();

        MyApplication.muestraLanding = false;

        // The language from the arguments is stored before the login path runs.
        DiskUtility.getInstance().setLanguage(languageFromStore);
        if (isFromLanding) {
            ((ControllerProfileLoginPost) controller)._loginLanding(getActivity(), response);
        } else {
            ((ControllerProfileLoginPost) controller)._login(response);
        }
        saveSubscription(response);
        // The credentials are saved with login type 1, read from the fields when the answer
        // arrives.
        UserLoggedData.saveUserLoggedData(getActivity(), new UserLoggedData(null, TextViewFunctions.getValueEdtx(edtEmail), passwordInput.getPassword(), 1));
        if (isFromLanding)
            PromotionsUtils.callServicePromotion(getActivity(), 1);
    }

    @Override
    public void onEditorActionDonePressed() {
        hideKeyboard(getActivity());
        // Pressing done on the keyboard reuses the button's click path, so the same validation
        // applies.
        btnValidate.performClick();
    }

    @Override
    public void showToastAlert(String message) {
        // Lets the password input show its messages as toasts of this view.
        openToast(message);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saving on stop and on configuration change lets getCachedInfo refill the fields when the
        // view is created again.
        setCachedInfo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setCachedInfo();
    }

    protected void setCachedInfo() {
        // The keys email and password live in the MemCacheHelper singleton, so any other code that
        // uses the same keys sees these values.
        MemCacheHelper.getInstance().addMemCache("email", edtEmail.getText().toString());

        MemCacheHelper.getInstance().addMemCache("password", passwordInput.getPassword());
    }

    protected void getCachedInfo() {
        String email = MemCacheHelper.getInstance().getMemCache("email");
        String password = MemCacheHelper.getInstance().getMemCache("password");
        // Null entries leave the fields unchanged.
        if (email != null) edtEmail.setText(email);
        if (password != null) passwordInput.setPassword(password);
    }

    @Override
    public int getMenuItemPosition(boolean fromToolbar) {
        return 0;
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> arrayListArrayList, int position, View view) {

    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public void setPagerPosition(int position) {

    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Returns null; this view's controller is created in onCreate instead.
        return null;
    }
}
