/*
 * Keeps playback to one device per account. A process-wide single instance asks the server whether
 * this account may play here and, when another device holds playback, marks playback blocked and
 * shows a dialog naming that device. getControlSinglePlay claims playback for this device, and
 * checkSinglePlay fetches the current status and sets the cantPlay flag that callers read through
 * cantPlay(). A persisted first-play flag, true by default, is set true when another device holds
 * playback and false when this device claims it. Both network calls are skipped in offline mode.
 */
package com.draralor.imk.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.activity.ActivityUtils;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.dialogs.MDialogFragment;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.ServiceRequests;
import com.draralor.imk.services.httputil.HttpOnPostExecute;
import com.draralor.imk.services.responseClasses.StatusSinglePlay;

public class ControllerSinglePlay {

    public static final String TAG = ControllerSinglePlay.class.getCanonicalName();

    /**
     * Created lazily on the first getInstance call and never replaced, so its flags live as long
     * as the process.
     */
    private static ControllerSinglePlay instance;
    /**
     * Set when a dialog is shown and cleared only through setShown, so later blocked checks show
     * no further dialog until then.
     */
    private boolean shown = false;
    /**
     * Follows the server status after each successful check, and is also forced true when the
     * dialog opens.
     */
    private boolean cantPlay = false;

    private ControllerSinglePlay() {
    }

    public static ControllerSinglePlay getInstance() {
        if (instance == null) {
            instance = new ControllerSinglePlay();
        }
        return instance;
    }

    /**
     * Outside offline mode, clears the first-play flag and then sends the setup request that takes
     * playback for this device. The request goes with a null callback, so its result is not
     * observed here.
     */
    public void getControlSinglePlay() {
        if (!Connectivity.isOfflineMode(MyApplication.getAppContext())) {
            setIsFirstPlay(MyApplication.getAppContext(), false);
            ServiceRequests.putSetupSinglePlay(MyApplication.getAppContext(), null);
        }
    }

    public boolean cantPlay() {
        return cantPlay;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setCantPlay(boolean cantPlay) {
        this.cantPlay = cantPlay;
    }

    /**
     * Does nothing if a dialog was already shown. Otherwise both flags are set before the dialog
     * is built, so they stay set even when the cast or the transaction throws and the exception is
     * only logged. The activity must be a FragmentActivity, and commitAllowingStateLoss lets the
     * dialog be added even after the activity has saved its state.
     */
    private void showDialog(Activity activity, int imageId, String msg) {
        if (shown) {
            return;
        }
        shown = true;
        cantPlay = true;
        try {
            FragmentManager fm = ((FragmentActivity) activity)
                    .getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            DialogFragment mdf = new MDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString(MDialogFragment.BUNDLE_KEY_MSG_ID, msg);
            bundle.putInt(MDialogFragment.BUNDLE_KEY_IMAGE_ID, imageId);
            mdf.setArguments(bundle);
            ft.add(mdf, "DialogSinglePlay").addToBackStack(null).commitAllowingStateLoss();

        } catch (Exception e) {
            GeneralLog.e(e);
        }
    }

    public void setIsFirstPlay(Context context, boolean value) {
        DiskUtility.getInstance().setValueDataStorage(context, "imu_key_is_first_play", Boolean.valueOf(value));
    }

    public boolean isFirstPlay(Context context) {
        // Reads as true when the key was never written.
        return DiskUtility.getInstance().getValueDataStorage(context, "imu_key_is_first_play", true);
    }

    public void checkSinglePlay() {
        if (!Connectivity.isOfflineMode(MyApplication.getAppContext())) {
            ServiceRequests.getCheckSinglePlay(MyApplication.getAppContext(), new HttpOnPostExecute() {

                @Override
                public void onGenericError() {

                }

                @Override
                public boolean onSuccess(Object object) {
                    StatusSinglePlay status = (StatusSinglePlay) object;
                    // A success with a null body changes nothing; otherwise cantPlay becomes the
                    // inverse of the server status.
                    if (status != null) {
                        boolean isSingle = status.isStatus();
                        ControllerSinglePlay.this.setCantPlay(!isSingle);
                        if (!isSingle && status.getPlayingDevice() != null) {
                            // A playing device other than mobile or web leaves image 0 and an
                            // empty message, and the dialog is still shown.
                            int imageId = 0;
                            String msg = "";
                            if (status.getPlayingDevice().equals("mobile")) {
                                imageId = R.drawable.icon_devices;
                                msg = ApaManager.getInstance().getMetadata().getString("imu_dinlog_single_play_msg_continue_app");
                            } else if (status.getPlayingDevice().equals("web")) {
                                imageId = R.drawable.icon_desktop;
                                msg = ApaManager.getInstance().getMetadata().getString("imu_dinlog_single_play_msg_continue_web");
                            }

                            ControllerSinglePlay.this.setIsFirstPlay(MyApplication.getAppContext(), true);

                            // The dialog goes to whichever activity is current when the response
                            // arrives, and is skipped when ActivityUtils reports that activity as
                            // dying.
                            if (!ActivityUtils.isDying(MyApplication.currentActivity())){
                                ControllerSinglePlay.this.showDialog(MyApplication.currentActivity(), imageId, msg);
                            }
                        }
                    }
                    // Returns true in every case, including a null status.
                    return true;
                }

                @Override
                public void onError(Object object) {
                }
            });
        } else {
            GeneralLog.i(TAG, "Can't make request to singlePlay, you are in offline mode", new Object[0]);
        }
    }

}
