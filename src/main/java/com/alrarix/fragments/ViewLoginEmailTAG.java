/*
 * Email-and-password login screen. When the view is built, the fields are restored from an
 * in-memory cache; they are written back on onStop and on configuration changes, so typed values
 * survive leaving the screen. Login sends a ProfileLoginTask through RequestMusicManager. On
 * success it stops playback and hands the response to ControllerProfileLoginPost. On an error
 * response it reads the error code to open the password-change screen or show a toast. The
 * register and forgot-password links replace the content frame with other screens.
 */
package com.alrarix.fragments;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ProfileLoginTask;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.ShowHidePasswordInput;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewConfirmPasswordTAG;
import com.draralor.imk.view.ViewForgotPasswordTAG;

import java.util.HashMap;

import org.json.JSONException;

public class ViewLoginEmailTAG extends AbstractFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Canonical class name, used as the log tag.
     */
    public static final String TAG = ViewLoginEmailTAG.class.getCanonicalName();

    private TextInputEditText etEmail;
    private ShowHidePasswordInput etPassword;
    private Button btLogin;
    private ViewCommon mViewCommon;
    private AnalyticsManager mAnalytics;

    public ViewLoginEmailTAG() {
        // The fragment itself is the ViewCommon handed to ControllerProfileLoginPost after a
        // successful login.
        this.mViewCommon = this;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAnalytics = AnalyticsManager.getInstance(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_login_email_tag, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btLogin = (Button) view.findViewById(R.id.login_button);
        TextView tvRegister = (TextView) view.findViewById(R.id.register_text);
        TextView tvForgetPassword = (TextView) view.findViewById(R.id.forgot_password);

        etEmail = (TextInputEditText) view.findViewById(R.id.email_target);
        etPassword = view.findViewById(R.id.password);
        TextViewFunctions.setTypeFaceTitle(getActivity(), btLogin);
        setApaHints();
        // Runs after the hints are set and restores any email and password saved earlier by
        // setCachedInfo.
        getCachedInfo();

        // It puts the action for each View
        btLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        // The keyboard action listener is attached to the inner password edit text, not to the
        // ShowHidePasswordInput wrapper.
        etPassword.getPasswordInputEditText().setOnEditorActionListener(this);
        tvForgetPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                requestLoginByEmail();
                break;
            case R.id.register_text:
                showSubscribeFragment();
                break;
            case R.id.forgot_password:
                mAnalytics.sendEvent("ANALYTICS_KEY_LOGIN",
                        "ANALYTICS_KEY_TAG_ACTION_CLICK", "ANALYTICS_KEY_FORGOT");
                showPasswordResetFragment();
                break;
        }
    }

    /**
     * Save email and password when leave the screen
     */
    @Override
    public void onStop() {
        super.onStop();
        setCachedInfo();
    }

    /**
     * Saves the email and password on configuration changes
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setCachedInfo();
    }

    @Override
    public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
        // Only the Done action submits, and it does so by clicking the login button so the request
        // follows the same path as a tap; other actions return false and are left to the system.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard(getActivity());
            btLogin.performClick();
            return true;
        }
        return false;
    }

    /**
     * This method calls Request ProfileLoginTask to sign in
     */
    private void requestLoginByEmail() {
        Util.hideKeyboard(activity, etEmail);
        // Only emptiness is checked here; if either field is empty, the invalid-credentials toast
        // is shown and no request is made.
        if (!etEmail.getText().toString().isEmpty() && !etPassword.getPassword().isEmpty()) {

            ProfileLoginTask mTask = new ProfileLoginTask(MyApplication.getAppContext());
            HashMap<String, String> postParams = new HashMap<>();
            postParams.put("email", etEmail.getText().toString());
            postParams.put("password", etPassword.getPassword());
            // For example, manufacturer Acme and model X1 give deviceModel "Acme X1".
            postParams.put("deviceModel", Build.MANUFACTURER + " " + Build.MODEL);

            mTask.setPostParams(postParams);
            showLoading();
            // The loading indicator is hidden first on every response; isError then separates a
            // rejected login from an accepted one.
            mTask.setOnRequestSuccess(genericResponse -> {
                hideLoadingImmediately();
                if (!genericResponse.isError()) {
                    // Playback is stopped and the player service released before the new login
                    // data is applied.
                    PlayerSwitcher.getInstance().stopRadio(true);
                    PlayerSwitcher.getInstance().stopAndRemoveAll();
                    PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();
                    ControllerProfileLoginPost controllerProfileLoginPost =
                            new ControllerProfileLoginPost(MyApplication.getAppContext(), mViewCommon);
                    controllerProfileLoginPost._login(genericResponse.getLoginRegisterReq());
                    mAnalytics.sendEvent("ANALYTICS_KEY_TAG_CATEGORY_LOGIN",
                            "ANALYTICS_KEY_TAG_ACTION_SUCESSFUL",
                            "Mail");
                }else{
                    try {
                        // A response without an error field throws JSONException, which falls
                        // through to the invalid-credentials toast in the catch block.
                        String error = genericResponse.getJsonObject().getString("error");
                        switch (error){
                            case "CHANGE_PASSWORD":
                                // The password just typed is passed on as the temporary password,
                                // together with the email. The confirm screen replaces this one
                                // without a back-stack entry.
                                Fragment fragment = new ViewConfirmPasswordTAG();
                                Bundle bundleForConsent = new Bundle();
                                bundleForConsent.putString("temporaryPass", etPassword.getPassword());
                                bundleForConsent.putString("email", etEmail.getText().toString());
                                fragment.setArguments(bundleForConsent);
                                // The callback can arrive after the fragment has been detached,
                                // when there is no activity to run the transaction.
                                if (getActivity() != null) {
                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                    FragmentTransaction ft = fragmentManager.beginTransaction();
                                    ft.replace(R.id.content_frame, fragment, ViewConfirmPasswordTAG.TAG);
                                    ft.commit();
                                }
                                break;
                            case "INVALID_LOGIN_MAX_ATTEMPTS_REACHED":
                                openToast(mApaManager.getMetadata().getString("INVALID_LOGIN_MAX_ATTEMPTS_REACHED"));
                                break;
                            default:
                                // Unrecognised error codes are logged and shown to the user as
                                // invalid credentials.
                                GeneralLog.e(TAG, "i don't know what to do with this error: " + error);
                                openToast(mApaManager.getMetadata().getString("EMAIL_OR_PASSWORD_INVALID"));
                                break;
                        }
                    } catch (JSONException e) {
                        GeneralLog.e(e);
                        openToast(mApaManager.getMetadata().getString("EMAIL_OR_PASSWORD_INVALID"));
                    }
                }
            });
            // A failed request shows the same invalid-credentials toast as a rejected login.
            mTask.setOnRequestFailed(volleyError -> {
                hideLoadingImmediately();
                GeneralLog.e(TAG, "error while parsing response");
                openToast(mApaManager.getMetadata().getString("EMAIL_OR_PASSWORD_INVALID"));
            });
            showLoading();
            // The task is queued only after both callbacks are attached.
            RequestMusicManager.getInstance().addRequest(mTask);
        } else {
            //show toast invalid email or password
            openToast(ApaManager.getInstance().getMetadata().getString("EMAIL_OR_PASSWORD_INVALID"));
        }
    }

    private void showSubscribeFragment(){
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Flag 1 is POP_BACK_STACK_INCLUSIVE; with a null name it pops every back-stack entry.
            // The subscribe screen then replaces this one without being added to the stack itself.
            getActivity().getSupportFragmentManager().popBackStack(null, 1);
            ft.replace(R.id.content_frame, new ViewSubscribe(), ViewSubscribe.TAG);
            ft.commit();
        }

    }

    private void showPasswordResetFragment(){
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.content_frame, new ViewForgotPasswordTAG(), ViewForgotPasswordTAG.TAG);
            // Added to the back stack so that Back returns to this login screen.
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * Method to retrieve hints from apa
     */
    private void setApaHints(){
        etEmail.setHint(mApaManager.getMetadata().getString("mail_hint"));
        etPassword.getPasswordInputEditText().setHint(mApaManager.getMetadata().getString("pass_hint"));
    }

    /**
     * Called from onStop and onConfigurationChanged; the values are stored in the MemCacheHelper
     * singleton under the keys email and password.
     */
    protected void setCachedInfo() {
        // Current values are always written, so clearing a field also replaces an earlier cached
        // value.
        MemCacheHelper.getInstance().addMemCache("email",
                etEmail.getText().toString());
        MemCacheHelper.getInstance().addMemCache("password",
                etPassword.getPassword());
    }

    /**
     * Only non-null cached values are applied, so on first display the fields keep their layout
     * state; an empty cached string still overwrites the field.
     */
    protected void getCachedInfo() {
        String memCacheEmail = MemCacheHelper.getInstance().getMemCache("email");
        String memCachePass = MemCacheHelper.getInstance().getMemCache("password");

        if (memCacheEmail != null)
            etEmail.setText(memCacheEmail);
        if (memCachePass != null)
            etPassword.setPassword(memCachePass);

    }

}
