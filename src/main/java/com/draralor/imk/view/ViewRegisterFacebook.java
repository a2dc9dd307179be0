/*
 * Runs the Facebook sign-up screen of the landing flow. onViewCreated creates the callback manager
 * and Facebook callback before registering them on the login button, builds the login task with
 * its result handlers, and drops a leftover Facebook token when no Facebook id is stored. A
 * successful Facebook login passes the token and user id to login, which queues the task.
 * onActivityResult forwards results to the callback manager so the SDK can deliver them. On the
 * server answer, a user with a subscription is logged in through the controller; one without is
 * either sent to the upsell screen after the session data is saved, or logged in as well.
 */
package com.draralor.imk.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrarix.components.ApaTextView;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.LoginByFacebookTask;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.MemCacheHelper;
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
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ViewRegisterFacebook extends ViewCommon {

    private final String TAG = ViewRegisterFacebook.class.getSimpleName();
    private static final String COUNTRY_CODE_KEY = "countryCode";
    private static final String SHOULD_SHOW_PROMPT_KEY = "shouldShowPrompt";
    /**
     * Read permissions requested from Facebook: the basic profile and the email.
     */
    private static final List<String> PERMISSIONS_READ = Arrays.asList("public_profile", "email");

    private CallbackManager callbackManager;
    private FacebookCallback<LoginResult> facebookCallback;
    private ControllerProfileLoginPost controller;
    private String countryCode;
    private LoginByFacebookTask mTaskLogin;
    private LoginButton mFacebookButton;
    /**
     * When true, onResume clicks the login button once; it is cleared after that click.
     */
    private boolean shouldShowPrompt;
    private boolean isFromLandingUnlimited;

    public ViewRegisterFacebook() {
    }

    /**
     * Writes the prompt flag into the caller's bundle before attaching it, so the bundle passed in
     * must be non-null.
     */
    public static Fragment newInstance(Bundle bundle, boolean shouldShowPrompt) {
        Fragment viewRegisterFacebook = new ViewRegisterFacebook();

        bundle.putBoolean(SHOULD_SHOW_PROMPT_KEY, shouldShowPrompt);
        viewRegisterFacebook.setArguments(bundle);

        return viewRegisterFacebook;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        setRetainInstance(true);
        ScreenAnalitcs.sendScreenEnhanced(this.context, "ANALYTICS_KEY_LABEL_FACEBOOK");

        // Each value is read only when its key is present; otherwise countryCode stays null and
        // both flags stay false.
        if (this.getArguments() != null) {
            if (this.getArguments().containsKey(COUNTRY_CODE_KEY))
                countryCode = this.getArguments().getString(COUNTRY_CODE_KEY);

            if (this.getArguments().containsKey(SHOULD_SHOW_PROMPT_KEY))
                shouldShowPrompt = this.getArguments().getBoolean(SHOULD_SHOW_PROMPT_KEY);

            if (this.getArguments().containsKey(SHOULD_SHOW_PROMPT_KEY))
                isFromLandingUnlimited = this.getArguments().getBoolean("IS_LANDING_UNLIMITED", false);
        }

        controller = new ControllerProfileLoginPost(getContext(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_register_facebook, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback manager and callback are created before the button registers them, since
        // registerCallback takes both.
        callbackManager = CallbackManager.Factory.create();
        setFacebookCallback();

        ApaTextView txtHaveAccount = (ApaTextView) getView().findViewById(R.id.txt_have_account);
        txtHaveAccount.setOnClickListener(v -> {
            if (getActivity() instanceof LandingUIActivity) {
                ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_REGISTRO").addLabelParams("ANALYTICS_KEY_LABEL_ALREADY_USER").doAnalitics(getActivity());
                ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.NEW_LANDING.setBundle(getArguments()));
            }
        });

        mFacebookButton = (LoginButton) view.findViewById(R.id.fb_login_button);
        // setFragment makes the SDK start login from this fragment, so the login result arrives in
        // this fragment's onActivityResult.
        mFacebookButton.setFragment(this);
        mFacebookButton.setReadPermissions(PERMISSIONS_READ);
        mFacebookButton.registerCallback(callbackManager, facebookCallback);
        // Removes the button's default icons on all four sides.
        mFacebookButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        TextViewFunctions.setRobotoTypeface(this.context, mFacebookButton, "-Bold.ttf");
        setRequest();
        // Drop a stale Facebook session when no Facebook id is stored locally
        if (DiskUtility.getInstance().getValueDataStorage(getActivity(), "facebookId") == null && AccessToken.getCurrentAccessToken() != null)
            AccessToken.setCurrentAccessToken(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The auto-prompt runs only when requested and the cached flag allows it;
        // getVisibilityFlag treats a missing entry as true. After a configuration change the flag
        // is false, so a later resume does not click.
        if (shouldShowPrompt && getVisibilityFlag()) {
            mFacebookButton.performClick();
            // Flips true to false, so the prompt fires at most once per instance; the retained
            // instance keeps this value across rotation.
            shouldShowPrompt = !shouldShowPrompt;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setVisibilityFlag(false);
    }

    private void setVisibilityFlag(boolean show) {
        // Stored as the text true or false in the shared memory cache under showFBDialog.
        MemCacheHelper.getInstance().addMemCache("showFBDialog", String.valueOf(show));
    }

    private boolean getVisibilityFlag() {
        // Boolean.valueOf ignores case and reads any text other than true as false.
        if (MemCacheHelper.getInstance().getMemCache("showFBDialog") != null)
            return Boolean.valueOf(MemCacheHelper.getInstance().getMemCache("showFBDialog"));

        return true;
    }

    private void setRequest() {
        mTaskLogin = new LoginByFacebookTask(getContext());
        mTaskLogin.setOnRequestSuccess(loginRegisterReq -> {
            // Loading is hidden first, so every branch below starts from an idle screen.
            hideLoadingImmediately();

            MySubscription[] subscriptions = loginRegisterReq.profile.subscriptions;
            // Only the first subscription is used; a null or empty array counts as none.
            MySubscription subscription = subscriptions != null && subscriptions.length > 0 ? subscriptions[0] : null;
            if (subscription != null) {
                // The profile's preview flag is copied onto the subscription and saved before the
                // controller login.
                subscription.setPreview(loginRegisterReq.profile.preview);
                subscription.saveSharedPreference(this.context);
                controller._login(loginRegisterReq);
            } else {

                // Users from the unlimited landing without a subscription get token, email, id and
                // name saved locally; the upsell screen then receives the whole response under
                // loginreq.
                if (isFromLandingUnlimited) {
                    LoginRegisterReq.setToken(getContext(), loginRegisterReq.getToken());
                    User.saveEmail(getContext(), loginRegisterReq.profile.email);
                    User.saveUserId(getContext(), loginRegisterReq.profile.id);
                    User.saveName(getContext(), loginRegisterReq.profile.name);
                    Bundle args = new Bundle();
                    args.putSerializable("loginreq", loginRegisterReq);
                    NavigationTransactionManager.showFPUpSellerActivity(this, args);
                } else {
                    controller._login(loginRegisterReq);

                }
            }
        });

        mTaskLogin.setOnRequestFailed(e -> {
            // Every server failure gives the same invalid-credentials toast.
            hideLoadingImmediately();
            showErrorMsg();
        });
    }

    private void setFacebookCallback() {
        facebookCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GeneralLog.i(TAG, "onSuccess" + loginResult.toString());

                // Loading starts and the success analytics is sent before the token is checked.
                showLoading();
                ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_REGISTRO").addLabelParams("ANALYTICS_KEY_LABEL_SUCCESS_REGISTER-ANALYTICS_KEY_LABEL_FACEBOOK").doAnalitics(getActivity());
                AccessToken accessToken = loginResult.getAccessToken();
                if (accessToken == null) {
                    showErrorMsg();
                    return;
                }
                String userToken = accessToken.getToken();
                String facebookId = accessToken.getUserId();
                // Token and Facebook id must both be non-empty; otherwise only the error toast
                // shows and no request is queued.
                if (!Util.isEmpty(userToken) && !Util.isEmpty(facebookId))
                    login(facebookId, userToken);
                else showErrorMsg();
            }

            @Override
            public void onCancel() {
                // Cancelling only logs; no message is shown to the user.
                GeneralLog.e(TAG, "onCancel");
            }

            @Override
            public void onError(FacebookException e) {
                GeneralLog.e(TAG, "onError" + e.getMessage());
                openToast(ApaManager.getInstance().getMetadata().getString("EMAIL_OR_PASSWORD_INVALID"));
            }
        };
    }

    private void showErrorMsg() {
        openToast(ApaManager.getInstance().getMetadata().getString("EMAIL_OR_PASSWORD_INVALID"));
    }

    private void login(String facebookId, String Token) {
        // countryCode is null when the arguments lacked it; the task is reused and these fields
        // are overwritten on each login.
        mTaskLogin.setCountry(countryCode);
        mTaskLogin.setUserToken(Token);
        mTaskLogin.setFacebookId(facebookId);

        RequestMusicManager.getInstance().addRequest(mTaskLogin);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every activity result to the Facebook SDK, which passes login outcomes to
        // facebookCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The pager and content hooks of ViewCommon are unused here; they do nothing or return 0 or
     * null.
     */
    @Override
    public void setPagerPosition(int pagerPosition) {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setFirstRequest() {
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> informacion, int currentTabIndex, View emptyState) {
    }

    @Override
    public int getMenuItemPosition(boolean firstFragment) {
        return 0;
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }
}
