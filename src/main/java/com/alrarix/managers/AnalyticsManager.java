/*
 * Sends Google Analytics hits (events, screen views and ecommerce maps) through one process-wide
 * tracker that getInstance creates on first use. Event and screen names are first looked up in the
 * ApaManager metadata, and the key itself is used when no entry exists. Every event and screen hit
 * carries four custom dimensions, built by getParams in a fixed order. A deep link stored with
 * setDeepLink is attached as campaign data to the next screen hit only, then cleared.
 */
package com.alrarix.managers;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.ApaMetadata;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tagmanager.TagManager;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Encrypt;
import com.draralor.imk.utils.Util;

import java.util.Map;

public class AnalyticsManager {
    /**
     * Membership labels reported as the fourth custom dimension; getMembership returns one of
     * these or "free".
     */
    public static final String FAMILY_LABEL = "Plan familiar";
    public static final String MONTHLY_LABEL = "Mensual";
    public static final String WEEKLY_LABEL = "Semanal";
    private static final String TAG = "AnalyticsManager";
    private static final String DEFAULT_LABEL_SEPARATOR = " - ";
    /**
     * Created once, under the lock of the synchronized getInstance.
     */
    private static AnalyticsManager instance;
    private final Tracker mTracker;
    /**
     * Pending campaign URL that the next sendScreen call consumes and resets to null; being
     * public, it can be set directly as well as through setDeepLink.
     */
    @Nullable
    public String deepLink = null;

    /**
     * Private so instances come only from getInstance; the tracker is built once for the life of
     * the singleton.
     */
    private AnalyticsManager(@NonNull Context context) {
        mTracker = getTracker(context);
    }

    /**
     * Returns the single instance of the analytics manager, creating it on first use.
     *
     * @return the single instance of Analytics manager
     */
    public static synchronized AnalyticsManager getInstance(Context context) {
        // Only the first caller's context is used to build the tracker; contexts passed on later
        // calls are ignored.
        if (instance == null) {
            GeneralLog.d(TAG, "Creating new instance");
            instance = new AnalyticsManager(context);
        }
        return instance;
    }

    private String getClientID() {
        return Encrypt.getCMDeviceId(MyApplication.getAppContext());
    }

    private String getRegion() {
        return Store.getCountryCode(MyApplication.getAppContext());
    }

    /**
     * Creates the Google Analytics tracker.
     *
     * @return the tracker with advertising id collection enabled
     */
    private synchronized Tracker getTracker(@NonNull Context context) {
        GeneralLog.d(TAG, "getTracker");
        String key = "UA-00000000-0";

        GeneralLog.d(TAG, "Using key: " + key);

        TagManager tagManager = TagManager.getInstance(context);
        tagManager.setVerboseLoggingEnabled(true);

        // using Google analytics to create google analytics instance
        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(context);
        // creating new tracker using key
        Tracker tracker = googleAnalytics.newTracker(key);
        // Advertising id collection is switched on for every hit this tracker sends.
        tracker.enableAdvertisingIdCollection(true);

        return tracker;
    }

    private String getUserID() {
        String userId = User.loadSharedPreference(MyApplication.getAppContext()).getUserId();
        // A null user id becomes an empty string, so dimension 3 is never set to null.
        return userId == null ? "" : userId;
    }

    /**
     * Logs each campaign parameter and returns the same map unchanged, so the result can go
     * straight into send.
     */
    private Map<String, String> printCampaignParams(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            GeneralLog.d(TAG, "setCampaignParamsFromUrl paramName: " + entry.getKey() + " & paramValue: " + entry.getValue());
        }
        return map;
    }

    /**
     * Writes params as custom dimensions 1..n in array order, with null entries sent as empty
     * strings. Example with four params: on the first pass the log shows index (0) and name 1, and
     * params[0] goes to dimension 1; on the last pass params[3] goes to dimension 4, and i reaches
     * 4, which ends the loop.
     */
    private void setMapBuilder(HitBuilders.EventBuilder mapBuilder, String... params) {
        if (params != null && params.length > 0) {
            String currentParam;
            // custom dimensions are 1-based; i is incremented while logging
            for (int i = 0; i < params.length; ) {
                currentParam = params[i] == null ? "" : params[i];
                // The i++ inside this log string is the loop's only increment, so removing or
                // moving this call would leave i at 0 and the loop would never end.
                GeneralLog.d(TAG, "setMapBuilder (" + i++ + ") paramName: " + i + " & paramValue: " + currentParam);
                mapBuilder.setCustomDimension(i, currentParam);
            }
        }
    }

    /**
     * A family plan wins over the product id. Otherwise the product id is parsed with Util.toInt,
     * defaulting to 0, so a missing or non-numeric id falls through to "free". Example: product id
     * "39" without a family plan gives MONTHLY_LABEL.
     */
    public String getMembership() {
        MySubscription mySubscription = MySubscription.getInstance(MyApplication.getAppContext());
        if (MySubscription.getInstance(MyApplication.getAppContext()).doesUserHaveFamilyPLan()) {
            return FAMILY_LABEL;
        } else if (39 == Util.toInt(mySubscription.getProductId(), 0)) {
            return MONTHLY_LABEL;
        } else if (38 == Util.toInt(mySubscription.getProductId(), 0)) {
            return WEEKLY_LABEL;
        } else {
            return "free";
        }
    }

    /**
     * The array order fixes the dimension numbers: region is 1, client id 2, user id 3 and
     * membership 4. Reordering it changes what each dimension reports.
     */
    public String[] getParams() {
        return new String[]{
                getRegion(),
                getClientID(),
                getUserID(),
                getMembership()
        };
    }

    /**
     * Send ecommerce
     */
    public void sendEcommerce(Map<String, String> transaction, Map<String, String> item) {
        // The transaction map is sent before the item map, and both go out as given.
        GeneralLog.d(TAG, "sendEcommerce: " + transaction + " & " + item);
        mTracker.send(transaction);
        mTracker.send(item);
    }

    public void sendEvent(@NonNull String key_eventCategory,
                          @NonNull String key_eventAction,
                          @NonNull String... key_label) {

        ApaMetadata apaMetadata = ApaManager.getInstance().getMetadata();
        // Category, action and each label piece are resolved through the metadata, falling back to
        // the key itself.
        String eventCategory = apaMetadata.getString(key_eventCategory, key_eventCategory);
        String eventAction = apaMetadata.getString(key_eventAction, key_eventAction);
        String eventLabel = "";
        // The label stays empty unless the first label key is non-null; after that, null pieces
        // are skipped. Example: keys ("a", null, "b") give "A - B", where A and B are the resolved
        // strings, while (null, "b") gives "".
        if (key_label != null && key_label.length > 0 && key_label[0] != null) {
            StringBuilder eventLabelBuilder = new StringBuilder(apaMetadata.getString(key_label[0], key_label[0]));
            for (int i = 1; i < key_label.length; i++) {
                if (key_label[i] != null) {
                    eventLabelBuilder.append(DEFAULT_LABEL_SEPARATOR)
                            .append(apaMetadata.getString(key_label[i], key_label[i]));
                }
            }
            eventLabel = eventLabelBuilder.toString();
        }
        GeneralLog.d(TAG, "sendEvent: " + eventCategory + " & " + eventAction + " & " + eventLabel);
        HitBuilders.EventBuilder mapBuilder = new HitBuilders.EventBuilder(eventCategory, eventAction);
        mapBuilder.setLabel(eventLabel);
        // Dimensions are read again at send time, so a change of user or membership shows up in
        // the very next hit.
        setMapBuilder(mapBuilder, getParams());
        mTracker.send(mapBuilder.build());
    }

    public void sendScreen(String key_screenName) {
        String screenName = ApaManager.getInstance().getMetadata().getString(key_screenName, key_screenName);
        // The screen name is set on the tracker itself, not the builder, so it stays on later hits
        // until the next sendScreen.
        mTracker.setScreenName(screenName);
        Map<String, String> screenParams;
        HitBuilders.ScreenViewBuilder mapBuilder = setMapBuilder(new HitBuilders.ScreenViewBuilder(), getParams());
        // Campaign params are parsed from the stored deep link and cleared after sending, so only
        // this one screen hit carries them.
        if (!TextUtils.isEmpty(deepLink)) {
            GeneralLog.d(TAG, "Campaign data detected, sending it");
            GeneralLog.d(TAG, "sendScreen: " + screenName + " & " + deepLink);
            mapBuilder.setCampaignParamsFromUrl(deepLink);
            screenParams = printCampaignParams(mapBuilder.build());
            // calling send (payload)
            mTracker.send(screenParams);
            setDeepLink(null);
        } else {
            GeneralLog.d(TAG, "sendScreen: " + screenName);
            screenParams = mapBuilder.build();
            // calling send (payload)
            mTracker.send(screenParams);
        }
    }

    /**
     * Set campaign information
     *
     * @param campaignParams url builder to set parameter in campaign url builder
     */
    public void setCampaignParams(Uri campaignParams) {
        // The tracker applies this campaign data only to the next hit it sends.
        mTracker.setCampaignParamsOnNextHit(campaignParams);
    }

    /**
     * Set deep link to be used when sending the next screen tracking event
     */
    public void setDeepLink(@Nullable String deepLink) {
        this.deepLink = deepLink;
    }

    /**
     * Same dimension numbering as the EventBuilder overload, but it returns the builder so
     * sendScreen can keep using it. Both loops must stay in step so events and screens report the
     * same dimensions.
     */
    private HitBuilders.ScreenViewBuilder setMapBuilder(HitBuilders.ScreenViewBuilder mapBuilder, String... params) {
        if (params != null && params.length > 0) {
            String currentParam;
            // custom dimensions are 1-based; i is incremented while logging
            for (int i = 0; i < params.length; ) {
                currentParam = params[i] == null ? "" : params[i];
                GeneralLog.d(TAG, "setMapBuilder (" + i++ + ") paramName: " + i + " & paramValue: " + currentParam);
                mapBuilder.setCustomDimension(i, currentParam);
            }
        }
        return mapBuilder;
    }
}
