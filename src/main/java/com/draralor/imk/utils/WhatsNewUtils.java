/*
 * Decides whether to open WhatsNewActivity and which screen it should show.
 * startAccordingWhatsNewOrHome is the entry point: it resets navigation, applies the current
 * responsive UI state, and then acts only when the pref_show_whats_new flag is set. In that case
 * it picks an array index from the user's anonymous or subscription status. startWhatsNewActivity
 * checks a stored boolean and the last seen version code to decide whether the screen is due.
 * startActivity then takes the matching element from the commercial metadata's JSON array and
 * passes it to the activity as a string extra.
 */
package com.draralor.imk.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.activities.NavigationController;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.activities.WhatsNewActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class WhatsNewUtils {

    public static final String TAG_SCREEN_INFO = "screen_info";

    private static final String VERSION_CODE_PREF = "version_code";
    private static final String DEFAULT_VERSION_CODE = "0";

    private static final String WHATS_NEW_PREF = "whats_new";

    /**
     * Positions in the what's-new JSON array, so the array needs an element at each index used,
     * meaning at least four entries for INDEX_ANONYMOUS.
     */
    public static final int INDEX_UNLIMITED = 0;
    public static final int INDEX_FREE = 1;
    public static final int INDEX_ANONYMOUS = 3;

    private static final String PREF_SHOW_WHATS_NEW = "pref_show_whats_new";

    public static void startWhatsNewActivity(Activity context, int index) {

        DiskUtility diskUtility = DiskUtility.getInstance();
        boolean showWhatsNew;

        // On the first run there is no stored flag, so the screen is shown and the current version
        // code becomes the baseline. The flag is stored as false so that later calls go on to the
        // version comparison.
        if (!diskUtility.contains(context, WHATS_NEW_PREF)) {

            diskUtility.setValueDataStorage(context, WHATS_NEW_PREF, false);
            diskUtility.setValueDataStorage(context, VERSION_CODE_PREF, String.valueOf(WhatsNewUtils.getVersionCode(context)));
            showWhatsNew = true;

        } else {

            // A stored true shows the screen on every call and leaves the stored version code
            // unchanged.
            showWhatsNew = diskUtility.getBooleanValueDataStorage(context, WHATS_NEW_PREF);

            if (!showWhatsNew) {
                // Shows when the current version code is greater than the stored one. The stored value
                // is parsed as an integer and defaults to "0" when absent.
                if (WhatsNewUtils.getVersionCode(context) > Integer.valueOf(diskUtility.getValueDataStorage(context, VERSION_CODE_PREF, DEFAULT_VERSION_CODE))) {
                    showWhatsNew = true;
                    // Storing the new code makes the screen show once per upgrade: stored 41 and
                    // current 42 shows it and stores 42, then the next call compares 42 > 42 and
                    // skips.
                    diskUtility.setValueDataStorage(context, VERSION_CODE_PREF, String.valueOf(WhatsNewUtils.getVersionCode(context)));
                }
            }

        }

        if (showWhatsNew) {
            startActivity(context, index);
        }
    }

    /**
     * Returns 0 when context is null or the package lookup fails, and 0 cannot exceed a stored
     * code of 0 or more.
     */
    private static int getVersionCode(Activity context) {
        PackageInfo packageInfo;
        int versionCode = 0;
        try {
            if (context != null) {

                packageInfo = context.getPackageManager().getPackageInfo(MyApplication.getAppContext().getPackageName(), 0);

                versionCode = packageInfo.versionCode;

            }

        } catch (PackageManager.NameNotFoundException e) {
            GeneralLog.e(e);
        }

        return versionCode;
    }

    private static void startActivity(Activity context, int index) {
        String dataExtra = ApaManager.getInstance().getMetadata().getParamComerciales().getWhatsNewData();
        if (dataExtra != null) {
            try {
                // The metadata string is parsed as a JSON array. An index past its end, or an
                // element that is not an object, throws JSONException, which is logged, and no
                // activity starts.
                JSONObject screenInfo = JSONArrayInstrumentation.init(dataExtra).getJSONObject(index);
                Intent directAccess = new Intent(context, WhatsNewActivity.class);
                directAccess.putExtra(WhatsNewUtils.TAG_SCREEN_INFO, JSONObjectInstrumentation.toString(screenInfo));
                context.startActivity(directAccess);
            } catch (JSONException e) {
                GeneralLog.e(e);
            }
        }
    }

    public static void startAccordingWhatsNewOrHome(Activity activity) {
        NavigationController.getInstance().resetNavigationStack();
        PromotionsUtils.setFlowMpSession(3);
        ((ResponsiveUIActivity) activity).alteraEstadoEExecuta(ResponsiveUIState.getState());
        if (WhatsNewUtils.isShowWhatsNew()) {

            if (LoginRegisterReq.isAnonymous(MyApplication.getAppContext())) {
                WhatsNewUtils.startWhatsNewActivity(activity, WhatsNewUtils.INDEX_ANONYMOUS);
            } else {
                MySubscription mySubscription = MySubscription.getInstance(MyApplication.getAppContext());
                String typeSubscription = mySubscription.getProductId();
                // A null or empty product id becomes "0" so that the string switch, which cannot
                // take null, falls through to the free screen.
                if (TextUtils.isEmpty(typeSubscription)) {
                    typeSubscription = "0";
                }
                switch (typeSubscription) {
                    // Product ids 39 and 38 get the unlimited screen, and every other id,
                    // including "0", gets the free one.
                    case "39":
                    case "38":
                        WhatsNewUtils.startWhatsNewActivity(activity, WhatsNewUtils.INDEX_UNLIMITED);
                        break;
                    default:
                        WhatsNewUtils.startWhatsNewActivity(activity, WhatsNewUtils.INDEX_FREE);
                        break;
                }
            }
        }
    }

    /**
     * Sets the gate read by isShowWhatsNew, and startAccordingWhatsNewOrHome opens nothing while
     * it is false.
     */
    public static void showWhatsNew(boolean show) {
        DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), PREF_SHOW_WHATS_NEW, show);
    }

    public static boolean isShowWhatsNew() {
        return DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(), PREF_SHOW_WHATS_NEW);
    }

}
