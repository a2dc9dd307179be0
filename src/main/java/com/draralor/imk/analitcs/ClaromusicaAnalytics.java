/*
 * Sends Google Analytics screen views, events and e-commerce hit maps through one shared Tracker,
 * and adds four custom dimensions to every screen view and event. getInstance builds the tracker
 * once. On each call it also records whether the caller is the landing screen. getParams gathers
 * region, device-based client ID, stored user ID and membership, and setMapBuilder writes them as
 * dimensions 1 to 4 in that order. A pending deep-link URL sends sendScreen to the campaign
 * overload, which clears the URL so its campaign data is attached to a single screen view.
 */
package com.draralor.imk.analitcs;

import android.content.Context;
import android.text.TextUtils;

import com.alrarix.utils.GeneralLog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tagmanager.TagManager;
import com.draralor.imk.activities.DeeplinkActivity;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Encrypt;

import java.util.Map;

/**
 * Esta clase funciona como un wrapper para la clase Tracker, en esta clase se abstraen los metodos expuestos por la clase Tracker que incluyen nuestros custom dimensions.
 */
public class ClaromusicaAnalytics {

    /**
     * Built once in the constructor, then used for every hit this class sends.
     */
    private Tracker mTracker = null;
    private boolean mLandingContext = false;

    private static ClaromusicaAnalytics instance;

    private ClaromusicaAnalytics(Context context) {
        mTracker = getTracker(context);
    }

    public static synchronized ClaromusicaAnalytics getInstance(Context context) {
        if (null == instance) {
            GeneralLog.d("ClaromusicaAnalytics", "Creating new instance");
            instance = new ClaromusicaAnalytics(context);
        }
        // The screen type is recorded on every call, so getMembership checks whichever screen asked
        // last. The tracker keeps the context from the first call only.
        instance.mLandingContext = context instanceof LandingUIActivity;
        return instance;
    }

    /**
     * Creates the {@link Tracker} used by this class.
     *
     * @return tracker
     */
    private synchronized Tracker getTracker(Context context) {
        GeneralLog.d("ClaromusicaAnalytics", "getTracker");
        String key = "UA-00000000-0";
        GeneralLog.d("ClaromusicaAnalytics", "Using key: "+key );
        TagManager tagManager = TagManager.getInstance(context);
        tagManager.setVerboseLoggingEnabled(true);

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        Tracker tracker = analytics.newTracker(key);
        // Enable Advertising Features
        tracker.enableAdvertisingIdCollection(true);
        return tracker;
    }

    private String getRegion() {
        return Store.getCountryCode(MyApplication.getAppContext());
    }

    private String getClientID() {
        return Encrypt.getCMDeviceId(MyApplication.getAppContext());
    }

    private String getUserID() {
        String uid=User.loadSharedPreference(MyApplication.getAppContext()).getUserId();
        // Turns a missing user ID into an empty string, so dimension 3 is blank rather than null.
        return uid==null?"":uid;
    }

    public String getMembership() {
        // Solamente si no esta en landingUI se contabiliza la membresia con el codigo de producto, en landingUI se manda como Anonimo.
        if (!LoginRegisterReq.isAnonymous(MyApplication.getAppContext()) && !mLandingContext) {
            return Plan.getInstance(MyApplication.getAppContext()).getProductName();
        }
        return "Anonimo";
    }
    public String[] getParams(){
        // Array position i becomes custom dimension i+1, so region is 1, client ID 2, user ID 3
        // and membership 4. Reordering this array moves values into different dimensions.
        String[] params=new String[]{getRegion(),getClientID(),getUserID(),getMembership()};
        return params;
    }

    public void sendEcommerce(final Map<String, String> mapProduct,final Map<String, String> mapAction){
        // Sends the product map and the action map as two separate hits, product first.
        mTracker.send(mapProduct);
        mTracker.send(mapAction);
    }

    public void sendScreen(final String screenName) {
        GeneralLog.d("ClaromusicaAnalytics", "sendScreen: "+screenName);
        // The deep-link URL is static state on DeeplinkActivity. A non-empty value means campaign
        // data is still waiting to be sent.
        String campaignURL=DeeplinkActivity.getUrlDeepLink();
        if (!TextUtils.isEmpty(campaignURL)) {
            GeneralLog.d("ClaromusicaAnalytics", "Campaign data detected, sending it");
            // The overload clears the stored URL, so the next call to sendScreen takes the plain
            // branch below.
            sendScreen(screenName,DeeplinkActivity.getUrlDeepLink());
        } else {
            // The screen name is stored on the tracker itself, so later hits from this tracker,
            // events included, carry it until another screen is sent.
            mTracker.setScreenName(screenName);
            HitBuilders.ScreenViewBuilder builder=new HitBuilders.ScreenViewBuilder();
            builder=setMapBuilder(builder,getParams());
            mTracker.send(builder.build());
        }
    }
    public void sendScreen(final String screenName,final String campaignURL) {
        GeneralLog.d("ClaromusicaAnalytics", "sendScreen: "+screenName+" & "+campaignURL);
        // Cleared before sending, so the same campaign URL is not picked up again by the next
        // screen view.
        DeeplinkActivity.setUrlDeepLink("");
        mTracker.setScreenName(screenName);
        HitBuilders.ScreenViewBuilder builder=new HitBuilders.ScreenViewBuilder();
        builder=setMapBuilder(builder,getParams());
        // Adds the campaign parameters parsed from the URL to this hit only, on top of the four
        // dimensions.
        builder.setCampaignParamsFromUrl(campaignURL);
        mTracker.send(builder.build());
     }
     public void sendEvent(final String category,final String action,final String label){
        GeneralLog.d("ClaromusicaAnalytics", "sendEvent: "+category+" & "+action+" & "+label);
        // Category and action are required by the builder. The label is added to the hit as given.
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder(category,action);
        builder.setLabel(label);
        builder=setMapBuilder(builder,getParams());
      mTracker.send(builder.build());
     }

    /**
     * Sets one dimension per argument, with index i going to dimension i+1 and null values sent as
     * empty strings. For example, {"MX", id, null, "Anonimo"} sets dimension 3 to "" and dimension
     * 4 to "Anonimo". A null or empty argument list returns the builder unchanged.
     */
    private HitBuilders.EventBuilder setMapBuilder(HitBuilders.EventBuilder builder, String... customDimension) {
        if(customDimension!=null && customDimension.length>0) {
            for(int i=0;i<customDimension.length;i++){
                String value=customDimension[i]==null?"":customDimension[i];
                GeneralLog.d("ClaromusicaAnalytics", "setMapBuilder ("+i+") paramName: " + (i+1) + " & paramValue: " +value);
                builder.setCustomDimension((i+1), value);
            }
        }
        return builder;
    }
    /**
     * Same mapping as the event version. There are two overloads because EventBuilder and
     * ScreenViewBuilder are separate types.
     */
    private HitBuilders.ScreenViewBuilder setMapBuilder(HitBuilders.ScreenViewBuilder builder,String... customDimension) {
        if(customDimension!=null && customDimension.length>0) {
            for(int i=0;i<customDimension.length;i++){
                String value=customDimension[i]==null?"":customDimension[i];
                GeneralLog.d("ClaromusicaAnalytics", "setMapBuilder ("+i+") paramName: " + (i+1) + " & paramValue: " +value);
                builder.setCustomDimension((i+1), value);
            }
        }
        return builder;
    }
}
