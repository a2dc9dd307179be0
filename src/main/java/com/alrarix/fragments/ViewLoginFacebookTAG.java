/*
 * A login screen fragment that signs the user in through the Facebook SDK login button and then
 * logs into the app's own backend with the resulting token. onViewCreated wires the button to a
 * CallbackManager and a callback whose onSuccess calls login, and onActivityResult hands SDK
 * results back to that manager. login posts the app id, Facebook user id and access token as a
 * ProfileLoginTask queued on RequestMusicManager. On success it stops playback and passes the
 * response to ControllerProfileLoginPost. A boolean argument can make onResume click the button by
 * itself, gated by a flag held in the MemCacheHelper singleton.
 */
package com.alrarix.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.LoginByFacebookTask;
import com.alrarix.managers.request.tasks.ProfileLoginTask;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.MemCacheHelper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.view.ViewConfirmPasswordTAG;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ViewLoginFacebookTAG extends AbstractFragment implements View.OnClickListener {

    private final String TAG = ViewLoginFacebookTAG.class.getSimpleName();

    /**
     * Cache key for the auto-prompt flag, stored as the string form of a boolean. Because the
     * cache is a shared singleton, the value outlives this fragment instance.
     */
    private String MEM_CACHE_FB_DIALOG_KEY = "showFBDialog";

    private AnalyticsManager mAnalytics;

    private static final String SHOULD_SHOW_PROMPT_KEY = "shouldShowPrompt";

    private CallbackManager mCallbackManager;

    private LoginButton mFacebookButton;

    private FacebookCallback<LoginResult> mFacebookCallback;

    private static final List<String> PERMISSIONS_READ = Arrays.asList("public_profile", "email");

    private ControllerProfileLoginPost mController;

    /**
     * Read from the arguments in onCreate and false when the key is absent. It is cleared once the
     * automatic prompt has run.
     */
    private boolean shouldShowPrompt;

    public ViewLoginFacebookTAG() {

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // A retained instance keeps shouldShowPrompt and mController across activity recreation
        // instead of rebuilding them from the arguments.
        setRetainInstance(true);
        mAnalytics = AnalyticsManager.getInstance(context);
        ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_LABEL_FACEBOOK");
        // Both checks are needed because a fragment built without newInstance may have no
        // arguments, or arguments without the key.
        if (getArguments() != null && getArguments().containsKey(SHOULD_SHOW_PROMPT_KEY)){
            shouldShowPrompt = getArguments().getBoolean(SHOULD_SHOW_PROMPT_KEY);
        }
        // Receives the backend response from the task built in setRequest.
        mController = new ControllerProfileLoginPost(getContext(), this);
    }

    public static Fragment newInstance(Bundle bundle, boolean shouldShowPrompt) {
        Fragment fragment = new ViewLoginFacebookTAG();
        // The caller's bundle is modified in place. With a null bundle a new one carries the flag.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean(SHOULD_SHOW_PROMPT_KEY, shouldShowPrompt);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_login_facebook_tag, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView registerTxt = (TextView) view.findViewById(R.id.register_text);

        // The manager must exist before registerCallback uses it and before onActivityResult
        // forwards results to it.
        mCallbackManager = CallbackManager.Factory.create();
        // Builds mFacebookCallback first, so the registration below never receives null.
        setFacebookCallback();
        mFacebookButton = (LoginButton) view.findViewById(R.id.fb_login_button);
        // Binding the button to this fragment makes the SDK start login from here, so its result
        // arrives in this fragment's onActivityResult.
        mFacebookButton.setFragment(this);
        mFacebookButton.setReadPermissions(PERMISSIONS_READ);
        mFacebookButton.registerCallback(mCallbackManager, mFacebookCallback);
        mFacebookButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        setRequest();
        String facebookIdApp = DiskUtility.getInstance().getValueDataStorage(
                getActivity(), "facebookId");
        // With no stored Facebook id but a live SDK token, the token is cleared. The prompt in
        // onResume then starts a fresh login instead of acting on a session this app never recorded.
        if (facebookIdApp == null && AccessToken.getCurrentAccessToken() != null) {
            AccessToken.setCurrentAccessToken(null);
        }
        registerTxt.setOnClickListener(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        // A missing cache entry counts as true. Example: on the first resume with shouldShowPrompt
        // true and no cached value, the button is clicked, shouldShowPrompt becomes false and
        // "true" is stored.
        if (shouldShowPrompt && getVisibilityFlag()){
            mFacebookButton.performClick();
            // The branch requires shouldShowPrompt to be true, so the toggle always leaves it
            // false.
            shouldShowPrompt = !shouldShowPrompt;
            setVisibilityFlag(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stores "false", so while that value stays cached, onResume skips the automatic click
        // even if this retained instance still has shouldShowPrompt set.
        setVisibilityFlag(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the SDK. Without this forwarding, onSuccess, onCancel and
        // onError would never be called.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register_text) {
            showSubscribeFragment();
        }
    }

    private void setVisibilityFlag(boolean value){
        MemCacheHelper.getInstance().addMemCache(MEM_CACHE_FB_DIALOG_KEY, String.valueOf(value));
    }

    private boolean getVisibilityFlag(){
        // Boolean.valueOf gives true only for "true" in any letter case, so any other stored text
        // reads as false.
        return MemCacheHelper.getInstance().getMemCache(MEM_CACHE_FB_DIALOG_KEY) != null ?
                Boolean.valueOf(MemCacheHelper.getInstance().getMemCache(MEM_CACHE_FB_DIALOG_KEY)) : true;
    }

    /**
     * Builds a LoginByFacebookTask whose handlers hide the loader, then either pass the response
     * to mController or show the invalid-credentials message.
     */
    private void setRequest() {
        LoginByFacebookTask loginRequest = new LoginByFacebookTask(getContext());
        loginRequest.setOnRequestSuccess(response -> {
            hideLoadingImmediately();
            mController._login(response);
        });
        loginRequest.setOnRequestFailed(e -> {
            hideLoadingImmediately();
            showErrorMsg();
        });
    }

    private void setFacebookCallback(){
        mFacebookCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                login(loginResult);
            }

            @Override
            public void onCancel() {
                // A cancelled Facebook dialog is only logged; the user sees no message.
                GeneralLog.e(TAG, "onCancel", new Object[0]);
            }

            @Override
            public void onError(FacebookException error) {
                GeneralLog.e(TAG, "onError" + error.getMessage(), new Object[0]);
                // SDK errors show the same metadata text as a rejected backend login.
                openToast(ApaManager.getInstance().getMetadata().getString(
                        "EMAIL_OR_PASSWORD_INVALID"));
            }
        };
    }

    private void showErrorMsg() {
        openToast(ApaManager.getInstance().getMetadata().getString(
                "EMAIL_OR_PASSWORD_INVALID"));
    }

    /**
     * Shows the loader, records a click event, then posts the Facebook credentials to the
     * "profile/loginFacebook" request type. The loader is hidden in every success and failure path
     * below.
     */
    private void login(LoginResult loginResult){
        showLoading();
        mAnalytics.sendEvent("ANALYTICS_KEY_TAG_CATEGORY_LOGIN",
                "ANALYTICS_KEY_TAG_ACTION_CLICK", "Facebook");
        ProfileLoginTask loginTask =
                new ProfileLoginTask(getContext());
        loginTask.setType("profile/loginFacebook");
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("facebookAppId",getContext().getString(R.string.app_id));
        postParams.put("facebookId", loginResult.getAccessToken().getUserId());
        postParams.put("userAccessToken", loginResult.getAccessToken().getToken());
        loginTask.setPostParams(postParams);
        loginTask.setOnRequestSuccess(response -> {
            if (!response.isError()){
                mAnalytics.sendEvent("ANALYTICS_KEY_LOGIN",
                        "ANALYTICS_KEY_TAG_ACTION_SUCESSFUL",
                        "ANALYTICS_KEY_LABEL_FACEBOOK");
                // Playback is stopped, the queue cleared and the player service released before
                // the new login data is applied.
                PlayerSwitcher.getInstance().stopRadio(true);
                PlayerSwitcher.getInstance().stopAndRemoveAll();
                PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();
                // Inside the lambda, this still refers to the fragment. A new controller is built
                // on the application context rather than reusing mController.
                ControllerProfileLoginPost controller = new ControllerProfileLoginPost
                        (MyApplication.getAppContext(), this);
                controller._login(response.getLoginRegisterReq());
            }
            else {
                try {
                    String error = response.getJsonObject().getString("error");
                    int errorCode;
                    // Maps the error string to a code: only CHANGE_PASSWORD gives 0, and any other
                    // string gives -1.
                    switch (error){
                        case "CHANGE_PASSWORD":
                            errorCode = 0;
                            break;
                        default:
                            errorCode = -1;
                    }
                    switch (errorCode){
                        case 0:
                            // The response can arrive after the fragment has detached, when
                            // getActivity returns null and no transaction is attempted.
                            if (getActivity() != null) {
                                ViewConfirmPasswordTAG fragment = new ViewConfirmPasswordTAG();
                                FragmentTransaction transaction = getActivity()
                                        .getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.content_frame, fragment, ViewConfirmPasswordTAG.TAG);
                                transaction.commit();
                            }
                            break;
                        default:
                            GeneralLog.e(TAG, "i don't know what to do with this error: " + error, new Object[0]);
                            // Logging out of the SDK clears its session, so the next button tap
                            // starts a new Facebook login.
                            LoginManager.getInstance().logOut();
                            openToast(mApaManager.getMetadata().getString(
                                    "EMAIL_OR_PASSWORD_INVALID"));
                            break;
                    }
                } catch (JSONException e) {
                    GeneralLog.e(e);
                    LoginManager.getInstance().logOut();
                    openToast(mApaManager.getMetadata().getString(
                            "EMAIL_OR_PASSWORD_INVALID"));
                }
            }
            // Runs after both the success and the error branch, so the loader never stays visible
            // after a response.
            hideLoadingImmediately();
        });
        // Called when the request itself fails rather than returning an error response. The user
        // sees the same invalid-credentials text.
        loginTask.setOnRequestFailed(e -> {
            hideLoadingImmediately();
            GeneralLog.e(TAG, "error while parsing response", new Object[0]);
            openToast(mApaManager.getMetadata().getString(
                    "EMAIL_OR_PASSWORD_INVALID"));
        });
        RequestMusicManager.getInstance().addRequest(loginTask);
    }

    private void showSubscribeFragment() {
        if (getActivity() != null) {
            FragmentTransaction transaction= getActivity().getSupportFragmentManager()
                    .beginTransaction();
            // Clears the whole back stack before the replace is committed, so ViewSubscribe
            // becomes the only entry in content_frame.
            getActivity().getSupportFragmentManager().popBackStack(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            ViewSubscribe fragment = new ViewSubscribe();
            transaction.replace(R.id.content_frame, fragment, ViewSubscribe.TAG);
            transaction.commit();
        }
    }
}
