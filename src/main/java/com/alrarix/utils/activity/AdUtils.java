/*
 * Starts an ad of a given duration, either on screen or sound-only. If the main responsive
 * activity is alive and the app is visible, it opens AdActivity with the duration under
 * "adDuration". Otherwise it runs AdUtilsSound with throwaway views built from the application
 * context and no finish callback.
 */
package com.alrarix.utils.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alrarix.activities.AdActivity;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;

public class AdUtils {
    public static final String TAG = "AdActivity";

    public static void launchAd(int adDuration) {
        ResponsiveUIActivity mainUIActivityReference = MyApplication.getResponsiveUIActivityReference();
        // isDying also returns true for a null reference, so a missing activity takes the
        // sound-only branch.
        if (!ActivityUtils.isDying(mainUIActivityReference) && MyApplication.isActivityVisible()) {
            // Mobile UI already has corresponding UI
            GeneralLog.d(TAG, "launchAd with UI ");
            final Intent launchAd = new Intent(mainUIActivityReference, AdActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("adDuration", adDuration);
            launchAd.putExtras(bundle);
            mainUIActivityReference.startActivity(launchAd);
        } else {
            // Mobile UI will do playback without UI
            GeneralLog.e(TAG, "launchAd without UI ");
            Context context = MyApplication.getAppContext();
            // The new views are attached nowhere, so the ad plays as sound only.
            AdUtilsSound.getInstance().init(new FrameLayout(context), new ImageView(context), new SurfaceView(MyApplication.getAppContext()), adDuration, null);
        }
    }
}
