package com.alrarix.utils.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.alrarix.complete_user_data.view.CompleteDataActivity;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.fenrofen.presentation.artists.ArtistSelectorActivity;
import com.draralor.imk.activities.SubscribeActivity;

public class ActivityUtils {
    /**
     * A null activity counts as dying, so callers can skip UI work without a separate null check.
     */
    public static boolean isDying(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }

    /**
     * A non-Activity context is logged and reported as not dying. A null context falls through and
     * is reported as dying.
     */
    public static boolean isDying(Context context) {
        if (context != null && !(context instanceof Activity)) {
            GeneralLog.logException(new Exception("Context is not an Activity"));
            return false;
        }
        return isDying((Activity) context);
    }

    public static void launchTAGFlow(Activity activity, String target) {
        if (activity != null) {
            Intent startTagFlow = new Intent(activity, SubscribeActivity.class);
            // The "goto" extra is omitted for a null or empty target.
            if (target != null && !target.isEmpty()) {
                startTagFlow.putExtra("goto", target);
            }
            // If SubscribeActivity is already on top, it receives this intent instead of a new
            // instance being started.
            startTagFlow.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(startTagFlow);
        } else {
            GeneralLog.d("Your activity should't be null");
            GeneralLog.logException(new NullPointerException("LaunchTAGFlow with null activity"));
        }
    }

    /**
     * Opens the artist selector for a result, telling it where it was opened from (an ArtistOrigin
     * name, or the screen that asks).
     */
    public static void showRecommendationArtist(Activity activity, String origin) {
        ArtistSelectorActivity.Companion.startArtistSelectorActivity(activity, origin);
    }

    /** Opens the complete-data steps, telling them where they were opened from and the login method. */
    public static void showCompleteData(Activity activity, String origin, String method) {
        CompleteDataActivity.start(activity, origin, method);
    }

    /**
     * The same, from a provision number's login: the steps read only the origin and the method, so
     * the request is not carried on.
     */
    public static void showCompleteData(Activity activity, String origin, String method, LoginRegisterReq request) {
        showCompleteData(activity, origin, method);
    }

    /**
     * The activity's content view, the parent that layouts inflated for it resolve their params against.
     */
    public static ViewGroup getRootView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
