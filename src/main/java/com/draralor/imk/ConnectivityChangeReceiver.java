/*
 * Reacts to system connectivity-change broadcasts by pausing or resuming music downloads and by
 * telling the UI which connection dialog to show. onReceive compares the previous state, taken as
 * the inverse of Connectivity.isOfflineMode, with the current Connectivity.hasConnection result.
 * When the state changed, it either posts show or dismiss EventDialog events on the bus while an
 * activity is visible, or sets the MyApplication resume flags so the dialog appears later. The
 * onboarding screen is handled apart, through a landing dialog held in a static field that later
 * broadcasts can dismiss.
 */
package com.draralor.imk;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.monitor.MonitorNetwork;
import com.alrarix.utils.activity.ActivityUtils;
import com.fenrofen.presentation.onboarding.OnBoardingActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.EventDialog;
import com.draralor.imk.helpers.ConfigNetworkHelper;
import com.draralor.imk.services.Connectivity;

public class ConnectivityChangeReceiver extends BroadcastReceiver {
    public static final String TAG = ConnectivityChangeReceiver.class.getName();
    
    /**
     * Static so that a dialog built while handling one broadcast can be dismissed by a later one,
     * whichever receiver instance handles it; it is only created when the connection is lost on
     * the onboarding screen.
     */
    private static Dialog dialogLanding;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // A null context or intent is only logged, and no download or dialog state changes.
        if (context == null) {
            GeneralLog.w(TAG, "null context");
        } else if (intent == null) {
            GeneralLog.w(TAG, "null intent");
        } else {
            final String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                GeneralLog.d(TAG, "Connectivity change detected!");

                // Broadcasts are ignored while the current activity is dying, in manual offline
                // mode, or while the app is starting; in those cases neither downloads nor the
                // dialog flags are touched.
                if (ActivityUtils.isDying(MyApplication.currentActivity())) {
                    GeneralLog.w(TAG, "Activity is dying");
                    return;
                }

                if (Connectivity.isManualOfflineMode(context)) {
                    GeneralLog.d(TAG, "Manual offline");
                    return;
                }

                if (Connectivity.isStartingApp(context)) {
                    GeneralLog.w(TAG, "Starting app");
                    return;
                }

                // The previous state comes from the stored offline-mode flag rather than an
                // earlier network check. Example: offline mode true with hasConnection true gives
                // previous false and current true, which the branch below treats as a
                // reconnection.
                final boolean previousConnection = !Connectivity.isOfflineMode(context);
                final boolean currentConnection = Connectivity.hasConnection(context);
                if (currentConnection) {
                    // Downloads resume only if the app was already online and the network settings
                    // allow downloading, so on a reconnection (previous false) they are not
                    // resumed here.
                    if (previousConnection && ConfigNetworkHelper.canNetworkDownload(context)) {
                        GeneralLog.d(TAG, "Resume enqueued downloads");
                        PlayerMusicManager.getInstance().resumeEnqueuedDownloads();
                    }
                } else {
                    // Every handled broadcast without a connection pauses downloads, whether or
                    // not the state changed.
                    GeneralLog.d(TAG, "Pausing downloads");
                    PlayerMusicManager.getInstance().pauseDownloads();
                }

                // dismiss can throw if the dialog's window is gone; the exception is logged so
                // that the rest of the handling still runs.
                if (dialogLanding != null && dialogLanding.isShowing()) {
                    GeneralLog.d(TAG, "Trying to dismiss dialogLanding");
                    try {
                        dialogLanding.dismiss();
                    } catch (Exception ex) {
                        GeneralLog.e(ex);
                    }
                }

                // Both resume flags are cleared before the comparison, so only the branches below
                // can set one again.
                MyApplication.showConnectionErrorDialogOnResume = false;
                MyApplication.showReconnectDialogOnResume = false;

                MonitorNetwork.getInstance().stopMonitoring();

                if (currentConnection != previousConnection) {
                    if (currentConnection) {
                        GeneralLog.d(TAG, "Connection detected");
                        // When visible, the error dialog is swapped for the reconnection one
                        // through bus events; otherwise only showReconnectDialogOnResume is set so
                        // that it appears on return.
                        if (MyApplication.isActivityVisible()) {
                            GeneralLog.d(TAG, "Activity visible");
                            dismissDialog("Error_connection");
                            showDialog("Reconnection");
                            MyApplication.showReconnectDialogOnResume = false;
                            MyApplication.showConnectionErrorDialogOnResume = false;
                        } else {
                            GeneralLog.d(TAG, "Activity not visible");
                            MyApplication.showReconnectDialogOnResume = true;
                            MyApplication.showConnectionErrorDialogOnResume = false;
                        }
                    } else {
                        GeneralLog.d(TAG, "Connection lost");
                        if (MyApplication.isActivityVisible()) {
                            // On the onboarding screen a landing dialog is built directly instead
                            // of posting bus events. Its retry callback cancels it and shows it
                            // again if there is still no internet, and its cancel callback closes
                            // the current activity.
                            if (MyApplication.currentActivity() instanceof OnBoardingActivity) {
                                DialogCustom.CallbackConnection callbackConnection = () -> {
                                    if (dialogLanding != null){
                                        dialogLanding.cancel();
                                    }
                                    if (!Connectivity.isConnectedToInternet()){
                                        dialogLanding.show();
                                    } else {
                                        dialogLanding.cancel();
                                    }
                                };

                                DialogCustom.CallbackDialogCancel callbackDialogCancel = () -> {
                                    if (dialogLanding != null){
                                        dialogLanding.cancel();
                                    }
                                    MyApplication.currentActivity().finish();
                                };

                                dialogLanding = DialogCustom.dialogConectionErrorLanding(MyApplication.currentActivity(), callbackConnection, callbackDialogCancel);
                                dialogLanding.show();
                            } else {
                                GeneralLog.d(TAG, "Activity visible");
                                dismissDialog("Reconnection");
                                showDialog("Error_connection");
                                MyApplication.showConnectionErrorDialogOnResume = false;
                                MyApplication.showReconnectDialogOnResume = false;
                            }
                        } else {
                            GeneralLog.d(TAG, "Activity not visible");
                            MyApplication.showConnectionErrorDialogOnResume = true;
                            MyApplication.showReconnectDialogOnResume = false;
                        }
                    }
                } else {
                    // No change in state: both connection dialogs are dismissed and neither is
                    // queued for resume.
                    MyApplication.showConnectionErrorDialogOnResume = false;
                    MyApplication.showReconnectDialogOnResume = false;
                    dismissDialog("Reconnection");
                    dismissDialog("Error_connection");
                }
            } else {
                GeneralLog.w(TAG, "Action not recognized by this receiver: " + action);
            }
        }
    }

    /**
     * Posts an EventDialog with show set to false; the type string must match what subscribers
     * check, here Error_connection or Reconnection.
     */
    private void dismissDialog(@NonNull String type) {
        BusProvider.getInstance().post(new EventDialog(false, type));
    }

    /**
     * Counterpart of dismissDialog, posting the event with show set to true.
     */
    private void showDialog(@NonNull String type) {
        BusProvider.getInstance().post(new EventDialog(true, type));
    }
}
