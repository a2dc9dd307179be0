/*
 * Supplies the Cast framework configuration. The receiver app id comes from a string resource.
 * Media notifications and the media session are turned off. The receiver is relaunched if it is
 * already running, and it is stopped when the session ends. The Cast framework calls
 * getCastOptions, and getAppId is static so other code can read the same id.
 */
package com.alrarix.cast;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.draralor.imk.lib.R;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {

        // Null notification options turn off the Cast media notification.
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(null)
                .setMediaSessionEnabled(false)
                .build();

        LaunchOptions launchOptions = new LaunchOptions.Builder()
                .setRelaunchIfRunning(true)
                .build();

        return new CastOptions.Builder()
                .setReceiverApplicationId(getAppId(context))
                .setCastMediaOptions(mediaOptions)
                .setStopReceiverApplicationWhenEndingSession(true)
                .setLaunchOptions(launchOptions)
                .build();
    }

    /**
     * Reads the id from resources on every call; nothing is cached.
     */
    public static String getAppId(@NonNull Context context) {
        return context.getString(R.string.cast_app_id);
    }

    @Override
    public @Nullable List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Null means no session providers beyond the default Cast one.
        return null;
    }
}
