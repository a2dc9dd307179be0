/*
 * A login screen fragment that offers email, mobile and Facebook sign-in plus a link to
 * registration. The email and mobile buttons push their own screens onto the back stack, while the
 * register link clears the whole back stack before showing the subscription screen. Facebook
 * sign-in runs through a callback manager made in onCreate: onActivityResult feeds it, a
 * successful login calls login(), and login() posts the user id and token to the backend through
 * the shared request queue. The pager, menu and content hooks required by the base view do nothing
 * or return fixed values.
 */
package com.draralor.imk.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alrarix.fragments.ViewSubscribe;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ProfileLoginTask;
import com.alrarix.utils.GeneralLog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.draralor.imk.activities.SubscribeActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.lib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;

public class ViewMultiloginTAG extends ViewCommon {

    public static final String TAG = ViewMultiloginTAG.class.getCanonicalName();
    private ApaManager apaManager;
    private AnalyticsManager mAnalytics;

    private CallbackManager callbackManager;
    private FacebookCallback<LoginResult> facebookCallback;

    /**
     * Android recreates fragments through this public no-argument constructor. The singleton
     * grabbed here supplies the metadata strings for the error toasts in login().
     */
    public ViewMultiloginTAG() {
        apaManager = ApaManager.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because the button listeners and login() all send
        // events through mAnalytics.
        mAnalytics = AnalyticsManager.getInstance(getContext());
        mAnalytics.sendScreen("ANALYTICS_KEY_TAG_SCREEN_LOGIN");

        // The callback manager and callback must exist before onCreateView registers them on the
        // Facebook button and before onActivityResult forwards to them. onCreate always runs
        // first, so that order holds.
        callbackManager = CallbackManager.Factory.create();
        facebookCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GeneralLog.i(TAG, "onSuccess" + loginResult.toString());
                // Only a successful SDK login reaches the backend. Cancel and error only log,
                // which leaves this screen as it was.
                login(loginResult);
            }

            @Override
            public void onCancel() {
                GeneralLog.e(TAG, "onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                GeneralLog.e(TAG, "onError" + error.getMessage());

            }
        };

    }


    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setFirstRequest() {
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> arrayContent, int pageNumber, View rootView) {
    }

    @Override
    public int getMenuItemPosition(boolean getActive) {
        return 0;
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Override
    public void setPagerPosition(int scrollY) {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.multilogin_tag, container, false);
        Button emailLogin = rootView.findViewById(R.id.login_email_button_tag);
        // addToBackStack(null) lets Back return to this screen from the email form. The listener
        // can only fire while the view is shown, so getActivity() is expected to be attached here.
        emailLogin.setOnClickListener(v -> {
            mAnalytics.sendEvent("ANALYTICS_KEY_TAG_CATEGORY_LOGIN", "ANALYTICS_KEY_TAG_ACTION_CLICK", "Mail");

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, new LoginEmailPasswordTAG(), LoginEmailPasswordTAG.TAG);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });

        Button mobileLogin = rootView.findViewById(R.id.login_mobile_button_tag);
        mobileLogin.setOnClickListener(v -> {
            mAnalytics.sendEvent("ANALYTICS_KEY_TAG_CATEGORY_LOGIN", "ANALYTICS_KEY_TAG_ACTION_CLICK", "Number");

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // This screen is tagged with the literal "LOGIN_MOBILE", so any lookup by tag must use
            // that exact string.
            fragmentTransaction.replace(R.id.content_frame, new ViewLoginMobileTAG(), "LOGIN_MOBILE");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });

        View btnFB = rootView.findViewById(R.id.fb_login_button_tag);
        // If the layout has no view with this id, or the view there is not the SDK LoginButton,
        // nothing is wired and Facebook sign-in does nothing.
        if (btnFB != null) {
            if (btnFB instanceof com.facebook.login.widget.LoginButton) {
                com.facebook.login.widget.LoginButton btnFBNative =
                        (com.facebook.login.widget.LoginButton) btnFB;
                // setFragment(this) routes the SDK login result to this fragment's
                // onActivityResult instead of the activity's, which is why onActivityResult
                // forwards it to callbackManager.
                btnFBNative.setReadPermissions(Arrays.asList("public_profile", "email"));
                btnFBNative.setFragment(this);
                btnFBNative.registerCallback(callbackManager, facebookCallback);


            }
        }

        TextView registerText = rootView.findViewById(R.id.register_text);
        registerText.setOnClickListener(v -> {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back stack
            // entry. The replace below is not added to the back stack, so the subscription screen
            // becomes the base screen and Back cannot reach the login screens.
            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            ft.replace(R.id.content_frame, new ViewSubscribe(), ViewSubscribe.TAG);
            ft.commit();
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the up arrow is set again on return from a pushed login screen.
        // Hosts other than SubscribeActivity keep their action bar unchanged.
        FragmentActivity currentActivity = getActivity();
        if (currentActivity != null) {
            if (currentActivity instanceof SubscribeActivity) {
                SubscribeActivity sa = (SubscribeActivity) currentActivity;
                ActionBar bar = sa.getSupportActionBar();
                if (bar != null) {
                    bar.setDisplayHomeAsUpEnabled(true);
                }
            }
        }

    }

    private void login(LoginResult loginResult) {
        // The spinner shown here is hidden at the end of the success callback, on every branch, or
        // at the start of the failure callback.
        showLoading();
        mAnalytics.sendEvent("ANALYTICS_KEY_TAG_CATEGORY_LOGIN", "ANALYTICS_KEY_TAG_ACTION_CLICK", "Facebook");
        ProfileLoginTask request = new ProfileLoginTask(getContext());
        request.setType("profile/loginFacebook");
        HashMap<String, String> post = new HashMap<>();
        // The body combines the app id from resources with the user id and token carried by the
        // SDK access token.
        post.put("facebookAppId", getContext().getString(R.string.app_id));
        post.put("facebookId", loginResult.getAccessToken().getUserId());
        post.put("userAccessToken", loginResult.getAccessToken().getToken());
        request.setPostParams(post);
        ViewMultiloginTAG that = this;
        request.setOnRequestSuccess(combinedRequest -> {
            // Before the profile controller logs the user in, playback is stopped, every queued
            // item is removed and the player service is released.
            if (!combinedRequest.isError()) {
                PlayerSwitcher.getInstance().stopRadio(true);
                PlayerSwitcher.getInstance().stopAndRemoveAll();
                PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();

                ControllerProfileLoginPost poster = new ControllerProfileLoginPost(MyApplication.getAppContext(), that);
                poster._login(combinedRequest.getLoginRegisterReq());
            } else {
                try {
                    // The error response must hold an "error" string. If that key is missing, a
                    // JSONException is thrown and the catch below treats it like an unknown code.
                    String error = combinedRequest.getJsonObject().getString("error");
                    switch (error) {
                        // The Facebook session is kept here, and the confirm screen replaces this
                        // one without a back stack entry. Nothing happens once the screen has left
                        // its activity; after the state was saved the change can be lost on restore.
                        case "CHANGE_PASSWORD":
                            if (getActivity() == null) {
                                break;
                            }
                            ViewConfirmPasswordTAG changePasswordFragment = new ViewConfirmPasswordTAG();
                            FragmentTransaction changePasswordFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            changePasswordFragmentTransaction.replace(R.id.content_frame, changePasswordFragment, ViewConfirmPasswordTAG.TAG);
                            changePasswordFragmentTransaction.commitAllowingStateLoss();
                            break;
                        // For any other code the SDK session is logged out, so the next button
                        // press starts a fresh Facebook login, and the invalid-credentials text is
                        // shown.
                        default:
                            GeneralLog.e(TAG, "i don't know what to do with this error: " + error);
                            LoginManager.getInstance().logOut();
                            openToast(apaManager.getMetadata().getString("EMAIL_OR_PASSWORD_INVALID"));
                            break;

                    }
                } catch (JSONException e) {
                    GeneralLog.e(e);
                    LoginManager.getInstance().logOut();
                    openToast(apaManager.getMetadata().getString("EMAIL_OR_PASSWORD_INVALID"));
                }
            }
            // Reached after both branches, including the CHANGE_PASSWORD break taken when the
            // fragment has no activity.
            that.hideLoadingImmediately();
        });
        // Called when the request itself fails rather than returning an error body. This path
        // hides the spinner and shows the message but does not log the SDK session out.
        request.setOnRequestFailed(error -> {
            that.hideLoadingImmediately();
            GeneralLog.e(TAG, "error while parsing response");
            openToast(apaManager.getMetadata().getString("EMAIL_OR_PASSWORD_INVALID"));
        });
        // The request is only queued here. The callbacks above run when the shared manager
        // completes it.
        RequestMusicManager.getInstance().addRequest(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data); //Let Facebook Manager handle the result and call callbacks (further up)
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // This is the manager that holds this fragment. The commit is asynchronous, so the rebuild
        // through onCreateView runs after this method returns and wires the buttons and Facebook
        // callback again on the new view.
        FragmentManager manager = getFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        Fragment currentFragment = this;
        // detach and reattach so the view is rebuilt for the new configuration
        trans.detach(currentFragment);
        trans.attach(currentFragment);
        trans.commit();
    }

}
