/*
 * Asks the server whether this device may keep playing, pausing playback and posting a
 * SinglePlayEvent when it may not. A setup request must succeed first. Its "ok" answer is stored
 * on disk under "key_setup_play" as CONFIRM_CHECKED, and the type field mirrors that stored value.
 * checkSinglePlay runs setupSinglePlay and sends the status check only when the setup callback
 * reports true. In offline mode neither request is sent.
 */
package com.alrarix.repository;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alrarix.events.SinglePlayEvent;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.CheckSinglePlayTask;
import com.alrarix.managers.request.tasks.SetupSinglePlayTask;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.responseClasses.StatusSinglePlay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SinglePlayRepository {
    private final Context context;
    private int type;

    /**
     * Falls back to the application-wide context when none is passed.
     */
    public SinglePlayRepository() {
        this(MyApplication.getAppContext());
    }

    public SinglePlayRepository(Context context) {
        this.context = context;

        // Defaults to SET_NEW_VALUE when nothing is stored yet, so setup starts out unconfirmed.
        type = DiskUtility.getInstance().getValueDataStorage(context, "key_setup_play", Type.SET_NEW_VALUE);
    }

    public void checkSinglePlay() {
        if (isOfflineMode()) {
            return;
        }

        // The callback gets true when setup was already confirmed or the setup request failed, and
        // false right after any setup response. Only true goes on to the status check, so the run
        // that performs a fresh setup skips the check.
        setupSinglePlay(status -> {
            if (!status) {
                return;
            }

            RequestTask checkSinglePlay = new CheckSinglePlayTask(context);

            checkSinglePlay.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<StatusSinglePlay>) statusSinglePlay -> {
                // A false status pauses local playback, then posts an event carrying a message and
                // icon chosen by the reported playing device.
                if (!statusSinglePlay.isStatus()) {
                    PlayerMusicManager.getInstance().pause();

                    String message = "";
                    int deviceIcon = 0;

                    // A device other than "mobile" or "web" leaves the message empty and the icon
                    // at 0, and the event is still posted.
                    if (statusSinglePlay.getPlayingDevice().equals("mobile")) {
                        message = ApaManager.getInstance().getMetadata().getString("imu_dinlog_single_play_msg_continue_app");
                        deviceIcon = R.drawable.icon_devices;
                    } else if (statusSinglePlay.getPlayingDevice().equals("web")) {
                        message = ApaManager.getInstance().getMetadata().getString("imu_dinlog_single_play_msg_continue_web");
                        deviceIcon = R.drawable.icon_desktop;
                    }

                    BusProvider.getInstance().post(new SinglePlayEvent(message, deviceIcon));
                }
            });

            checkSinglePlay.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) ex -> {
                // Failures are ignored
            });

            RequestMusicManager.getInstance().addRequest(checkSinglePlay);
        });
    }

    /**
     * Persists first and then updates the field, so any instance built later reads the same value.
     */
    public void setSetupValue(@Type int type) {
        DiskUtility.getInstance().setValueDataStorage(context, "key_setup_play", type);

        this.type = type;
    }

    public void setupSinglePlay(@Nullable GenericCallback<Boolean> callback) {
        if (type == Type.CONFIRM_CHECKED || isOfflineMode()) {
            if (callback != null) {
                callback.onSuccess(true);
            }
            return;
        }

        RequestTask setupSinglePlay = new SetupSinglePlayTask(context);

        // Only "ok", in any letter case, is stored as confirmed, and any other code still reports
        // false. Because all of this sits inside the null check, a call with a null callback
        // stores nothing.
        setupSinglePlay.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<String>) setupSinglePlayStatusCode -> {
            if (callback != null) {
                if (setupSinglePlayStatusCode.equalsIgnoreCase("ok")) {
                    setSetupValue(Type.CONFIRM_CHECKED);
                }
                callback.onSuccess(false);
            }
        });

        // A failed setup reports true, so checkSinglePlay still goes on to the status check.
        setupSinglePlay.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) ex -> {
            if (callback != null) {
                callback.onSuccess(true);
            }
        });

        RequestMusicManager.getInstance().addRequest(setupSinglePlay);
    }

    private boolean isOfflineMode() {
        return Connectivity.isOfflineMode(context);
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface Type {
        int CONFIRM_CHECKED = 1;
        int SET_NEW_VALUE = 2;
    }
}
