/*
 * Connects React Native script calls to native Android screens, dialogs, profile storage and
 * playback. Most methods look up MyApplication.currentActivity() and change the
 * ResponsiveUIActivity's state with a Bundle of ids, show a dialog on the UI thread, or turn
 * parsed JSON into tracks or a Radio for the PlayerSwitcher singleton. Facebook linking runs as a
 * chain of three asynchronous steps: a Graph "me" request, a FacebookAssociationTask queued on
 * RequestMusicManager, then a profile-edit DummyTask. The same User object, loaded from shared
 * preferences, is carried through every step of that chain. The application Context kept by the
 * constructor is the one piece of state the methods share.
 */
package com.alrarix.react.modules;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.activities.BaseActivity;
import com.alrarix.events.ProfileUpdatedEvent;
import com.alrarix.exceptions.EmailRegisteredException;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.managers.request.tasks.FacebookAssociationTask;
import com.alrarix.models.Radio;
import com.alrarix.react.fragments.BaseReactFragment;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.UserUtils;
import com.alrarix.utils.activity.ActivityUtils;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.radios.AdpterRadios;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPlaylists;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no activity reference of its own. Methods that touch the UI look up the current activity
 * when they are called, and do nothing when it is not the type they expect.
 */
@Instrumented
public class ProfileEventsModule extends ReactContextBaseJavaModule{

    /**
     * Application context stored by the constructor. It is used to read and write the stored User,
     * the country code, the login token, storage values and request tasks.
     */
    private Context context;
    public ControllerCommon controller;

    /**
     * Registers the lifecycle listener, then stores the context. The listener only logs resume and
     * pause, and on destroy it hides the loading overlay of the current React fragment.
     */
    public ProfileEventsModule(ReactApplicationContext reactContext){
        super(reactContext);

        reactContext.addLifecycleEventListener(new LifecycleEventListener() {
            @Override
            public void onHostResume() {
                GeneralLog.w(getName(), "onHostResume");
            }

            @Override
            public void onHostPause() {
                GeneralLog.w(getName(), "onHostPause");
            }

            @Override
            public void onHostDestroy() {
                GeneralLog.w(getName(), "onHostDestroy");
                // Goes through the same lookup as the script-side call, so it has an effect only
                // when a ResponsiveUIActivity showing a BaseReactFragment is in front.
                ProfileEventsModule.this.hideLoadingEvent();
            }
        });

        this.context = reactContext.getApplicationContext();
    }

    @Override
    public String getName() {
        // The name JavaScript uses to reach this module through NativeModules; renaming it breaks
        // every script-side call.
        return "ProfileEventsModule";
    }


    @Override
    public boolean canOverrideExistingModule(){
        // Returning true lets this module replace an already registered module of the same name,
        // instead of registration failing on the duplicate.
        return true;
    }

    @ReactMethod
    public void loadUser(String jsonString){
        // The string is stored under idPerfil without being parsed. Only null and empty values are
        // rejected; anything else is forwarded as it is.
        if (jsonString == null || jsonString.isEmpty()) {
            GeneralLog.w(getName(), "Can't go to profile as userId is invalid");
            return;
        }

        // A front activity that is not a ResponsiveUIActivity, including null, drops the call with
        // no log and no reply.
        Activity activity = MyApplication.currentActivity();
        if (activity instanceof ResponsiveUIActivity) {
            Bundle extras = new Bundle();
            extras.putString("idPerfil", jsonString);
            ((ResponsiveUIActivity) activity).alteraEstadoEExecuta(ResponsiveUIState.USER_PROFILE.setBundle(extras));
        }
    }

    @ReactMethod
    public void loadAlbum(String idAlbum){
        // Same guard and flow as loadUser; the id is stored under albumId for the ALBUM_DETAIL
        // state.
        if (idAlbum == null || idAlbum.isEmpty()) {
            GeneralLog.w(getName(), "Can't go to album as idAlbum is invalid");
            return;
        }
        Activity activity = MyApplication.currentActivity();
        if (activity instanceof ResponsiveUIActivity) {
            Bundle extras = new Bundle();
            extras.putString("albumId", idAlbum);
            ((ResponsiveUIActivity) activity).alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(extras));
        }
    }

    @ReactMethod
    public void loadArtist(String idArtist){
        if (idArtist == null || idArtist.isEmpty()) {
            GeneralLog.w(getName(), "Can't go to album as idAlbum is invalid");
            return;
        }
        Activity activity = MyApplication.currentActivity();
        if (activity instanceof ResponsiveUIActivity) {
            Bundle extras = new Bundle();
            // The artist id travels under artistId into the ARTISTA_DETAIL state.
            extras.putString("artistId", idArtist);
            ((ResponsiveUIActivity) activity).alteraEstadoEExecuta(ResponsiveUIState.ARTISTA_DETAIL.setBundle(extras));
        }
    }

    @ReactMethod
    public void loadPlayList(String jsonString){
        Activity activity = MyApplication.currentActivity();
        // The contains test filters before parsing. A string without the text plId returns
        // silently, while one that contains it but is not valid JSON, or has no plId key, is
        // logged in the catch. For example, {"plId":"42"} passes and "42" returns early.
        if (jsonString == null || !jsonString.contains("plId")
                || !(activity instanceof ResponsiveUIActivity)) {
            return;
        }
        String plId = "";
        try {
            JSONObject jObj = new JSONObject(jsonString);
            plId = jObj.getString("plId");
        } catch (JSONException e){
            GeneralLog.e(e);
            return;
        }
        // A present but empty plId, as in {"plId":""}, parses without error but opens no screen.
        if(!TextUtils.isEmpty(plId)) {
            Bundle extras = new Bundle();
            extras.putString("plId", plId);

            ((ResponsiveUIActivity) activity).alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL.setBundle(extras));
        }
    }

    /**
     * At most one callback fires per dialog, because each button dismisses it and it cannot be
     * closed any other way. The cancel button always passes false, and goHome only adds a switch
     * to HOME after that. The retry button passes true.
     */
    @ReactMethod
    public void showErrorDialog(final boolean goHome, final Callback cancelCallback, final Callback tryAgainCallback){
        final Activity activity = MyApplication.currentActivity();
        if (activity instanceof ResponsiveUIActivity) {
            // Bridge methods are called off the main thread, and the dialog views must be built
            // and shown on it, so all UI work runs inside runOnUiThread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Every visible text comes from ApaManager metadata by key, and the top text
                    // is left empty.
                    String title = ApaManager.getInstance().getMetadata().getString("title_ops");
                    String message = ApaManager.getInstance().getMetadata().getString("alert_verify_connection");
                    String top = "";
                    String left = ApaManager.getInstance().getMetadata().getString("title_alert_cancelar");
                    String right = ApaManager.getInstance().getMetadata().getString("alert_internal_erro_again");

                    final View layout = DialogCustom.alertStyle3Factory(activity.getLayoutInflater(), title, message, top , left, right);
                    final DialogCustom retryPlayDialog = new DialogCustom(activity, layout, false);
                    // With back and outside taps disabled, the dialog closes only through one of
                    // its two buttons, and each of them answers JavaScript.
                    retryPlayDialog.setCancelable(false);
                    retryPlayDialog.setCanceledOnTouchOutside(false);
                    retryPlayDialog.show();

                    layout.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (retryPlayDialog != null) {
                                retryPlayDialog.dismiss();
                                retryPlayDialog.cancel();
                                // Both branches report false; when goHome is set, the state change
                                // to HOME runs after the callback.
                                if(goHome){
                                    cancelCallback.invoke(false);
                                    ((ResponsiveUIActivity) activity).alteraEstadoEExecuta(ResponsiveUIState.HOME);
                                } else{
                                    cancelCallback.invoke(false);
                                }
                            }
                        }
                    });

                    layout.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Dismisses the dialog before reporting true, so the script can start
                            // its retry with the dialog already gone.
                            retryPlayDialog.dismiss();
                            tryAgainCallback.invoke(true);
                        }
                    });
                }
            });
        }
    }

    @ReactMethod
    public void showUnauthorizedContentAlert(){
        final Activity activity = MyApplication.currentActivity();
        if (activity instanceof ResponsiveUIActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogCustom.showUnauthorizedContentAlert(activity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((ResponsiveUIActivity) activity).alteraEstadoEExecuta(ResponsiveUIState.HOME);
                        }
                    });
                }
            });
        }
    }

    @ReactMethod
    public void FacebookAsociate(final String accessToken, final String email, final String facebookId, final Callback callback){
        FacebookAsociateWithErrorCallback(accessToken, email, facebookId, callback, null);
    }

    @ReactMethod
    public void FacebookAsociateWithErrorCallback(final String accessToken, final String email, final String facebookId, final Callback onDone, final Callback onError){
        GeneralLog.d("ProfileEventsModule", "FBA");

        AccessToken token = new AccessToken(
                facebookId,
                email,
                accessToken,
                null,
                null,
                null,
                null,
                null,
                null,
                null);
        makeGraphRequest(token, onDone, onError);
    }

    /**
     * Fetches the Graph profile for the given token and merges it into the stored User. The
     * picture URL is always overwritten. The Facebook id, sex and birthday are filled only while
     * the user has no Facebook id, and the names and email only where they are empty. A user who
     * is already linked is reported back without a server call; otherwise requestFacebookAssociate
     * continues the chain. Any exception, such as a missing picture object or a null object when
     * the response has no JSON, shows a generic error dialog whose retry runs this request again.
     */
    private void makeGraphRequest(final AccessToken accessToken, final Callback onDone, final Callback onError) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            String facebookId = object.optString("id");
                            String email = object.optString("email");
                            String gender = object.optString("gender");
                            String birthday = object.optString("birthday");
                            String first_name = object.optString("first_name");
                            String last_name = object.optString("last_name");
                            // Unlike optString, getJSONObject throws when picture or data is
                            // absent. That sends the whole merge to the catch, so a response
                            // without a picture links nothing.
                            String photo = object.getJSONObject("picture").getJSONObject("data").optString("url");
                            // The token string is read back from the AccessToken built in
                            // FacebookAsociateWithErrorCallback instead of being passed in
                            // separately.
                            String token = accessToken.getToken();
                            // The User is loaded fresh on every callback. The merged values are
                            // written back only in the association success path.
                            User user = User.loadSharedPreference(context);
                            user.setFacebookPicture(photo);
                            if (!user.hasFacebookId()) {
                                user.setFacebookId(facebookId);
                                // Only an empty stored name is replaced. Because optString returns
                                // "" for an absent key, an absent first name leaves the name
                                // empty.
                                if (user.getName().isEmpty() && first_name != null) {
                                    user.setName(first_name);
                                }

                                if (user.getSecName().isEmpty() && last_name != null) {
                                    user.setSecName(last_name);
                                }

                                // optString returns an empty string for absent keys, so an absent
                                // gender or birthday is skipped. Any other gender than "male" is
                                // stored as "F".
                                if (gender != null && !gender.isEmpty()) {
                                    if (gender.equals("male")) {
                                        user.setSex("M");
                                    } else {
                                        user.setSex("F");
                                    }
                                }

                                // The birthday string is stored exactly as the Graph API returned
                                // it, and requestEditProfile later sends it as the born date.
                                if (birthday != null && !birthday.isEmpty()) {
                                    user.setBorndate(birthday);
                                }

                                if (user.getEmail().isEmpty() && email != null) {
                                    user.setEmail(email);
                                }
                                // Passes the merged user, not yet saved, to the server
                                // association. The callbacks travel with it, so the script hears
                                // back only after that request ends.
                                requestFacebookAssociate(token, user, onDone, onError);
                            } else {
                                // Already linked: the new picture is set on the loaded user but
                                // not saved. The script gets the user's string form, and the full
                                // name is posted on the bus.
                                onDone.invoke(user.toString());
                                BusProvider.getInstance().post(new ProfileUpdatedEvent(user.getFullName()));
                            }
                        } catch (Exception e) {
                            GeneralLog.e(e);
                            // The retry lambda captures the same token and callbacks, so a retry
                            // repeats the Graph request as if it were the first call. When no
                            // dialog is returned, nothing is shown and neither callback fires.
                            Dialog alert = DialogCustom.dialogGenericError(MyApplication.currentActivity(), null, () -> makeGraphRequest(accessToken, onDone, onError));
                            if (alert != null) {
                                alert.show();
                            }
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // picture.type(large) makes the picture come back under picture.data.url, which is the
        // path read in the callback.
        parameters.putString("fields", "id,name,email,gender,birthday,first_name,last_name,picture.type(large)");
        request.setParameters(parameters);
        // executeAsync returns at once. The callback above runs later, so this method ends before
        // any profile data is known.
        request.executeAsync();
    }

    /**
     * Queues a server request that links the Facebook identity to the account, using the merged
     * user's id, names and email plus the token. On success the user is saved, the born date and
     * sex are sent in a separate profile edit, and the script receives the user before
     * ProfileUpdatedEvent is posted. On failure a toast chooses its text by error type, and the
     * optional onError fires with no arguments.
     */
    private void requestFacebookAssociate(final String token, final User user, final Callback onDone, final Callback onError){
        FacebookAssociationTask task = new FacebookAssociationTask(MyApplication.getAppContext());
        task.setFacebookId(user.getFacebookId());
        task.setName(user.getName());
        task.setLastName(user.getSecName());
        task.setEmail(user.getEmail());
        task.setToken(token);
        task.setOnRequestSuccess(response -> {
            user.saveSharedPreference(context);
            // requestEditProfile starts after the save and does not affect onDone. Its own failure
            // shows a retry dialog but never reaches JavaScript, which has already been told of
            // success.
            requestEditProfile(user);
            onDone.invoke(user.toString());
            BusProvider.getInstance().post(new ProfileUpdatedEvent(user.getFullName()));
        });
        task.setOnRequestFailed(error -> {
            ViewCommon view = (ViewCommon)((BaseActivity)MyApplication.currentActivity()).getCurrentFragment();
            // An EmailRegisteredException gets its own message; any other error gets the generic
            // association failure text.
            if(error instanceof EmailRegisteredException){
                view.openToast(ApaManager.getInstance().getMetadata().getString("error_email_facebook_association"));
            } else {
                view.openToast(ApaManager.getInstance().getMetadata().getString("imu_minha_conta_error_facebook"));
            }

            if(onError != null){
                onError.invoke();
            }
        });
        RequestMusicManager.getInstance().addRequest(task);
    }

    /**
     * Sends only the born date and sex to the profile-edit URL, together with the stored country
     * code and login token; the other four fields are null. The response is parsed with
     * JSON.loadJSON. A body that cannot be parsed, or a success value equal to "false", is passed
     * to task.onFailed as an exception instead of being treated as success.
     */
    private void requestEditProfile(final User user){
        final String url = Request_URLs.REQUEST_URL_PROFILE_EDIT(Store.getCountryCode(context),
                LoginRegisterReq.getToken(context), null, null, null, null, user.getBorndate(), user.getSex());
        final DummyTask task = new DummyTask(context, url);
        task.setOnRequestSuccess(result -> {
            ArrayList<ArrayList<HashMap<String, String>>> jsonResponse = JSON.loadJSON(result);
            if (jsonResponse != null) {
                String success = JSON.getValueByKey(jsonResponse, "success");
                // A missing success key counts as success; only the literal "false" fails. For
                // example, "true" or no key does nothing more, while "false" fails the task.
                if(success != null && success.equals("false")){
                    task.onFailed(new Exception("False result exception"));
                }
            } else{
                task.onFailed(new Exception("No result exception"));
            }
        });
        task.setOnRequestFailed(error -> {
            // A retry rebuilds the URL from the country and token stored at that moment, but
            // reuses the same User values.
            Dialog alert = DialogCustom.dialogGenericError(MyApplication.currentActivity(), null, () -> requestEditProfile(user));
            if(alert != null){
                alert.show();
            }
        });
        RequestMusicManager.getInstance().addRequest(task);
    }

    @ReactMethod
    public void showLoadingEvent(){
        Activity activity = MyApplication.currentActivity();
        if (activity instanceof ResponsiveUIActivity) {
            Fragment fragment = ((ResponsiveUIActivity) activity).getCurrentFragment();
            if (fragment instanceof BaseReactFragment) {
                ((BaseReactFragment)fragment).showLoading();
            }
        }
    }

    @ReactMethod
    public void hideLoadingEvent(){
        Activity activity = MyApplication.currentActivity();
        if (activity instanceof ResponsiveUIActivity) {
            Fragment fragment = ((ResponsiveUIActivity) activity).getCurrentFragment();
            if (fragment instanceof BaseReactFragment) {
                ((BaseReactFragment)fragment).hideLoadingImmediately();
            }
        }
    }

    @ReactMethod
    public void saveNameInSharedPreference(String userName){
        User user = User.loadSharedPreference(context);
        user.setName(userName);
        user.setSecName(" ");
        user.saveSharedPreference(context);

        BusProvider.getInstance().post(new ProfileUpdatedEvent(userName));
    }

    @ReactMethod
    public void getLevelName(Integer maxGameLevel, Callback callback){
        String levelName = "";

        if (MyApplication.currentActivity() instanceof BaseActivity) {
            ApaManager apa = ApaManager.getInstance();
            try {
                JSONObject levelInfo = apa.getGameLevelConfig(maxGameLevel.toString());
                levelName = apa.getMetadata().getString(levelInfo.getString("titulo"));
            } catch (Exception e) {
                GeneralLog.e(e);
            }
        }

        if (callback != null) {
            callback.invoke(levelName);
        }
    }

    @ReactMethod
    public void validFollowUser(String accountId, boolean isFollowing, final Callback followReactCallback) {
        Activity activity = MyApplication.currentActivity();
        if (activity instanceof ResponsiveUIActivity) {
            ViewCommon view = (ViewCommon)((BaseActivity)activity).getCurrentFragment();
            if (LoginRegisterReq.isAnonymous(context)) {
                final Activity currentActivity = activity;
                DialogCustom.showDialogFollowGoLogin(activity, true, () -> {
                    // The login route depends on the build flavor: the European flavor launches
                    // the MULTI_LOGIN tag flow, and any other flavor switches to LOGIN_ANONYMOUS
                    // with the store's country code in the bundle.
                    if (Util.isEuropeanFlavor()) {
                        ActivityUtils.launchTAGFlow(currentActivity, "MULTI_LOGIN");
                    } else {
                        Bundle extras = new Bundle();
                        extras.putString("current_country_landing_ui", Store.getCountryCode(currentActivity));

                        ((ResponsiveUIActivity) currentActivity).alteraEstadoEExecuta(ResponsiveUIState.LOGIN_ANONYMOUS.setBundle(extras));
                    }
                });
            } else if (!UserUtils.userHasCompleteDataWithDialog(view, 3)) {
                // Returns without answering the script when the data check fails.
                return;
            }else {
                if (isFollowing) {
                    followReactCallback.invoke("unfollow");
                } else {
                    followReactCallback.invoke("follow");
                }
            }
        }
    }

    @ReactMethod
    public void showLevelDialog(Integer maxGameLevel) {
        Activity activity = MyApplication.currentActivity();
        if (activity instanceof BaseActivity) {

            String confirmBtnText = "";
            String imgUrl = "";
            String levelName = "";
            String messageFirst = "";
            String messageSecond = "";
            String messageThird = "";

            ApaManager apa = ApaManager.getInstance();
            try {
                JSONObject levelInfo = apa.getGameLevelConfig(maxGameLevel.toString());
                confirmBtnText = apa.getMetadata().getString(levelInfo.getString("aceptar"));

                // The image is resolved indirectly. If the metadata value for the config's imagen
                // entry is empty, that imagen entry itself is the asset key. Otherwise the
                // metadata value names another config key whose entry is used. For example,
                // imagen="img_a" with metadata img_a="" uses "img_a", and img_a="imagen_v2" uses
                // the config entry imagen_v2.
                String imgUrlKey = apa.getMetadata().getString(levelInfo.getString("imagen"));
                if (imgUrlKey.equals("")) {
                    imgUrl = apa.getAssetUrl(levelInfo.getString("imagen"));
                } else {
                    imgUrl = apa.getAssetUrl(levelInfo.getString(imgUrlKey));
                }

                levelName = apa.getMetadata().getString(levelInfo.getString("titulo"));

                messageFirst = apa.getMetadata().getString(levelInfo.getString("felicidades"));
                messageSecond = apa.getMetadata().getString(levelInfo.getString("nivel"));
                // Joins two metadata texts with one space; for example, "Next level:" and "Gold"
                // give "Next level: Gold".
                messageThird = apa.getMetadata().getString(levelInfo.getString("proximo_nivel")) + " " + apa.getMetadata().getString(levelInfo.getString("proximo_nivel_txt"));

            } catch (Exception e) {
                GeneralLog.e(e);
                return;
            }

            // Final copies are needed because the locals above are reassigned inside the try, and
            // an anonymous Runnable can capture only effectively final variables.
            final String _imgUrl = imgUrl;
            final String _confirmBtnText = confirmBtnText;
            final String _levelName = levelName;
            final String _messageFirst = messageFirst;
            final String _messageSecond = messageSecond;
            final String _messageThird = messageThird;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Screen names have the form ANALYTICS_KEY_LEVEL-<level>-<title>. For example,
                    // level 4 titled Gold gives ANALYTICS_KEY_LEVEL-4-Gold, and with no title the
                    // suffix continuara is used.
                    String analyticsKey = "ANALYTICS_KEY_LEVEL-" + maxGameLevel + "-";
                    String analyticsKeyLevelName = "";
                    final View layout = activity.getLayoutInflater().inflate(R.layout.change_level_dialog, null);

                    final Dialog retryPlayDialog = DialogCustom.getDialogFullscreen(activity, layout);
                    // Back and outside taps are disabled, so the dialog closes only through the OK
                    // or close buttons, which do the same thing.
                    retryPlayDialog.setCancelable(false);
                    retryPlayDialog.setCanceledOnTouchOutside(false);

                    ImageView imgLevel = layout.findViewById(R.id.level_image);
                    ImageManager.getInstance().setImage(_imgUrl, imgLevel);

                    final TextView mTxtHeader = layout.findViewById(R.id.txt_header);
                    mTxtHeader.setText(_messageFirst);

                    final TextView mTxtLevelNumber = layout.findViewById(R.id.txt_level_number);
                    if (_messageSecond != null && !_messageSecond.isEmpty()) {
                        // Shows the label followed by the number, for example "Level 4". An empty
                        // label hides the whole line, number included.
                        mTxtLevelNumber.setText(_messageSecond + " " + maxGameLevel);
                    } else {
                        mTxtLevelNumber.setVisibility(View.GONE);
                    }

                    final TextView mTxtLevelName = layout.findViewById(R.id.txt_level_name);
                    if (_levelName != null && !_levelName.isEmpty()) {
                        // The title is shown wrapped in double quotes, and the same title also
                        // names the analytics screen.
                        mTxtLevelName.setText("\"" + _levelName + "\"");
                        analyticsKeyLevelName = analyticsKey + _levelName;
                    } else {
                        mTxtLevelName.setVisibility(View.GONE);
                        analyticsKeyLevelName = analyticsKey + "continuara";
                    }

                    final TextView mTxtMessage = layout.findViewById(R.id.txt_message);
                    mTxtMessage.setText(_messageThird);

                    Button confirmBtn = layout.findViewById(R.id.btn_ok);
                    confirmBtn.setText(_confirmBtnText);
                    confirmBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (retryPlayDialog != null) {
                                retryPlayDialog.dismiss();
                                retryPlayDialog.cancel();
                            }
                        }
                    });

                    ImageView closeBtn = layout.findViewById(R.id.close);
                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (retryPlayDialog != null) {
                                retryPlayDialog.dismiss();
                                retryPlayDialog.cancel();
                            }
                        }
                    });

                    retryPlayDialog.show();
                    // Sent right after show, so each display of the dialog is counted once.
                    AnalyticsManager.getInstance(activity).sendScreen(analyticsKeyLevelName);
                }
            });
        }
    }

    @ReactMethod
    public void playRadio(String jsonString) {
        GeneralLog.d("playRadio", jsonString);
        if (jsonString == null) {
            return;
        }
        try {
            JSONObject jObj = new JSONObject(jsonString);
            String radioId = jObj.getString("stationId");
            String name = jObj.getString("stationName");
            String server = jObj.getString("server");
            String urlStation = server + radioId;
            String coding = jObj.getString("encoding");
            String imgUrl = jObj.getString("albumImg");

            Radio radio = new Radio(radioId, name, 5, urlStation, coding);
            radio.setRadioUrl(urlStation);
            radio.setRadioImageUrl(imgUrl);

            // The warning applies only on a mobile connection and when avisaPosibleCobro reads as
            // true. Boolean.valueOf returns false for any text other than "true" in any letter
            // case, null included.
            if (Connectivity.hasConnectionMobile(context)) {
                if (Boolean.valueOf(ApaManager.getInstance().getMetadata().getParamComerciales().getRadiosCobroDatos().getAvisaPosibleCobro())) {
                    String test2 = "false";
                    // notSeeAgain is the stored opt-out. Null means it was never set and counts as
                    // "false", which opens the warning; "true" plays directly; any other stored
                    // value plays nothing.
                    String test = DiskUtility.getInstance().getValueDataStorage(context, "notSeeAgain");

                    if (test == null)
                        test = test2;
                    else
                        test = DiskUtility.getInstance().getValueDataStorage(context, "notSeeAgain");
                    if (test.equals("false")) {
                        // Nothing plays here; the radio is handed to the warning dialog instead.
                        AdpterRadios.openAlertPossiblePayment((ResponsiveUIActivity) MyApplication.currentActivity(), radio);
                    } else if (test.equals("true")) {
                        PlayerSwitcher.getInstance().playRTSP(radio);
                    }
                } else {
                    PlayerSwitcher.getInstance().playRTSP(radio);
                }
            } else {
                PlayerSwitcher.getInstance().playRTSP(radio);
            }

        } catch (JSONException e) {
            GeneralLog.e(e);
        }
    }

    @ReactMethod
    public void playSimples(String jsonString) {
        GeneralLog.d("playSimples", jsonString);

        if (jsonString == null) {
            return;
        }
        String positionAPA = "";


        // positionAPA is empty, so addParams ends up as exactly "&firstPosition=1".
        String addParams = positionAPA;
        addParams += "&firstPosition=1";

        ArrayList<HashMap<String, String>> allTracks = new ArrayList<>();
        HashMap<String, String> track = new HashMap<>();
        ArrayList<String> phonogramId = new ArrayList<>();


        try {
            JSONObject jObj = new JSONObject(jsonString);
            JSONArray artistas = jObj.getJSONArray("artistName");
            JSONArray artistaId = jObj.getJSONArray("artistId");
            GeneralLog.d("playSimples artistId ", jObj.getString("artistId"));
            String id_fono = jObj.getString("phonogramId");
            phonogramId.add(id_fono);
            track.put("artistName", artistas.toString());
            track.put("albumName", jObj.getString("albumName"));
            track.put("artistPicture", jObj.getString("artistPicture"));
            track.put("albumId", jObj.getString("albumId"));
            track.put("name", jObj.getString("name"));
            track.put("albumCover", jObj.getString("albumCover"));
            track.put("artistId", artistaId.toString());
            track.put("status_downloading", jObj.getString("status_downloading"));
            track.put("phonogramId", id_fono);
            track.put("numTracks", jObj.getString("numTracks"));
            allTracks.add(track);

            PlayerSwitcher.getInstance().addMusicsList(7, allTracks, true, PlayerSwitcher.ADD_TYPE_UNKNOWN, addParams);

        } catch (JSONException e) {
            GeneralLog.w("Track from react could not be played!");
            GeneralLog.e(e);
        }
    }

    @ReactMethod
    public void playRecentTracks(String list, String songLastPosition) {
        GeneralLog.d("playRecentTracks", list);
        if (list == null) {
            return;
        }

        ArrayList<HashMap<String, String>> allTracksData = new ArrayList<>();
        ArrayList<String> phonogramId = new ArrayList<>();

        try {
            JSONArray objArray = new JSONArray(list);
            for (int i = 0; i < objArray.length(); i++) {
                final JSONObject trackObj = objArray.getJSONObject(i);
                JSONObject objTemp = trackObj.getJSONObject("metadatas");
                JSONArray artigas = objTemp.getJSONArray("artists_desc");
                HashMap<String, String> track = new HashMap<>();
                String artistaId = objTemp.getJSONArray("id_artista").toString();
                GeneralLog.d("playSimples artistId ", objTemp.getString("id_artista"));
                String id_fono = objTemp.getString("id_phonogram");
                phonogramId.add(id_fono);
                track.put("artistName", artigas.toString());
                track.put("albumName", objTemp.getString("album_desc"));
                track.put("artistPicture", objTemp.getString("artistPicture"));
                track.put("albumId", objTemp.getString("id_album"));
                track.put("name", objTemp.getString("phonogram_desc"));
                track.put("albumCover", objTemp.getString("albumCover"));
                track.put("artistId", artistaId);
                track.put("phonogramId", id_fono);

                allTracksData.add(track);
            }

            // The resume position is written to storage under playFromPosition before the list is
            // handed to the player.
            DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "playFromPosition", songLastPosition);
            // The list goes to the player on the UI thread through UiThreadUtil. allTracksData is
            // effectively final, so the Runnable can capture it.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PlayerSwitcher.getInstance().addMusicsList(7, allTracksData, true, PlayerSwitcher.ADD_TYPE_UNKNOWN, "");
                }
            });

        } catch (JSONException e) {
            GeneralLog.w("Track from react could not be played!");
            GeneralLog.e(e);
        }
    }

    @ReactMethod
    public void playRecentTracksInShuffle(String list) {
        GeneralLog.d("playRecentTracksShuffle", list);
        if (list == null) {
            return;
        }

        ArrayList<HashMap<String, String>> allTracksData = new ArrayList<>();
        ArrayList<String> phonogramId = new ArrayList<>();

        try {
            JSONArray objArray = new JSONArray(list);

            for (int i = 0; i < objArray.length(); i++) {
                final JSONObject trackObj = objArray.getJSONObject(i);
                JSONObject objTemp = trackObj.getJSONObject("metadatas");
                JSONArray artigas = objTemp.getJSONArray("artists_desc");
                HashMap<String, String> track = new HashMap<>();
                String artistaId = objTemp.getJSONArray("id_artista").toString();
                GeneralLog.d("playSimples artistId ", objTemp.getString("id_artista"));
                String id_fono = objTemp.getString("id_phonogram");
                phonogramId.add(id_fono);
                track.put("artistName", artigas.toString());
                track.put("albumName", objTemp.getString("album_desc"));
                track.put("artistPicture", objTemp.getString("artistPicture"));
                track.put("albumId", objTemp.getString("id_album"));
                track.put("name", objTemp.getString("phonogram_desc"));
                track.put("albumCover", objTemp.getString("albumCover"));
                track.put("artistId", artistaId);
                track.put("phonogramId", id_fono);
                allTracksData.add(track);
            }

            DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "playFromPosition", "");
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // setShuffle runs before addMusicsList inside the same Runnable, so shuffle is
                    // already on when the list is added.
                    PlayerSwitcher.getInstance().setShuffle(true);
                    PlayerSwitcher.getInstance().addMusicsList(7, allTracksData, true, PlayerSwitcher.ADD_TYPE_UNKNOWN, "&firstPosition=1");
                }
            });

        } catch (JSONException e) {
            GeneralLog.w("Track from react could not be played!");
            GeneralLog.e(e);
        }
    }

    @ReactMethod
    public void loadPlaylistIntoPlayer(String jsonString){
        Activity activity = MyApplication.currentActivity();
        if (jsonString != null && !jsonString.isEmpty() && activity instanceof ResponsiveUIActivity){
            try{
                Map<String, String> extras = new HashMap<>();
                JSONObject jObj = new JSONObject(jsonString);

                String addType = "";
                switch (jObj.getString("playlistType")){
                    case "system":
                        addType = String.valueOf(PlayerSwitcher.ADD_TYPE_PLAYLIST_SYSTEM);
                        break;
                    case "user":
                        addType = String.valueOf(PlayerSwitcher.ADD_TYPE_PLAYLIST_USER);
                        break;
                    default:
                        GeneralLog.d(getClass().getCanonicalName(), "playlist type: "+jObj.getString("playlistType"));
                        addType = String.valueOf(PlayerSwitcher.ADD_TYPE_PLAYLIST_SYSTEM);
                        break;
                }
                String userId = jObj.getString("idUser");
                boolean isOwner = jObj.getBoolean("owner");
                String plId = jObj.getString("plId");
                // The same plId is stored under both imk_play_playlist_id and imk_play_simples.
                extras.put("imk_play_playlist_id", plId);
                extras.put("imk_play_simples", plId);
                extras.put("add_type", addType);

                ViewCommon view = (ViewCommon)((BaseActivity)activity).getCurrentFragment();
                ControllerPlaylists controllerPlaylist = new ControllerPlaylists(MyApplication.getAppContext(), view);
                PlayerSwitcher playerSwitcher = PlayerSwitcher.getInstance();

                if(!playerSwitcher.isAdvertisingPlaying()) {

                    // When the player is paused, its button is set to the pause icon before the
                    // playlist is loaded.
                    if(playerSwitcher.isPaused())
                        playerSwitcher.setBtnPlayerIconPause();
                    // The cast holds because extras was created as a HashMap.
                    controllerPlaylist.listTracksPlaylist(plId, false, (HashMap<String, String>) extras, null, true, isOwner, userId);
                }else{
                    GeneralLog.d("TAG", "Cannot play because its playing advertising");
                }

            }catch (JSONException e) {
                GeneralLog.e(e);
            }
        }
    }

    @ReactMethod
    public void errorInputName(){
        Activity activity = MyApplication.currentActivity();
        if (activity instanceof ResponsiveUIActivity){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run(){
                    ApaManager apaManager = ApaManager.getInstance();
                    final View layout = activity.getLayoutInflater().inflate(R.layout.alert_no_name, null);

                    Button mBtnApply = layout.findViewById(R.id.btn_alert_ok);
                    mBtnApply.setText(apaManager.getMetadata().getString("title_ok"));

                    TextView title = layout.findViewById(R.id.text_view_name);
                    title.setText(apaManager.getMetadata().getString("alert_perfil_no_name"));

                    TextViewFunctions.setFontView(activity, (ViewGroup) layout);
                    final DialogCustom alert = new DialogCustom(activity, layout, false);
                    alert.setCancelable(false);
                    View mBtnOk = layout.findViewById(R.id.btn_alert_ok);
                    if (mBtnOk != null) {
                        mBtnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert.dismiss();
                            }
                        });
                    }
                    alert.show();
                }
            });
        }
    }

    @ReactMethod
    public void getFirstLetterImageUrl(String name, final Callback callback) {
        callback.invoke(Util.getFirstLetterImageUrl(name));
    }
}
