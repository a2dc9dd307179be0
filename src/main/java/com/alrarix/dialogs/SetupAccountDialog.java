/*
 * Asks the user to complete an account, either with an email and password or by linking Facebook.
 * On the email path, validateInputs checks the fields locally and then saveAccountData sends an
 * EditProfileTask; on success it queues a profile fetch that refreshes the stored User and
 * dismisses. On the Facebook path, the fake button clears the current token, setCallBack wires the
 * real LoginButton and clicks it, and a successful login runs makeGraphRequest, then
 * requestFacebookAssociate, then requestEditProfile, which closes on success. Analytics go to
 * AnalyticsManager in the European flavor and to ClickAnalitcs otherwise. Every dismissal writes
 * "false" under SETUP_ACCOUNT_DIALOG in the memory cache.
 */
package com.alrarix.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrarix.exceptions.EmailRegisteredException;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.managers.request.tasks.EditProfileTask;
import com.alrarix.managers.request.tasks.FacebookAssociationTask;
import com.alrarix.models.ApaMetadata;
import com.alrarix.utils.GeneralLog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.customviews.ShowHidePasswordInput;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewAlert;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

@Instrumented
public class SetupAccountDialog extends ViewAlert {

    protected final Activity mContext;
    protected final View rootView;
    /**
     * Reassigned by setCallBack to the same fb_button view each time a Facebook login starts.
     */
    protected LoginButton login;

    private final EditText emailInput;
    private ShowHidePasswordInput showHidePasswordInput;

    /**
     * Only assigned when Util.isEuropeanFlavor() is true; each use below sits behind the same
     * check.
     */
    private AnalyticsManager mAnalytics;

    public SetupAccountDialog(Activity context, ViewCommon vc, int idAlert, boolean itHasSpecialRedraw) {
        super(vc, idAlert, itHasSpecialRedraw);

        mContext = context;
        if (Util.isEuropeanFlavor()) {
            mAnalytics = AnalyticsManager.getInstance(context);
            mAnalytics.sendScreen("ANALYTICS_KEY_TAG_SCREEN_SET_UP");
        }
        // Looked up in the dialog that the superclass constructor has already built, so it must
        // come after the super call.
        rootView = getDialog().findViewById(R.id.setup_account_alert);

        Button okButton = (Button) rootView.findViewById(R.id.button_ok);
        emailInput = (EditText) rootView.findViewById(R.id.input_email);
        login = (LoginButton) rootView.findViewById(R.id.fb_button);

        getDialog().setCloseButton(rootView, R.id.button_skip);

        // A click listener set here replaces any listener already on button_skip, so this handler
        // does its own dismissal after sending analytics.
        rootView.findViewById(R.id.button_skip).setOnClickListener(view -> {
            if (Util.isEuropeanFlavor()) {

                mAnalytics.sendEvent("ANALYTICS_KEY_TAG_CATEGORY_SET_UP",
                        "ANALYTICS_KEY_TAG_ACTION_CLICK",
                        "skip");
            } else {
                ClickAnalitcs.LANDING
                        .addActionParams("ANALYTICS_KEY_ACTION_COMPLETE_PROFILE")
                        .addLabelParams("ANALYTICS_KEY_LABEL_SKIP")
                        .doAnalitics(mContext);
            }
            if (dialog != null) {
                dialog.dismiss();
                dialog.cancel();
            }
        });

        okButton.setOnClickListener(view -> SetupAccountDialog.this.validateInputs());

        // The dismiss listener runs on every dismissal, whether from skip, a successful save or
        // close, so the cache flag is written whichever way the dialog ends.
        if (dialog != null) {
            dialog.setOnDismissListener(dialogInterface -> {

                MyApplication.getCacheHelper().addMemCache("SETUP_ACCOUNT_DIALOG", "false");
            });
        }
        View vv = rootView.findViewById(R.id.fb_fake_button);
        showHidePasswordInput = (ShowHidePasswordInput) rootView.findViewById(R.id.setup_account_new_exp_password_input);

        // The permissions and any current access token are cleared so that each click starts a
        // fresh Facebook login; the real button is clicked only if setCallBack could register the
        // callback.
        vv.setOnClickListener(view -> {
            login.clearPermissions();
            if (AccessToken.getCurrentAccessToken() != null) {
                AccessToken.setCurrentAccessToken(null);
            }
            if (setCallBack(CallbackManager.Factory.create())) {
                login.performClick();
            }
        });

        // The width comes from a dimension resource and the height wraps the content.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout((int) mContext.getResources().getDimension(R.dimen.dialog_setup_account_new_experience_width),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView privacyView = (TextView) rootView.findViewById(R.id.privacy_terms);
        // The privacy and terms views are looked up with null checks, so a layout without them
        // still works.
        if (privacyView != null) {
            privacyView.setOnClickListener(view -> showPrivacy());
        }

        TextView termsView = (TextView) rootView.findViewById(R.id.terms_of_use);
        if (termsView != null) {
            termsView.setOnClickListener(view -> showTermsAndConditions());
        }
        setApaHints();
    }

    /**
     * Returns true only when fb_button exists and is a LoginButton. Only the "email" read
     * permission is requested. The Facebook SDK delivers login results through onActivityResult
     * into a CallbackManager, which is why the manager is passed on to a ResponsiveUIActivity
     * host.
     */
    public boolean setCallBack(CallbackManager callbackManager) {
        View fb_fake_button = rootView.findViewById(R.id.fb_button);
        if (fb_fake_button != null) {
            if (fb_fake_button instanceof LoginButton) { //login button
                login = (LoginButton) fb_fake_button;

                login.setReadPermissions(Arrays.asList("email"));

                login.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        makeGraphRequest(loginResult);
                    }

                    // A cancelled login leaves the dialog open with nothing changed.
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException e) {
                        // Login errors are only logged; the user sees no message.
                        GeneralLog.e(e);
                    }
                });
                if (mContext instanceof ResponsiveUIActivity) {
                    ((ResponsiveUIActivity) mContext).setFBCallBack(callbackManager);
                }
                return true;
            }
        }

        return false;
    }

    private void validateInputs() {
        String email = emailInput.getText().toString();
        String password = showHidePasswordInput.getPassword();

        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            boolean isEmailValid = validateEmail(email);
            boolean isPasswordValid = validatePassword(password);
            if (isEmailValid && isPasswordValid) {
                if (Util.isEuropeanFlavor()) {
                    mAnalytics.sendEvent("ANALYTICS_KEY_TAG_CATEGORY_SET_UP",
                            "ANALYTICS_KEY_TAG_ACTION_CLICK",
                            "ok-mail");
                } else {
                    ClickAnalitcs.LANDING
                            .addActionParams("ANALYTICS_KEY_ACTION_COMPLETE_PROFILE")
                            .addLabelParams("ANALYTICS_KEY_LABEL_OK")
                            .doAnalitics(mContext);
                }
                saveAccountData(email, password);
            } else {
                Util.openToastOnActivity(mContext, ApaManager.getInstance().getMetadata().getString("EMAIL_OR_PASSWORD_INVALID"));
            }
        } else {
            Util.openToastOnActivity(mContext, ApaManager.getInstance().getMetadata().getString("EMPTY_FIELDS"));
        }
    }

    /**
     * The email is URL-encoded and the password is sent raw, as both the password and its
     * confirmation. On success a DummyTask is queued to reload the profile from a URL built from
     * the country code and the login token.
     */
    private void saveAccountData(String email, String password) {
        EditProfileTask rq = new EditProfileTask(mContext);
        rq.setEmail(ControllerCommon.urlEncodeParam(email));
        rq.setPassword(password);
        rq.setConfirmPassword(password);
        rq.setOnRequestSuccess(result -> {
            String urlrequestProfile = Request_URLs.REQUEST_URL_PROFILE_DETAIL(
                    Store.getCountryCode(mContext),
                    LoginRegisterReq.getToken(mContext));

            DummyTask rQ = new DummyTask(mContext, urlrequestProfile);
            rQ.setOnRequestSuccess(resultByt -> {
                try {
                    Gson gson = new Gson();
                    User user = gson.fromJson(resultByt, User.class);

                    // Parse or save failures are only logged, because the dialog has already been
                    // dismissed by then.
                    user.saveSharedPreference(mContext);
                } catch (Exception ex) {
                    GeneralLog.e(ex);
                }
            });
            rQ.setOnRequestFailed((Throwable e) -> SetupAccountDialog.this.getDialog().dismiss()
            );

            RequestMusicManager.getInstance().addRequest(rQ);
            // Dismisses straight after queueing the fetch, so the stored User is refreshed in the
            // background.
            SetupAccountDialog.this.getDialog().dismiss();
        });
        // Maps the server's error message to a metadata key for the toast. The length error uses
        // the differently named PASSWORD_LENGTH_MUST_MORE_6_CHARACTERS key, and any unrecognised
        // message falls back to ERROR_CREATING_USER.
        rq.setOnRequestFailed((Throwable e) -> {
            String error = e.getMessage();
            ApaMetadata alertMetadata = ApaManager.getInstance().getMetadata();
            if (error.equalsIgnoreCase("PASSWORD_REQUIRED")) {
                Util.openToastOnActivity(mContext, alertMetadata.getString("PASSWORD_REQUIRED"));
            } else if (error.equalsIgnoreCase("PASSWORD_LENGTH_MUST_BE_BETWEEN_6_AND_50_CHARACTERS")) {
                Util.openToastOnActivity(mContext, alertMetadata.getString("PASSWORD_LENGTH_MUST_MORE_6_CHARACTERS"));
            } else if (error.equalsIgnoreCase("EMAIL_NOT_VALID")) {
                Util.openToastOnActivity(mContext, alertMetadata.getString("EMAIL_NOT_VALID"));
            } else if (error.equalsIgnoreCase("EMAIL_ALREADY_REGISTERED")) {
                Util.openToastOnActivity(mContext, alertMetadata.getString("EMAIL_ALREADY_REGISTERED"));
            } else if (error.equalsIgnoreCase("ERROR_CREATING_USER")) {
                Util.openToastOnActivity(mContext, alertMetadata.getString("ERROR_CREATING_USER"));
            } else if (error.equalsIgnoreCase("UNEXPECTED_ERROR")) {
                Util.openToastOnActivity(mContext, alertMetadata.getString("UNEXPECTED_ERROR"));
            } else {
                Util.openToastOnActivity(mContext, alertMetadata.getString("ERROR_CREATING_USER"));
            }
        });

        RequestMusicManager.getInstance().addRequest(rq);
    }

    private boolean validateEmail(String email) {
        // Uses Android's built-in email pattern and requires the whole string to match.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean validatePassword(String password) {
        return validateMinLenghtPasswords(password) && isPasswordSpaceFree(password);
    }

    private boolean validateMinLenghtPasswords(String password) {
        // Only the lower bound is checked here: "12345" fails and "123456" passes. An upper limit
        // reported by the server is handled in the failure mapping of saveAccountData.
        return password.length() >= 6;
    }

    private boolean isPasswordSpaceFree(String password) {
        return !password.contains(" ");
    }

    /**
     * Requests the fields listed in the parameters below. Any exception while reading them,
     * including a missing picture.data object, shows a generic error whose retry repeats the whole
     * Graph request with the same login result.
     */
    private void makeGraphRequest(final LoginResult loginResult) {

        GraphRequest g = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                (JSONObject jObject, GraphResponse graphResponse) -> {
                    try {
                        // optString gives an empty string, not null, for a missing key, so the
                        // isEmpty checks are what skip absent values.
                        String id = jObject.optString("id");
                        String email = jObject.optString("email");
                        jObject.optString("name");
                        String gender = jObject.optString("gender");
                        String birthday = jObject.optString("birthday");
                        String firstName = jObject.optString("first_name");
                        String lastName = jObject.optString("last_name");
                        JSONObject jsonObject = jObject.getJSONObject("picture");
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                        String profile_pic = jsonObject1.optString("url");

                        // The merged user is kept only in memory until requestFacebookAssociate
                        // succeeds and saves it.
                        User us = User.loadSharedPreference(MyApplication.getAppContext());
                        us.setFacebookPicture(profile_pic);
                        // A user who already has a Facebook id skips the association and the
                        // dialog simply closes.
                        if (!us.hasFacebookId()) {
                            us.setFacebookId(id);
                            // Name, surname and email are filled only when the stored value is
                            // empty. A missing first_name arrives as an empty string, so the name
                            // stays empty.
                            if (us.getName().isEmpty() && firstName != null) {
                                us.setName(firstName);
                            }
                            if (us.getSecName().isEmpty() && lastName != null) {
                                us.setSecName(lastName);
                            }
                            if (gender != null && !gender.isEmpty()) {
                                // Any non-empty gender other than "male" becomes "F"; "female"
                                // gives "F", and so does any other value.
                                if (gender.equals("male")) {
                                    us.setSex("M");
                                } else {
                                    us.setSex("F");
                                }
                            }
                            if (birthday != null && !birthday.isEmpty()) {
                                us.setBorndate(birthday);
                            }
                            if (us.getEmail().isEmpty() && email != null) {
                                us.setEmail(email);
                            }
                            requestFacebookAssociate(us, loginResult);
                        } else {
                            close();
                        }
                    } catch (Exception e) {
                        GeneralLog.e(e);

                        Dialog dialog = DialogCustom.dialogGenericError(
                                MyApplication.currentActivity(),
                                null, () -> SetupAccountDialog.this.makeGraphRequest(loginResult));
                        if (dialog != null) {
                            dialog.show();
                        }
                    }
                });
        Bundle parametros = new Bundle();
        parametros.putString("fields", "id,name,email,gender,birthday,first_name,last_name,picture.type(large)");
        g.setParameters(parametros);
        g.executeAsync();
    }

    private void requestFacebookAssociate(final User user, final LoginResult loginResult) {
        // Sends the Facebook id, the name, the surname, the email and the Facebook access token
        // from the login result.
        FacebookAssociationTask request = new FacebookAssociationTask(MyApplication.getAppContext());
        request.setFacebookId(user.getFacebookId());
        request.setName(user.getName());
        request.setLastName(user.getSecName());
        request.setEmail(user.getEmail());
        request.setToken(loginResult.getAccessToken().getToken());

        request.setOnRequestSuccess(result -> {
            if (Util.isEuropeanFlavor()) {
                mAnalytics.sendEvent("ANALYTICS_KEY_TAG_CATEGORY_SET_UP",
                        "ANALYTICS_KEY_TAG_ACTION_CLICK",
                        "ok-Facebook");
            } else {
                ClickAnalitcs.LANDING
                        .addActionParams("ANALYTICS_KEY_ACTION_COMPLETE_PROFILE")
                        .addLabelParams("ANALYTICS_KEY_LABEL_FACEBOOK".toLowerCase())
                        .doAnalitics(mContext);
            }
            // Saves the merged user only after the server accepts the association, then pushes
            // birth date and sex through requestEditProfile.
            user.saveSharedPreference(MyApplication.getAppContext());
            requestEditProfile(user);
        });

        request.setOnRequestFailed((Throwable e) -> {
            // Logging out of Facebook on failure means the next attempt starts a fresh login. An
            // EmailRegisteredException gets its own message and other failures get a generic one.
            LoginManager.getInstance().logOut();
            if (e instanceof EmailRegisteredException) {
                Util.openToastOnActivity(mContext, ApaManager.getInstance().getMetadata().getString("error_email_facebook_association"));
            } else {
                Util.openToastOnActivity(mContext, ApaManager.getInstance().getMetadata().getString("imu_minha_conta_error_facebook"));
            }
        });

        RequestMusicManager.getInstance().addRequest(request);
    }

    private void requestEditProfile(final User us) {
        // Only the birth date and sex are sent; the four null arguments leave the other profile
        // fields out of the URL.
        String requestProfileUrl = Request_URLs.REQUEST_URL_PROFILE_EDIT(
                Store.getCountryCode(MyApplication.getAppContext()),
                LoginRegisterReq.getToken(MyApplication.getAppContext()),
                null,
                null,
                null,
                null,
                us.getBorndate(),
                us.getSex());

        DummyTask request = new DummyTask(mContext, requestProfileUrl);
        request.setOnRequestSuccess(resultjsonES -> {

            ArrayList<ArrayList<HashMap<String, String>>> resultAL = JSON.loadJSON(resultjsonES);
            if (resultAL != null) {
                String response = JSON.getValueByKey(resultAL, "response");
                // A missing "response" key counts as success, as does "success". Any other value,
                // for example "error", is passed to onFailed.
                if (response == null || response.equals("success")) {

                    close();
                } else {
                    request.onFailed(new Exception("False result exception"));
                }
            } else {
                // A body that JSON.loadJSON cannot turn into a list is passed to onFailed as well.
                request.onFailed(new Exception("No result exception"));
            }
        });
        request.setOnRequestFailed((Throwable e) -> {

            // The retry in the generic error dialog repeats the same profile edit with the same
            // user.
            Dialog dialog = DialogCustom.dialogGenericError(
                    MyApplication.currentActivity(),
                    null, () -> SetupAccountDialog.this.requestEditProfile(us));
            if (dialog != null) {
                dialog.show();
            }
        });

        RequestMusicManager.getInstance().addRequest(request);
    }

    /**
     * Hint texts come from the APA metadata and are set last in the constructor, after both input
     * fields are assigned.
     */
    private void setApaHints() {
        emailInput.setHint(ApaManager.getInstance().getMetadata().getString("title_hint_email"));
        showHidePasswordInput.getPasswordInputEditText().setHint(ApaManager.getInstance().getMetadata().getString("title_hint_senha"));
    }

    private void showPrivacy() {
        NavigationTransactionManager.showPrivacyLegals(mContext);
    }

    private void showTermsAndConditions() {
        NavigationTransactionManager.showTermsAndConditionsLegals(mContext);
    }
}
