/*
 * Shows a Facebook login button and turns a successful Facebook sign-in into an app login request.
 * The Facebook SDK reports the result through the callback built in setFacebookCallback, which is
 * registered on the button together with a CallbackManager. onActivityResult must forward results
 * to that manager for the callback to run. A valid token and user id are put into the
 * LoginByFacebookTask built by setRequest and queued on RequestMusicManager, and on success the
 * response goes to the controller's _login. A prompt flag from the arguments, together with a flag
 * in the shared memory cache, can make onResume open the Facebook dialog by itself.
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

import com.alrarix.managers.ApaManager;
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
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ViewLoginFacebook extends ViewCommon {

    private final String TAG = ViewLoginFacebook.class.getSimpleName();

    //FACEBOOK ITEMS
    private static final List<String> PERMISSIONS_READ = Arrays.asList(
            "public_profile",
            "email"
    );

    //Controller used
    private ControllerProfileLoginPost controller;

    /**
     * Keys read from the arguments bundle; newInstance writes only the prompt key, so the country
     * code is set only when the caller already put it into the bundle.
     */
    private static final String COUNTRY_CODE_KEY = "countryCode";
    private static final String SHOULD_SHOW_PROMPT_KEY = "shouldShowPrompt";

    private LoginButton mFacebookButton;
    private FacebookCallback<LoginResult> facebookCallback;
    private CallbackManager callbackManager;
    private String countryCode;
    private boolean shouldShowPrompt;
    private LoginByFacebookTask mTaskLogin;

    /**
     * Writes the prompt flag into the caller's own bundle, which must not be null, and attaches
     * that same bundle as the arguments.
     */
    public static Fragment newInstance(Bundle bundle, boolean shouldShowPrompt){
        Fragment fragment = new ViewLoginFacebook();
        bundle.putBoolean(SHOULD_SHOW_PROMPT_KEY, shouldShowPrompt);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(false);
        // A retained instance keeps its fields when the activity is recreated, such as
        // shouldShowPrompt after onResume has cleared it.
        setRetainInstance(true);

        ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_LABEL_FACEBOOK");

        if(getArguments() != null){
            if(getArguments().containsKey(COUNTRY_CODE_KEY)){
                countryCode = getArguments().getString(COUNTRY_CODE_KEY);
            }
            if(getArguments().containsKey(SHOULD_SHOW_PROMPT_KEY)){
                shouldShowPrompt = getArguments().getBoolean(SHOULD_SHOW_PROMPT_KEY);
            }
        }

        controller = new ControllerProfileLoginPost(getContext(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_login_facebook, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The manager and the callback must both exist before registerCallback below, which hands
        // them to the button.
        callbackManager = CallbackManager.Factory.create();
        setFacebookCallback();
        mFacebookButton = view.findViewById(R.id.fb_login_button);
        mFacebookButton.setFragment(this);
        mFacebookButton.setReadPermissions(PERMISSIONS_READ);
        mFacebookButton.registerCallback(callbackManager, facebookCallback);
        mFacebookButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        TextViewFunctions.setRobotoTypeface(context, mFacebookButton, "-Bold.ttf");

        // Builds the task now so that login, reached only through the Facebook callback, finds
        // mTaskLogin set.
        setRequest();

        // When no Facebook id is stored on disk, any current SDK access token is dropped, so a
        // token left from an earlier sign-in is not treated as this user's session.
        if(DiskUtility.getInstance().getValueDataStorage(getActivity(), "facebookId") == null)
            if(AccessToken.getCurrentAccessToken() != null)
                AccessToken.setCurrentAccessToken(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the Facebook dialog automatically once: the prompt flag comes from the arguments,
        // and the cache flag counts as true when it is absent. Example: a first resume with
        // shouldShowPrompt true and no cache entry clicks the button, then flips the field to
        // false so later resumes skip the click.
        if(shouldShowPrompt && getVisibilityFlag()){
            mFacebookButton.performClick();
            shouldShowPrompt = !shouldShowPrompt;
            // Stores true again so that a later instance with its own prompt flag can still open
            // the dialog automatically.
            setVisibilityFlag(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change stores false, so no onResume performs the automatic click until
        // something stores true again.
        setVisibilityFlag(false);
    }

    private void setVisibilityFlag(boolean value){
        MemCacheHelper.getInstance().addMemCache("showFBDialog", String.valueOf(value));
    }

    /**
     * The flag is kept as text under "showFBDialog": no entry gives true, "true" gives true, and
     * "false" or any other text gives false through Boolean.valueOf.
     */
    private boolean getVisibilityFlag(){
        return MemCacheHelper.getInstance().getMemCache("showFBDialog") != null ? Boolean.valueOf(MemCacheHelper.getInstance().getMemCache("showFBDialog")) : true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public void setPagerPosition(int currentPosition) {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public int getMenuItemPosition(boolean search) {
        return 0;
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> data, int anchor, View view) {

    }

    private void setRequest() {
        mTaskLogin = new LoginByFacebookTask(getContext());

        // Hides the indicator shown in the Facebook onSuccess callback, then hands the response to
        // the controller to finish the app login.
        mTaskLogin.setOnRequestSuccess(req ->{
            this.hideLoadingImmediately();
            controller._login(req);
        });

        // Any failure of the queued request ends in the same invalid-credentials toast.
        mTaskLogin.setOnRequestFailed((Throwable throwable) -> {
            this.hideLoadingImmediately();
            showErrorMsg();
        });
    }

    private void setFacebookCallback() {
        facebookCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                showLoading();
                ClickAnalitcs.LOGIN.addActionParams("ANALYTICS_KEY_LABEL_FACEBOOK").addLabelParams("ANALYTICS_KEY_LABEL_SUCCESS_LOGIN").doAnalitics(context);
                GeneralLog.i(TAG, "onSuccess" + result.toString());

                AccessToken accessToken = result.getAccessToken();
                // A missing token, or an empty token string or user id, ends in the error toast
                // instead of a request.
                if (accessToken == null){
                    showErrorMsg();
                    return;
                }
                String fbUserToken = accessToken.getToken();
                String fbId = accessToken.getUserId();

                if(Util.isEmpty(fbUserToken) || Util.isEmpty(fbId)){
                    showErrorMsg();
                }else{
                    ViewLoginFacebook.this.login(fbId, fbUserToken);
                }
            }

            // A cancelled dialog is only logged; no loading indicator was shown, since showLoading
            // runs only in onSuccess.
            @Override
            public void onCancel() {
                GeneralLog.e(TAG, "onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                GeneralLog.e(TAG, "onError" + exception.getMessage());
                openToast(ApaManager.getInstance().getMetadata().getString("EMAIL_OR_PASSWORD_INVALID"));
            }
        };
    }

    private void showErrorMsg() {
        openToast((ApaManager.getInstance().getMetadata().getString("EMAIL_OR_PASSWORD_INVALID")));
    }

    private void login(String fbId, String fbUserToken) {
        // Reuses the single task built in setRequest and overwrites its country, token and id
        // before each queueing; countryCode is null when the arguments had none.
        mTaskLogin.setCountry(this.countryCode);
        mTaskLogin.setUserToken(fbUserToken);
        mTaskLogin.setFacebookId(fbId);
        RequestMusicManager.getInstance().addRequest(mTaskLogin);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the Facebook CallbackManager, which is how the login
        // dialog's outcome reaches facebookCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
