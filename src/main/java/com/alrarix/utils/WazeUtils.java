/*
 * Connects the app to the Waze audio SDK and keeps a weak handle to the SDK object it gets back,
 * so other code can check the connection or disconnect. wazeConnect sets up the SDK with a
 * PendingIntent that reopens the app through DummyActivity, marked as coming from Waze. Its
 * callback records analytics on connect and resets the banner's closed-by-user flag. On disconnect
 * it stops music that plays without a notification, and in both cases it then passes the event to
 * an optional listener. isWazeConnected and wazeDisconnect go through getCurrentWazeSdk, which
 * returns null before any connect or once the SDK object has been collected.
 */
package com.alrarix.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.alrarix.components.CustomWazeBanner;
import com.alrarix.managers.player.PlayerMusicManager;
import com.draralor.imk.analitcs.WazeAnalitics;
import com.draralor.imk.lib.R;
import com.draralor.imk.notifications.DummyActivity;
import com.waze.sdk.WazeAudioSdk;
import com.waze.sdk.WazeAudioSdkSettings;
import com.waze.sdk.WazeSdkCallback;

import java.lang.ref.WeakReference;

public class WazeUtils {
    private static final String TAG = "WazeUtils";
    public static final String WAZE_PACKAGE = "com.waze";
    public static final String INTENT_FROM_WAZE = "Waze.fromWaze";
    public static final int REQUEST_CODE_FROM_WAZE = 1206;

    /**
     * Weak, so this holder does not keep the SDK alive; once it is collected the helpers below act
     * as if no SDK was ever connected.
     */
    private static WeakReference<WazeAudioSdk> wazeReference;

    public static void wazeConnect(final Context context) {
        GeneralLog.d(TAG, "wazeConnect ");
        wazeConnect(context, null);
    }
    
    public static void wazeConnect(final Context context, final WazeCustomInterface wazeCustomInterface) {
        GeneralLog.d(TAG, "wazeConnect");
        // Each call makes a new SDK instance and then replaces the reference to the previous one.
        WazeAudioSdk sdk = WazeAudioSdk.init(context, new WazeAudioSdkSettings.Builder()
        .setOpenMeIntent(createPendingIntent(context))
        .setThemeColor(ContextCompat.getColor(context, R.color.waze_accent))
        .build(), new WazeSdkCallback() {
            @Override
            public void onConnected() {
                GeneralLog.d(TAG, "Waze connection established");
                WazeAnalitics.changeWaze(context);
                // Cleared on every new connection so the banner can show again even if the user
                // closed it before.
                CustomWazeBanner.isClosedByUser = false;
                if (wazeCustomInterface!=null){
                    wazeCustomInterface.onConnected();
                }
            }

            @Override
            public void onDisconnected(int i) {
                // Runs before the listener is told, so any stray playback is already stopped when
                // it reacts.
                validateIfPlayerIsActive();
                GeneralLog.d(TAG, "Waze connection lost" + i);
                if (wazeCustomInterface != null) {
                    wazeCustomInterface.onDisconnected(i);
                }
            }
        });
        wazeReference = new WeakReference<>(sdk);
    }

    /**
     * Stops the player if it is playing without an active notification
     */
    private static void validateIfPlayerIsActive(){
        //there is no player active no need to continue
        if (PlayerMusicManager.ourInstance==null){
            return;
        }
        //there is a notification active no need to continue
        if (PlayerMusicManager.getInstance().isNotificationActive()){
            return;
        }
        if (!PlayerMusicManager.getInstance().isPlaying()) {
            return;
        }
        // Reached only when a player instance exists, shows no notification and is playing.
        PlayerMusicManager.getInstance().stop();
    }

    public static void wazeDisconnect(final Context context) {
        WazeAudioSdk sdk = getCurrentWazeSdk();
        if(sdk != null) {
            sdk.disconnect();
        }
    }

    public static boolean isWazeConnected() {
        WazeAudioSdk sdk = getCurrentWazeSdk();
        // False both before any connect and after the weakly held SDK has been collected.
        return sdk != null && sdk.isConnected();
    }

    @Nullable
    public static WazeAudioSdk getCurrentWazeSdk() {
        if(wazeReference == null) {
            return null;
        } else {
            return wazeReference.get();
        }
    }

    private static PendingIntent createPendingIntent(Context context) {
        Intent fooIntent = new Intent(context, DummyActivity.class);
        fooIntent.setAction(Intent.ACTION_MAIN);
        fooIntent.putExtra(INTENT_FROM_WAZE,true);
        // The fixed request code with FLAG_UPDATE_CURRENT makes repeated connects reuse one
        // PendingIntent and refresh its extras.
        return PendingIntent.getActivity(context, REQUEST_CODE_FROM_WAZE, fooIntent,
        PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public interface WazeCustomInterface {
        void onConnected();
        void onDisconnected(int reason);
    }
}
