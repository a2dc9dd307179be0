/*
 * A singleton that turns named app events, such as opening the app, skipping tracks or visiting
 * screens, into one reaction configured in the app's metadata: an alert dialog, a dismissible
 * ticker banner, an upsell screen, a register-screen callback or a landing-screen reset. Each
 * public at* method passes a fixed tag to startEventAssignment. That method returns early when
 * offline, resolves the tag and the user's type into an assignment name, and reads that name's
 * JSON from the memory cache. startScreenAssignments then picks the reaction by a substring of the
 * name. callUpsellMappingService feeds the metadata's alert, ticker and assignment arrays to their
 * parsers. The ticker on screen is remembered in instance fields, so later calls can hide it, show
 * it, destroy it or rebuild it inside another activity.
 */
package com.draralor.imk.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alrarix.activities.BaseActivity;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.CustomScrollView;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DestroyTickerEvent;
import com.draralor.imk.events.UpdateSnackBarPosition;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Alerts;
import com.draralor.imk.model.EventAssignment;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.model.Ticker;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.NetDialogUtils;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.view.ICallbackEventAssigment;
import com.draralor.imk.view.IEventAssignment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControllerUpsellMapping implements IEventAssignment {
    public static final String TAG = ControllerUpsellMapping.class.getSimpleName();
    /**
     * Matched case-insensitively as substrings of the assignment name in startScreenAssignments,
     * after the alert, ticker and upsell checks.
     */
    private static final String TAG_REGISTER_SCREEN = "registerScreen";
    private static final String TAG_LANDING_SCREEN = "landingScreen";
    /**
     * Fallback colours that parseColor uses when a ticker's own colour string is present but
     * cannot be parsed.
     */
    private static final String DEFAULT_BACKGROUND_COLOR = "#155799";
    private static final String DEFAULT_TEXT_COLOR = "#ffffff";
    /**
     * Returned by getUserType for anonymous users, so it becomes part of the assignment lookup and
     * of ticker event names.
     */
    private static final String GRATIS = "gratis";
    private static final String ANONIMO = "anonimo";
    /**
     * Created lazily by getInstance on the first call and reused after that.
     */
    private static ControllerUpsellMapping _instance;
    /**
     * Written only through the static setters. The album flag is lowered when the
     * atStarting1PlayAlbum tag runs, and the charts flag is lowered by giveTimeLayout.
     */
    private static boolean semaphoreAlbum = false;
    private static boolean semaphoreListCharts = false;
    /**
     * The ticker currently shown. It is set together with mViewTicker, mTypeUser and
     * mEventAssignment at the end of showTicker, and it is cleared by destroyTicker.
     */
    private Ticker mActualTicker;
    /**
     * Holds the raw event tag, such as atLogin, and not the resolved assignment name.
     * destroyTicker and showTickerIfAny rely on this.
     */
    private String mEventAssignment;
    private String mTypeUser;
    /**
     * The container view that holds the ticker. showTickerIfAny repoints it to the new activity's
     * container, and destroyTicker sets it to null.
     */
    private ViewGroup mViewTicker;
    /**
     * An event tag held back until onFinishTrack runs it. It is set by atPlayFreePlaylist, and a
     * second call replaces the earlier tag instead of queueing it.
     */
    private String eventAssignmentOnTrackFinished;

    /**
     * Reads jsonObject[key][tag] as a boolean. A missing tag, or one that cannot be read as a
     * boolean, gives false through optBoolean. A missing or non-object key throws and also ends in
     * false. For example, {"alertA":{"singleAction":true}} read with key alertA and tag
     * singleAction gives true.
     */
    private boolean getBooleanJsonObject(JSONObject jsonObject, String key, String tag) {
        try {
            JSONObject resultJsonObject = jsonObject.getJSONObject(key);
            return resultJsonObject.optBoolean(tag);
        } catch (JSONException e) {
            e.getMessage();
        }
        return false;
    }

    /**
     * Returns the same instance on every call after the first. All ticker state lives in that
     * instance, so every caller must go through it.
     */
    public static ControllerUpsellMapping getInstance() {
        if (_instance == null) {
            _instance = new ControllerUpsellMapping();
        }
        return _instance;
    }

    /**
     * Looks up the cached string stored under the tag, parses it, and returns the inner object
     * found under the same tag. For example, cache entry tickerA holding {"tickerA":{...}} yields
     * {...}. It returns null for an empty tag, a cache miss, malformed JSON, or an inner value
     * that is missing or is not an object.
     */
    private JSONObject getJsonObjectFromKey(String eventAssignmentTag) {
        if (!TextUtils.isEmpty(eventAssignmentTag)) {
            try {
                String jsonString = MyApplication.getCacheHelper().getMemCache(eventAssignmentTag);

                if (jsonString != null) {
                    return new JSONObject(jsonString).optJSONObject(eventAssignmentTag);
                }
            } catch (JSONException e) {
                GeneralLog.e(e);
            }
        }
        return null;
    }

    /**
     * Reads jsonObject[key][tag] as a string, like getBooleanJsonObject. It returns an empty
     * string when the key or the tag is missing, so callers test the result with
     * TextUtils.isEmpty.
     */
    private String getValueJsonObject(JSONObject jsonObject, String key, String tag) {
        try {
            JSONObject resultJsonObject = jsonObject.getJSONObject(key);
            return resultJsonObject.getString(tag);
        } catch (JSONException e) {
            e.getMessage();
        }
        return "";
    }

    /**
     * Builds a ticker view that is not yet attached. The layout is inflated, given its colours and
     * text, and the close button is wired to post a DestroyTickerEvent. The ticker's auto-dismiss
     * runnable is armed, the scroll height is capped, and the caller's listener is attached to the
     * info area. It returns null when the activity or the ticker is null.
     */
    private View getViewTicker(final Activity activity, Ticker tickerJSON, View.OnClickListener onClickListener, String eventName) {

        View subscripcionTempView = null;
        if (activity != null && tickerJSON != null) {

            subscripcionTempView = View.inflate(activity, R.layout.layout_ticker_container, null);
            RelativeLayout containerTicker = subscripcionTempView.findViewById(R.id.container_ticker);
            RelativeLayout containerInfo = subscripcionTempView.findViewById(R.id.container_info);
            // The same background goes on both the container and the text view, so the text area
            // does not show a different colour behind the message.
            containerTicker.setBackgroundColor(parseColor(tickerJSON.getBackground(), DEFAULT_BACKGROUND_COLOR));

            CustomScrollView scrollView = subscripcionTempView.findViewById(R.id.sv_custom);
            ImageView img_close = subscripcionTempView.findViewById(R.id.btn_close);
            img_close.setOnClickListener(view -> BusProvider.getInstance().post(new DestroyTickerEvent()));

            TextView tvMessage = subscripcionTempView.findViewById(R.id.tv_ticker_text);
            tvMessage.setBackgroundColor(parseColor(tickerJSON.getBackground(), DEFAULT_BACKGROUND_COLOR));
            tvMessage.setText(tickerJSON.getText());
            tvMessage.setTextColor(parseColor(tickerJSON.getTextHexColor(), DEFAULT_TEXT_COLOR));

            // Only a positive timer stores a runnable here. showTicker and showTickerIfAny post
            // whatever runnable the ticker holds, after timer times 1000 milliseconds, and it
            // destroys the ticker through the event bus.
            if (tickerJSON.getTimer() > 0) {
                tickerJSON.setRunnable(() -> BusProvider.getInstance().post(new DestroyTickerEvent()));
            }

            int visibilityClose = View.VISIBLE;

            img_close.setVisibility(visibilityClose);

            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            final int screenHeight = displaymetrics.heightPixels;
            final int screenWidth = displaymetrics.widthPixels;
            // The scroll area takes at most a quarter of the screen's current height
            final int maxScrollHeight;
            // On a 1080x2400 screen, portrait gives max(2400,1080)/4 = 600 pixels and landscape
            // gives min(2400,1080)/4 = 270 pixels.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                maxScrollHeight = Math.max(screenHeight, screenWidth) / 4;
            } else {
                maxScrollHeight = Math.min(screenHeight, screenWidth) / 4;
            }
            scrollView.setMaxHeight(maxScrollHeight);

            // Only the info area opens the upsell. The close button keeps its own listener, so
            // tapping it dismisses without opening anything.
            containerInfo.setOnClickListener(onClickListener);
        }
        return subscripcionTempView;
    }

    /**
     * A null or empty hex value returns 0 directly and does not use the default. A value that
     * fails to parse is retried with the default, passing null as the next default. If the default
     * also fails, the nested call ends at parseColor(null, null), which returns 0. For example,
     * "#zz" fails and becomes Color.parseColor("#155799").
     */
    private int parseColor(String mHexValue, String mDefaultValue) {
        if (!TextUtils.isEmpty(mHexValue)) {
            try {
                return Color.parseColor(mHexValue);
            } catch (Exception ep) {
                GeneralLog.e(TAG, "Error parse color: " + ep.getMessage());
                return parseColor(mDefaultValue, null);
            }
        }
        return 0;
    }

    /**
     * Logs and stores the tag for onFinishTrack. Passing null clears it.
     */
    private void setEventAssignmentOnTrackFinished(String eventAssignmentTag) {
        GeneralLog.i(TAG, "@@@set EventAssignmentTag on finish track: " + eventAssignmentTag);
        eventAssignmentOnTrackFinished = eventAssignmentTag;
    }

    /**
     * Shows a non-cancelable alert for the assignment when online and when Alerts has content for
     * that name. The texts, action, button labels and singleAction flag are all read under the
     * assignment name. eventName receives the raw event tag, which listenerConfirm uses for the
     * radio check and for upsell analytics.
     */
    private void showDialogAlert(final Activity activity, String eventAssignment, final String eventName) {

        if (activity != null) {

            if (!Connectivity.isOfflineMode(MyApplication.getAppContext())) {
                JSONObject actualAlertJSON = Alerts.getContentFromDoc(eventAssignment);
                if (actualAlertJSON != null) {
                    String message = getValueJsonObject(actualAlertJSON, eventAssignment, "text");
                    final String mAction = getValueJsonObject(actualAlertJSON, eventAssignment, "action");
                    String mBtnClose = getValueJsonObject(actualAlertJSON, eventAssignment, "close");
                    String mBtnConfirm = getValueJsonObject(actualAlertJSON, eventAssignment, "confirm");

                    boolean singleAction = getBooleanJsonObject(actualAlertJSON, eventAssignment, "singleAction");

                    DialogCustom dlgSuscribeEntraTelcel;
                    final View alertDinamicView;

                    View subscripcionTempView = activity.getLayoutInflater().inflate(R.layout.alert_dialog_event, null);
                    final Button btnClose = subscripcionTempView.findViewById(R.id.btn_alert_cancel);
                    final Button btnConfirm = subscripcionTempView.findViewById(R.id.btn_alert_confirm);

                    // The default labels come from metadata first. Non-empty close and confirm
                    // values from the alert then overwrite them.
                    btnClose.setText(ApaManager.getInstance().getMetadata().getString("title_alert_confirm_cancel_nao"));
                    btnConfirm.setText(ApaManager.getInstance().getMetadata().getString("title_alert_confirm_cancel_sim"));

                    TextView tvMessage = subscripcionTempView.findViewById(R.id.contentDialog);
                    tvMessage.setGravity(Gravity.CENTER);
                    tvMessage.setText(message);

                    if (!TextUtils.isEmpty(mBtnClose)) {
                        btnClose.setText(mBtnClose);
                    }

                    if (!TextUtils.isEmpty(mBtnConfirm)) {
                        btnConfirm.setText(mBtnConfirm);
                    }

                    alertDinamicView = subscripcionTempView;
                    dlgSuscribeEntraTelcel = new DialogCustom(activity, alertDinamicView, false);
                    // Back and outside taps cannot dismiss the dialog, so one of the two buttons
                    // must be used.
                    dlgSuscribeEntraTelcel.setCancelable(false);
                    dlgSuscribeEntraTelcel.show();

                    // The window exists once show() has run, and its background is then cleared to
                    // transparent.
                    Window dialogWindow = dlgSuscribeEntraTelcel.getWindow();
                    if (dialogWindow != null) {
                        dialogWindow.setBackgroundDrawableResource(
                                android.R.color.transparent);
                    }
                    listenerClose(btnClose, dlgSuscribeEntraTelcel);
                    listenerConfirm(activity, btnConfirm, dlgSuscribeEntraTelcel, mAction, eventName);
                    // When singleAction is set, hiding the close button leaves confirm as the only
                    // way out, because the dialog is not cancelable.
                    if (singleAction) {
                        btnClose.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Notifies the callback first and then ends the session. The token is cleared to an empty
     * string, and on the player manager stop, release and killInstance run in that order. The
     * player is hidden when the responsive UI activity exists, the landing is started, and the
     * session is marked inactive.
     */
    private void showLandingScreen(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {

        if (activity != null) {
            if (iCallbackEventAssigment != null) {
                iCallbackEventAssigment.onSuccessEventAssigment();
            }

            LoginRegisterReq.setToken(activity, "");
            PlayerMusicManager.getInstance().stop();

            if (MyApplication.getResponsiveUIActivityReference() != null) {
                MyApplication.getResponsiveUIActivityReference().hidePlayer();
            }

            PlayerMusicManager.getInstance().release();
            PlayerMusicManager.killInstance();

            PromotionsUtils.startNewLandingCompose(activity, true);
            MyApplication.setSessionActive(false);

        }
    }

    /**
     * Runs only when the activity has a ticker container, the tag is non-empty, and the ticker has
     * non-empty text. Otherwise nothing changes, including the stored state. The activity must be
     * non-null, which startEventAssignment already checks.
     */
    private void showTicker(Activity activity, Ticker selectedTicker, String eventAssignmentTag, String typeUser) {
        if (activity.findViewById(R.id.ticker_container) != null &&
                !TextUtils.isEmpty(eventAssignmentTag) &&
                selectedTicker != null &&
                !TextUtils.isEmpty(selectedTicker.getText())) {
            String metricas = "";

            if (selectedTicker.getMetricas() != null && !selectedTicker.getMetricas().isEmpty()) {
                metricas = "-" + selectedTicker.getMetricas();
            }

            // For tag atOpenApp, user type gratis and metricas m1, this gives
            // "atOpenApp-gratis-m1". With an empty user type and no metricas it gives
            // "atOpenApp-".
            String eventName = eventAssignmentTag + "-" + (!TextUtils.isEmpty(typeUser) ? typeUser : "") + metricas;

            PaymentTypeReq.getActivePayment(MyApplication.getAppContext());
            ViewGroup containerTicker = activity.findViewById(R.id.ticker_container);
            // Any earlier ticker in this container is replaced, not stacked.
            containerTicker.removeAllViews();
            // A tap opens the upsell through the app's responsive UI activity reference, using the
            // ticker's action and the raw tag, with an empty completion callback.
            containerTicker.addView(getViewTicker(activity, selectedTicker, view ->
                            MyApplication.getResponsiveUIActivityReference().openUpsell(selectedTicker.getAction(), "ANALYTICS_KEY_TICKER", eventAssignmentTag, () -> {}),
                    eventName));

            if (selectedTicker.getRunnable() != null) {
                // new Handler() binds to the calling thread's Looper, so this must run on such a
                // thread. The 1000L multiplier turns the seconds into a long, so large timers do
                // not overflow int.
                new Handler().postDelayed(selectedTicker.getRunnable(), selectedTicker.getTimer() * 1000L);
            }

            containerTicker.setVisibility(View.VISIBLE);

            // The state is saved only after the view is attached, so a failed precondition leaves
            // the previous ticker's state in place.
            mActualTicker = selectedTicker;
            mViewTicker = containerTicker;
            mTypeUser = typeUser;
            mEventAssignment = eventAssignmentTag;
        }
    }

    /**
     * Net users get the purchase dialog. Other users get the upsell screen, but only from a
     * BaseActivity. In both the net-user case and the non-BaseActivity case, the success callback
     * is never called.
     */
    private void showViewUpsellScreen(Activity activity, String eventAssignment, String eventName, ICallbackEventAssigment iCallbackEventAssigment) {

        if (LoginRegisterReq.isNetUser(MyApplication.getAppContext())) {
            NetDialogUtils.startPurchaseDialog(activity);
        } else {

            activity.getApplicationContext();
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).openUpsell(eventAssignment, "", eventName);
                if (iCallbackEventAssigment != null) {
                    iCallbackEventAssigment.onSuccessEventAssigment();
                }
            }
        }
    }

    /**
     * synchronized serializes overlapping event calls on the singleton. A null activity or offline
     * mode does nothing, not even the empty-assignment callback.
     */
    private synchronized void startEventAssignment(Activity activity, String eventAssignmentTag, ICallbackEventAssigment iCallbackEventAssigment) {
        if (activity != null) {
            if (!Connectivity.isOfflineMode(MyApplication.getAppContext())) {
                // Lowering the album flag happens before resolution, so it takes effect even when
                // no assignment matches.
                if ("atStarting1PlayAlbum".equals(eventAssignmentTag)) {
                    setSemaphoreAlbum(false);
                }
                String typeUser = getUserType();
                // The user type picks the assignment variant for this tag. The JSON fetched next
                // may be null, and only the ticker branch uses it.
                String eventAssignment = EventAssignment.parseEventAssigment(eventAssignmentTag, typeUser);
                JSONObject mJSONObject = getJsonObjectFromKey(eventAssignment);

                GeneralLog.i(TAG, "@@@EventAssignmentTag: " + eventAssignmentTag + " - eventAssignment: " + eventAssignment + " - TypeUser: " + typeUser + " - JsonObject: " + mJSONObject);

                startScreenAssignments(activity, eventAssignment, mJSONObject, iCallbackEventAssigment, typeUser, eventAssignmentTag);
            }
        }
    }

    /**
     * Dispatches on case-insensitive substrings, checked in order: alert, ticker, upsell,
     * registerScreen, landingScreen. A name containing both "alert" and "ticker" is treated as an
     * alert. For example, "TickerPremium" lowercases to "tickerpremium" and shows a ticker. A
     * non-empty name that matches none of them does nothing and calls no callback.
     */
    private void startScreenAssignments(Activity activity, String eventAssignment, JSONObject mJSONObject, ICallbackEventAssigment iCallbackEventAssigment, String typeUser, String eventAssignmentTag) {

        if (!TextUtils.isEmpty(eventAssignment)) {
            String mEventAssignmentLower = eventAssignment.toLowerCase();
            if (mEventAssignmentLower.contains("alert".toLowerCase())) {
                showDialogAlert(activity, eventAssignment, eventAssignmentTag);
            } else if (mEventAssignmentLower.contains("ticker".toLowerCase())) {
                Ticker selectedTicker = Ticker.parseTicker(mJSONObject, eventAssignment);
                showTicker(activity, selectedTicker, eventAssignmentTag, typeUser);
            } else if (mEventAssignmentLower.contains("upsell".toLowerCase())) {
                showViewUpsellScreen(activity, eventAssignment, eventAssignmentTag, iCallbackEventAssigment);
            } else if (mEventAssignmentLower.contains(TAG_REGISTER_SCREEN.toLowerCase())) {
                showRegisterScreen(activity, iCallbackEventAssigment);
            } else if (mEventAssignmentLower.contains(TAG_LANDING_SCREEN.toLowerCase())) {
                showLandingScreen(activity, iCallbackEventAssigment);
            }
        } else if (iCallbackEventAssigment != null) {
            iCallbackEventAssigment.onEmptyEventAssignment();
        }
    }

    /**
     * Each at* method below forwards one fixed tag. The tag string, not the method name, is what
     * is resolved and later appears in event names.
     */
    public void at1PlayAlbum(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, EventAssignment.TAG_EVENT_AT_1PLAY_ALBUM, iCallbackEventAssigment);
    }

    @Override
    public void at3PlaylistAlbum(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "at3PlaylistAlbum", iCallbackEventAssigment);
    }

    @Override
    public void at6FreeSongs(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "at6FreeSongs", iCallbackEventAssigment);
    }

    public void atAnonymousProfile(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, EventAssignment.TAG_EVENT_AT_ANONYMOUS_PROFILE, iCallbackEventAssigment);
    }

    @Override
    public void atAutoplay(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        // The tag sent is "atAutoPlay" with a capital P, which differs from the method's spelling.
        startEventAssignment(activity, "atAutoPlay", iCallbackEventAssigment);
    }

    @Override
    public void atDMCA1Skip(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atDMCA1Skip", iCallbackEventAssigment);
    }

    @Override
    public void atDMCA5Skip(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atDMCA5Skip", iCallbackEventAssigment);
    }

    @Override
    public void atDMCA7Skip(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atDMCA7Skip", iCallbackEventAssigment);
    }

    @Override
    public void atDMCAFirstPlay(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atDMCAFirstPlay", iCallbackEventAssigment);
    }

    @Override
    public void atDMCARepeatTrack(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atDMCARepeatTrack", iCallbackEventAssigment);
    }

    @Override
    public void atDownloadPremium(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atDownloadPremium", iCallbackEventAssigment);
    }

    @Override
    public void atLogin(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atLogin", iCallbackEventAssigment);
    }

    @Override
    public void atOpenApp(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atOpenApp", iCallbackEventAssigment);
    }

    /**
     * Runs nothing now. The tag waits until onFinishTrack, which starts it with a null callback,
     * so the activity and callback given here are ignored.
     */
    @Override
    public void atPlayFreePlaylist(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        setEventAssignmentOnTrackFinished("atPlayFreePlaylist");
    }

    @Override
    public void atPlayPremium(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atPlayPremium", iCallbackEventAssigment);
    }

    @Override
    public void atScreenMood(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atScreenMood", iCallbackEventAssigment);
    }

    @Override
    public void atScreenRadio(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atScreenRadio", iCallbackEventAssigment);
    }

    @Override
    public void atStartRadio(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atStartRadio", iCallbackEventAssigment);
    }

    @Override
    public void atSubscription(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atSubscription", iCallbackEventAssigment);
    }

    public void atAddSong(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atAddSong", iCallbackEventAssigment);
    }

    public void atDownloadCharts(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atDownloadCharts", iCallbackEventAssigment);
    }

    public void atFollowCharts(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atFollowCharts", iCallbackEventAssigment);
    }

    public void atFollowFreePlaylist(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atFollowFreePlaylist", iCallbackEventAssigment);
    }

    public void atFullPlayerBanner(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atFullPlayerBanner", iCallbackEventAssigment);
    }

    public void atPlayCharts(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atPlayCharts", iCallbackEventAssigment);
    }

    public void atPlayPlaylist(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atPlayPlaylist", iCallbackEventAssigment);
    }

    public void atScreenAlbum(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atScreenAlbum", iCallbackEventAssigment);
    }

    public void atScreenArtist(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atScreenArtist", iCallbackEventAssigment);
    }

    public void atScreenArtistRadio(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atScreenArtistRadio", iCallbackEventAssigment);
    }

    public void atScreenCharts(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atScreenCharts", iCallbackEventAssigment);
    }

    public void atScreenConfig(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atScreenConfig", iCallbackEventAssigment);
    }

    public void atScreenCountry(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, EventAssignment.TAG_EVENT_AT_SCREEN_COUNTRY, iCallbackEventAssigment);
    }

    public void atScreenEvent(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atScreenEvent", iCallbackEventAssigment);
    }

    public void atScreenFaq(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atScreenFaq", iCallbackEventAssigment);
    }

    public void atScreenList(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atScreenList", iCallbackEventAssigment);
    }

    public void atScreenMyMusic(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atScreenMyMusic", iCallbackEventAssigment);
    }

    public void atScreenPlaylistDetCM(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atScreenPlaylistDetCM", iCallbackEventAssigment);
    }

    public void atScreenPlaylistDetCharts(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atScreenPlaylistDetCharts", iCallbackEventAssigment);
    }

    public void atScreenPlaylistDetFree(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atScreenPlaylistDetFree", iCallbackEventAssigment);
    }

    public void atScreenProfile(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atScreenProfile", iCallbackEventAssigment);
    }

    public void atScreenRadioGender(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atScreenRadioGender", iCallbackEventAssigment);
    }

    public void atScreenRecomendation(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atScreenRecomendation", iCallbackEventAssigment);
    }

    public void atScreenSearchResult(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atScreenSearchResult", iCallbackEventAssigment);
    }

    public void atScreenTop(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atScreenTop", iCallbackEventAssigment);
    }

    public void atScreenVIP(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atScreenVIP", iCallbackEventAssigment);
    }

    /**
     * This tag also lowers semaphoreAlbum inside startEventAssignment, but only when online and
     * with a non-null activity.
     */
    public void atStarting1PlayAlbum(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atStarting1PlayAlbum", iCallbackEventAssigment);
    }

    public void atStarting1PlayCharts(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atStarting1PlayCharts", iCallbackEventAssigment);
    }

    public void atUpdateApp(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        startEventAssignment(activity, "atUpdateApp", iCallbackEventAssigment);
    }

    /**
     * The flag is passed unchanged to every parser. Tickers are parsed first, then assignments,
     * then alerts. An exception from any of them is logged and skips the parsers after it.
     */
    public void callUpsellMappingService(boolean cachedResponse) {
        GeneralLog.i(TAG, "(callUpsellMappingService) saveData:" + cachedResponse);

        try {
            JSONArray alertsJsonSource = ApaManager.getInstance().getMetadata().getAlerts();
            JSONArray tickerJsonSource = ApaManager.getInstance().getMetadata().getTickers();
            JSONArray eventAssignmentSource = ApaManager.getInstance().getMetadata().getEventAssignment();

            Ticker.parseTickersDynamic(cachedResponse, tickerJsonSource);
            EventAssignment.parseEventAssignmentDynamic(cachedResponse, eventAssignmentSource);
            Alerts.parseAlersContent(cachedResponse, alertsJsonSource);
        } catch (Exception e) {
            GeneralLog.logException(e);
        }
    }

    /**
     * The text of the ticker shown in the activity scrolls back to its top.
     */
    public void focusUpScroll(Activity activity) {
        // Does nothing when the activity has no ticker container or the container holds no scroll
        // view.
        ViewGroup containerTicker = activity.findViewById(R.id.ticker_container);
        if (containerTicker != null) {
            CustomScrollView scrollView = containerTicker.findViewById(R.id.sv_custom);
            if (scrollView != null) {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        }
    }

    /**
     * Removes the ticker from this activity and forgets it. mEventAssignment is non-empty whenever
     * showTicker set mActualTicker, so a ticker whose tag contains atLogin is first recorded on
     * disk for isClosedTicketAtLogin.
     */
    public void destroyTicker(Activity activity) {
        if (activity != null) {

            if (mActualTicker != null && mEventAssignment.contains("atLogin")) {
                this.setClosedTicketAtLogin(activity);
            }

            // Looks up the container in the given activity instead of trusting the stored view, so
            // the one on screen is the one cleared.
            ViewGroup parentView = activity.findViewById(R.id.ticker_container);

            mViewTicker = parentView;
            if (mViewTicker != null) {
                mViewTicker.setVisibility(View.GONE);
                mViewTicker.removeAllViews();
                mViewTicker.invalidate();
                // getHeight still returns the last laid-out height, because no layout pass has run
                // since GONE was set. Subscribers therefore learn how much space the ticker took.
                BusProvider.getInstance().post(new UpdateSnackBarPosition(mViewTicker.getHeight()));
            }

            // Clearing both fields makes showTickerIfAny, hideTickerView and showTickerView do
            // nothing, and makes getTickerViewHeight return 0.
            mViewTicker = null;
            mActualTicker = null;
        }
    }

    /**
     * Only hides the view and keeps all state, so showTickerView can restore it. While it is
     * hidden, showTickerIfAny refuses to rebuild it.
     */
    public void hideTickerView() {
        if (mActualTicker != null) {
            if (mViewTicker != null) {
                mViewTicker.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs the deferred tag once and then clears it. The tag is cleared even if
     * startEventAssignment did nothing, for example when offline.
     */
    public void onFinishTrack(Activity activity) {
        if (activity != null) {
            if (!TextUtils.isEmpty(eventAssignmentOnTrackFinished)) {
                startEventAssignment(activity, eventAssignmentOnTrackFinished, null);
                setEventAssignmentOnTrackFinished(null);
            }
        }
    }

    /**
     * Rebuilds the current ticker inside another activity's container. This requires a live
     * activity, online mode, a stored ticker and view, a currently visible view, and a container
     * in the target. A fresh view is built and the auto-dismiss runnable is posted again, so its
     * timer restarts.
     */
    public void showTickerIfAny(@NonNull AppCompatActivity activity) {
        if (activity != null && !activity.isDestroyed()) {
            if (Connectivity.isOfflineMode(activity)) {
                GeneralLog.w(TAG, "Unable to show ticker, you are in offline mode");
                return;
            }

            if (mActualTicker != null && mViewTicker != null) {
                if (mViewTicker.getVisibility() != View.VISIBLE) {
                    GeneralLog.d(TAG, "Unable to show ticker, current ticker is not visible");
                    return;
                }

                if (activity.findViewById(R.id.ticker_container) != null) {
                    // Unlike showTicker, no metricas are added here, so tag atOpenApp with user
                    // type gratis gives "atOpenApp-gratis".
                    String eventName = (!TextUtils.isEmpty(mEventAssignment) ? mEventAssignment : "") + "-" + (!TextUtils.isEmpty(mTypeUser) ? mTypeUser : "");
                    ViewGroup containerTicker = activity.findViewById(R.id.ticker_container);
                    containerTicker.removeAllViews();
                    containerTicker.addView(getViewTicker(activity, mActualTicker, view ->
                                    MyApplication.getResponsiveUIActivityReference().openUpsell(mActualTicker.getAction(), "ANALYTICS_KEY_TICKER", mEventAssignment, () -> {}),
                            eventName));

                    if (mActualTicker.getRunnable() != null) {
                        new Handler().postDelayed(mActualTicker.getRunnable(), mActualTicker.getTimer() * 1000L);
                    }

                    containerTicker.setVisibility(View.VISIBLE);
                    // Later calls to hide, show and destroy act on the new activity's container.
                    mViewTicker = containerTicker;
                }
            } else {
                GeneralLog.d(TAG, "Unable to show ticker, null ticker");
            }
        } else {
            GeneralLog.w(TAG, "Unable to show ticker, null activity  or destroyed");
        }
    }

    /**
     * Restores a ticker hidden by hideTickerView. It needs both the ticker and the view to still
     * be stored.
     */
    public void showTickerView() {
        if (mActualTicker != null) {
            if (mViewTicker != null) {
                mViewTicker.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Anonymous users resolve to "gratis". Everyone else resolves to their plan type name.
     */
    private static String getUserType() {
        String typeUser = (LoginRegisterReq.isAnonymous(MyApplication.getAppContext()) ? GRATIS : MySubscription.getPlanTypeName(MyApplication.getAppContext()));
        return typeUser;
    }

    /**
     * Only dismisses the dialog and triggers no upsell.
     */
    private void listenerClose(final Button btnClose, final DialogCustom dlgSuscribeEntraTelcel) {
        btnClose.setOnClickListener(view -> dlgSuscribeEntraTelcel.dismiss());
    }

    /**
     * The dialog is dismissed first in every case. An empty action stops there, so that alert only
     * acknowledges. eventName is the raw tag, which is compared against atStartRadio to collapse
     * the player, and is then passed as the upsell's event name.
     */
    private void listenerConfirm(final Activity activity, final Button btnConfirm, final DialogCustom dlgSuscribeEntraTelcel, final String action, String eventName) {
        btnConfirm.setOnClickListener(view -> {
            dlgSuscribeEntraTelcel.dismiss();
            if (TextUtils.isEmpty(action)) return;
            activity.getApplicationContext();
            PaymentTypeReq.getActivePayment(MyApplication.getAppContext());

            if (eventName.equals("atStartRadio") && MyApplication.getResponsiveUIActivityReference() != null) {
                MyApplication.getResponsiveUIActivityReference().collapsePlayer();
            }

            // Net users go to the purchase dialog. Others open the upsell directly from a
            // BaseActivity, or otherwise through the app's responsive UI activity reference.
            if (LoginRegisterReq.isNetUser(MyApplication.getAppContext())) {
                NetDialogUtils.startPurchaseDialog(activity);
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNotNowDisabled", false);
                bundle.putBoolean("fromLanding", false);
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).openUpsell(action, "ANALYTICS_KEY_ALERT", eventName);
                } else {
                    MyApplication.getResponsiveUIActivityReference().openUpsell(action, "ANALYTICS_KEY_ALERT", eventName);
                }
            }
        });
    }

    /**
     * Stores, through DiskUtility, that the login ticker was closed. isClosedTicketAtLogin reads
     * the same flag.
     */
    private void setClosedTicketAtLogin(@NonNull Context context) {
        DiskUtility
                .getInstance()
                .saveClosedTicketAtLogin(context);
    }

    public static void setSemaphoreAlbum(boolean semaphoreAlbum) {
        ControllerUpsellMapping.semaphoreAlbum = semaphoreAlbum;
    }

    public static void setSemaphoreListCharts(boolean semaphoreListCharts) {
        ControllerUpsellMapping.semaphoreListCharts = semaphoreListCharts;
    }

    /**
     * Gives the charts screen's layout the given milliseconds, then lowers the charts list flag
     * raised while that screen was being built. Must run on a thread with a Looper.
     */
    public void giveTimeLayout(int millis) {
        // Handler treats a zero or negative delay as zero, so the flag is lowered on the next pass
        // of this thread's message queue.
        new Handler().postDelayed(() -> setSemaphoreListCharts(false), millis);
    }

    /**
     * Opens nothing itself. It only reports success to the callback.
     */
    private void showRegisterScreen(Activity activity, ICallbackEventAssigment iCallbackEventAssigment) {
        if (iCallbackEventAssigment != null) {
            iCallbackEventAssigment.onSuccessEventAssigment();
        }
    }

    /**
     * Returns the stored container's last laid-out height. It is 0 when no container is stored and
     * also before the first layout.
     */
    public int getTickerViewHeight() {
        return mViewTicker != null ? mViewTicker.getHeight() : 0;
    }

    /**
     * Reads the flag that destroyTicker saves when a ticker whose tag contains atLogin is
     * destroyed.
     */
    public boolean isClosedTicketAtLogin(@NonNull Context context) {
        return DiskUtility.getInstance().isClosedTicketAtLogin(context);
    }
}
