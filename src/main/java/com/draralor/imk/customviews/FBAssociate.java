/*
 * Links a Facebook login to the locally stored user and to the server account. init must run
 * first: it binds the button to a fragment, keeps the callback and registers a login callback on
 * the given CallbackManager. On login success a Graph me request fetches profile fields; if the
 * stored user has no Facebook id yet, blank local fields are filled and an association task is
 * queued. Only when that task succeeds is the user saved, a profile edit queued, the menu header
 * refreshed and onAPIAssociate called.
 */
package com.draralor.imk.customviews;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.EditProfileTask;
import com.alrarix.managers.request.tasks.FacebookAssociationTask;
import com.alrarix.utils.UserNameUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.draralor.imk.FBCallBack;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class FBAssociate extends LoginButton {

    private FBCallBack callback;
    private static final List<String> PERMISSIONS_READ = Collections.singletonList("public_profile, email");
    private User user;
    private Activity activity;

    public FBAssociate(Context context) {
        super(context);
    }

    public FBAssociate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FBAssociate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * borra los datos de la instancia guardada por Facebook
     */
    public void clearInformations() {
        // Clearing the SDK's current token ends the Facebook session held by the app; used when
        // association fails.
        if (AccessToken.getCurrentAccessToken() != null) {
            AccessToken.setCurrentAccessToken(null);
        }
    }


    /**
     * @param fragment Fragment que utilizará FB Associate
     * @param fbCallBack Callback del FB Associate
     * @param callbackManager CallbackManager de Facebook que recibe el resultado del login
     */
    public void init(Fragment fragment, FBCallBack fbCallBack, CallbackManager callbackManager) {
        GeneralLog.d("ProfileEventsModule", "FBA.init()");
        // The activity is kept for the header refresh after association; the fragment given to
        // LoginButton starts the login flow.
        activity = fragment.getActivity();
        this.setFragment(fragment);
        callback = fbCallBack;
        this.setReadPermissions(PERMISSIONS_READ);

        // The login result reaches this callback only through the CallbackManager passed in.
        registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        (object, response) -> {
                            // A null object makes the first optString call throw, and the catch
                            // below reports it through onError.
                            try {
                                // optString returns an empty string, not null, for an absent
                                // field. So a missing gender or birthday arrives as empty and is
                                // skipped below.
                                String Id = object.optString("id");
                                String EMAIL = object.optString("email");
                                String GENDER = object.optString("gender");
                                String DOB = object.optString("birthday");
                                String firstName = object.optString("first_name");
                                String lastName = object.optString("last_name");
                                // The token sent to the server comes from the login result, not
                                // from the Graph response.
                                String token = loginResult.getAccessToken().getToken();

                                // onFBAssociate fires as soon as the profile arrives; when the
                                // stored user already has a Facebook id, the method ends after
                                // loading it, with no server call.
                                callback.onFBAssociate();

                                user = User.loadSharedPreference(getContext());
                                if (!user.hasFacebookId()) {
                                    user.setFacebookId(Id);
                                    // Name, last name and email are filled only when blank.
                                    // Facebook id is always overwritten; sex and birth date when present.
                                    if (user.getName().isEmpty()) {
                                        if (firstName != null) {
                                            user.setName(firstName);
                                        }
                                    }
                                    if (user.getSecName().isEmpty()) {
                                        if (lastName != null) {
                                            user.setSecName(lastName);
                                        }
                                    }
                                    // Any non-empty gender other than "male" is stored as "F":
                                    // "female" gives F, "male" gives M, and an empty value keeps
                                    // the stored sex.
                                    if (GENDER != null && !GENDER.isEmpty()) {
                                        if (GENDER.equals("male")) {
                                            user.setSex("M");
                                        } else {
                                            user.setSex("F");
                                        }
                                    }

                                    if (DOB != null && !DOB.isEmpty()) {
                                        user.setBorndate(DOB);
                                    }
                                    if (user.getEmail().isEmpty()) {
                                        if (EMAIL != null) {
                                            user.setEmail(EMAIL);
                                        }
                                    }

                                    // The request carries the merged local values, so a name or
                                    // email already stored locally is sent instead of the Facebook
                                    // one.
                                    FacebookAssociationTask task = new FacebookAssociationTask(MyApplication.getAppContext());
                                    task.setFacebookId(user.getFacebookId());
                                    task.setName(user.getName());
                                    task.setLastName(user.getSecName());
                                    task.setEmail(user.getEmail());
                                    task.setToken(token);
                                    task.setOnRequestSuccess((object1) -> {
                                        // Saving happens only after the server accepts the
                                        // association; on failure the changes made to user are
                                        // never written.
                                        user.saveSharedPreference(getContext());

                                        // Birth date and sex are not in the association request,
                                        // so they reach the server through a separate queued
                                        // profile edit.
                                        EditProfileTask editProfileTask = new EditProfileTask(getContext());
                                        editProfileTask.setBornDate(user.getBorndate());
                                        editProfileTask.setGender(user.getSex());
                                        RequestMusicManager.getInstance().addRequest(editProfileTask);

                                        // runOnUiThread runs the block at once on the UI thread
                                        // and posts it otherwise, so onAPIAssociate below can fire
                                        // before the header shows the new name and picture.
                                        activity.runOnUiThread(() -> {
                                            View btnProfile = activity.findViewById(R.id.btn_login_register);
                                            if (btnProfile != null) {
                                                TextView txtUserName = (TextView) btnProfile.findViewById(R.id.txt_full_name);
                                                if (txtUserName != null) {
                                                    txtUserName.setText(UserNameUtil.Companion.getUserName());
                                                }
                                                ImageView imgPerfil = (ImageView) btnProfile.findViewById(R.id.img_perfil_left_menu);
                                                if (imgPerfil != null) {
                                                    UserNameUtil.Companion.loadImageProfile(imgPerfil);
                                                }
                                            }
                                        });
                                        callback.onAPIAssociate();
                                    });
                                    task.setOnRequestFailed((throwable) -> {
                                        // The login is undone before the error is passed on, so a
                                        // retry starts from a fresh Facebook login.
                                        clearInformations();
                                        callback.onError(throwable);
                                    });
                                    // Both listeners are attached before queuing, so they are set
                                    // whenever the manager runs the task.
                                    RequestMusicManager.getInstance().addRequest(task);
                                }
                            } catch (Exception e) {
                                // Any exception while reading the profile or queuing requests is
                                // logged and reported to the callback through onError.
                                GeneralLog.e(e);
                                callback.onError(e);
                            }
                        });

                Bundle parameters = new Bundle();
                // Every key read in the callback above must be listed here; a key left out reads
                // as an empty string there.
                parameters.putString("fields", "id,name,email,gender,birthday,first_name,last_name");
                request.setParameters(parameters);
                // executeAsync returns at once; the callback above runs once the response arrives.
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Cancel is only logged, and FBCallBack is not notified.
                GeneralLog.d("facebook - onCancel", "cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                GeneralLog.e("facebook - onError", error.getMessage());
                // Facebook errors reach the same onError as association failures, but the token is
                // not cleared here.
                callback.onError(error);
            }
        });
    }
}
