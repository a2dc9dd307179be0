/*
 * Collects an email and password, sends them with the device model in a ProfileLoginTask queued on
 * RequestMusicManager, and acts on the reply. A reply without an error stops playback through
 * PlayerSwitcher and hands the login payload to ControllerProfileLoginPost. A CHANGE_PASSWORD
 * error opens ViewConfirmPasswordTAG with the typed credentials, while other errors and request
 * failures show the EMAIL_OR_PASSWORD_INVALID metadata text. The typed values survive recreation
 * through onSaveInstanceState and are restored in onCreateView, which must run first because it
 * binds both fields. The register and forgot-password links swap other screens into content_frame.
 */
package com.draralor.imk.view;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.fragments.ViewSubscribe;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ProfileLoginTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.SubscribeActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * View para hacer login via email/password.
 */
public class LoginEmailPasswordTAG extends ViewCommon {
    public static final String TAG = LoginEmailPasswordTAG.class.getCanonicalName();
    /**
     * Holds this fragment as a ViewCommon so the response lambda can pass it to
     * ControllerProfileLoginPost.
     */
    private ViewCommon viewCommon = this;
    /**
     * Bound in onCreateView; onSaveInstanceState and the click handlers read them, so they rely on
     * the view having been created.
     */
    private TextInputEditText etEmail, etPassword;
    private ApaManager apaManager = ApaManager.getInstance();
    private AnalyticsManager mAnalytics;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The "email" and "password" keys must match the ones read back in onCreateView, or the
        // typed text is lost on recreation.
        outState.putString("email", etEmail.getText().toString());
        outState.putString("password", etPassword.getText().toString());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.login_email_password, container, false);
        mAnalytics = AnalyticsManager.getInstance(getContext());
        Button loginButton = rootView.findViewById(R.id.login_button);
        TextView tvForgotPassword = rootView.findViewById(R.id.forgot_password);
        etEmail = rootView.findViewById(R.id.email_target);
        etPassword = rootView.findViewById(R.id.password);

        // When Store.isA1() is true the registration area is removed from the layout, so the
        // register link is not shown.
        if (Store.isA1()) {
            rootView.findViewById(R.id.register_area).setVisibility(View.GONE);
        }

        // Restores what onSaveInstanceState stored; on a first creation the bundle is null and the
        // fields keep their layout defaults.
        if (savedInstanceState != null) {
            etEmail.setText(savedInstanceState.getString("email"));
            etPassword.setText(savedInstanceState.getString("password"));
        }
        loginButton.setOnClickListener(view -> {
            Util.hideKeyboard(getActivity(), this.etEmail);
            // The request is sent only when both fields hold text; if either is empty the else
            // branch shows the invalid-credentials toast without a network call.
            if (etEmail.getText().toString().isEmpty() == false &&
                    this.etPassword.getText().toString().isEmpty() == false) {
                ProfileLoginTask task = new ProfileLoginTask(MyApplication.getAppContext());
                HashMap<String, String> postParams = new HashMap<>();
                postParams.put("email", etEmail.getText().toString());
                postParams.put("password", etPassword.getText().toString());
                // Sends the manufacturer and model joined by one space, for example a manufacturer
                // "Acme" and model "X1" give "Acme X1".
                postParams.put("deviceModel", Build.MANUFACTURER + " " + Build.MODEL);
                task.setPostParams(postParams);
                showLoading();
                // A successful request can still carry a server-side error, so the body is checked
                // with isError before treating it as a login.
                task.setOnRequestSuccess(jsonObject -> {
                    hideLoadingImmediately();
                    // The analytics event is sent whenever a response arrives and the flavor check
                    // passes, before the error check below.
                    if(Util.isEuropeanFlavor()) {
                        mAnalytics.sendEvent("ANALYTICS_KEY_TAG_CATEGORY_LOGIN",
                                "ANALYTICS_KEY_TAG_ACTION_SUCESSFUL", "Mail");
                    }
                    if (jsonObject.isError()==false) {
                        // Playback is stopped, the queue emptied and the player service released
                        // before the new login is applied.
                        PlayerSwitcher.getInstance().stopRadio(true);
                        PlayerSwitcher.getInstance().stopAndRemoveAll();
                        PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();
                        // Hands the login payload from the response to the controller, which
                        // receives this fragment as its view.
                        new ControllerProfileLoginPost(MyApplication.getAppContext(), viewCommon)._login(jsonObject.getLoginRegisterReq());
                    } else {
                        try {
                            // Reads the "error" string from the raw JSON; if the key is missing
                            // getString throws JSONException and the catch below shows the generic
                            // toast.
                            String errorCode = jsonObject.getJsonObject().getString("error");
                            switch (errorCode) {
                                // For a required password change the typed password goes to the
                                // next screen as "temporaryPass" together with the email.
                                case "CHANGE_PASSWORD":
                                    Fragment fragment = new ViewConfirmPasswordTAG();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("temporaryPass", this.etPassword.getText().toString());
                                    bundle.putString("email", this.etEmail.getText().toString());
                                    fragment.setArguments(bundle);
                                    final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.content_frame, fragment, ViewConfirmPasswordTAG.TAG);
                                    // No addToBackStack here, so back does not return to this
                                    // login screen from the confirm-password screen.
                                    fragmentTransaction.commit();
                                    break;
                                default:
                                    // Any error code other than CHANGE_PASSWORD is logged and
                                    // reported to the user as invalid email or password.
                                    GeneralLog.e(TAG, "i don't know what to do with this error: " + errorCode);
                                    Toast.makeText(getActivity(), apaManager.getMetadata().getString("EMAIL_OR_PASSWORD_INVALID"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            GeneralLog.e(e);
                            Toast.makeText(getActivity(), apaManager.getMetadata().getString("EMAIL_OR_PASSWORD_INVALID"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // A failed request hides the loader and shows the same invalid-credentials message
                // as an unrecognised error code.
                task.setOnRequestFailed(e -> {
                    hideLoadingImmediately();
                    GeneralLog.e(TAG ,"error while parsing response");
                    Toast.makeText(getActivity(), apaManager.getMetadata().getString("EMAIL_OR_PASSWORD_INVALID"), Toast.LENGTH_SHORT).show();
                });
                showLoading();
                // The task runs only once it is queued, so both callbacks are attached before this
                // call.
                RequestMusicManager.getInstance().addRequest(task);
            } else {
                openToast(ApaManager.getInstance().getMetadata().getString("EMAIL_OR_PASSWORD_INVALID"));
            }
        });

        ((TextView) rootView.findViewById(R.id.register_text)).setOnClickListener(view -> {
            final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears every back-stack entry
            // before ViewSubscribe replaces the content.
            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentTransaction.replace(R.id.content_frame, new ViewSubscribe(), ViewSubscribe.TAG);
            fragmentTransaction.commit();
        });

        tvForgotPassword.setOnClickListener(view -> {
            mAnalytics.sendEvent(
                    "ANALYTICS_KEY_TAG_SCREEN_FORGOT_PASSWORD",
                    "ANALYTICS_KEY_TAG_ACTION_CLICK",
                    "forgot");
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, new ViewForgotPasswordTAG(), ViewForgotPasswordTAG.TAG);
            // Added to the back stack so back returns from the forgot-password screen to this
            // login form.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Field hints come from ApaManager metadata under "mail_hint" and "pass_hint", not from
        // layout resources.
        view.<TextInputEditText>findViewById(R.id.email_target).setHint(apaManager.getMetadata().getString("mail_hint"));
        view.<TextInputEditText>findViewById(R.id.password).setHint(apaManager.getMetadata().getString("pass_hint"));
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity a = getActivity();
        // The up arrow is enabled only when the host is a SubscribeActivity and that activity has
        // a support action bar.
        if ( a != null && a instanceof SubscribeActivity) {
            ActionBar actionBar = ((AppCompatActivity)a).getSupportActionBar();
            if(actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * The ViewCommon overrides below return fixed values or do nothing: pager and menu positions
     * are 0 and there is no primary controller.
     */
    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Override
    public void setPagerPosition(int pagerPosition) {

    }

    @Override
    public int getMenuItemPosition(boolean createMiniand) {
        return 0;
    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> row_array, int count, View viewCommon) {

    }
}
