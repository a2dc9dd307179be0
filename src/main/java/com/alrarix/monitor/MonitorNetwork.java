package com.alrarix.monitor;

import android.content.Context;

import com.alrarix.activities.NewSplashActivity;
import com.alrarix.common.utils.GeneralLog;
import com.fenrofen.presentation.demographics.DemographicsActivity;
import com.fenrofen.presentation.onboarding.OnBoardingActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.EventDialog;
import com.draralor.imk.services.Connectivity;

/**
 * A process-wide instance that runs one connectivity check at a time and turns the result into
 * dialog events or on-resume flags on MyApplication.
 */
public class MonitorNetwork {

    private static MonitorNetwork monitorNetwork_instance = null;
    private String TAG = "MonitorNetwork";
    private boolean isMonitoring = false; // Indicate if the app has the monitor active
    private boolean monitorActive = false; // Indicate if the app was called monitored

    private MonitorNetwork() {

    }

    /*
        This method is called with the result of the connection check
    */
    private void onConnectivityCheck(boolean pOK) {

        Context context = MyApplication.getAppContext();
        int connectivityMode = Connectivity.getConnectivityMode(context);

        if (!pOK) {
            // When the check connection failed for first time
            if (!isMonitoring) {
                GeneralLog.d(TAG, "Bad connection detected");

                // Only mode 1 raises the connection error. Any other mode just stops the monitor.
                if (connectivityMode == 1) {
                    goOffLine();
                } else {
                    GeneralLog.d(TAG, "OFFLINE MODE, Monitor Stopped");
                    stopMonitoring();
                }

            } else {
                // When the check fail again
                if (connectivityMode == 1) {
                    GeneralLog.d(TAG, "go OFFLINE");
                    stopMonitoring();
                }
            }

        } else {
            GeneralLog.d(TAG, "Good connection detected");
            // Dismissing also stops the monitor, so a later checkConnection can start a new check.
            dismissDialog();
            if (MyApplication.isActivityVisible()) {
                if (isOffline(connectivityMode)) {
                    goOnLine();
                }
            } else {
                // The app is not visible, so the dialog is shown on resume
                if (isOffline(connectivityMode)) {
                    // The flags are read when the app resumes. Setting one clears the other, so
                    // only one dialog is pending.
                    MyApplication.showReconnectDialogOnResume = true;
                    MyApplication.showConnectionErrorDialogOnResume = false;
                }
            }
        }

    }

    /*
        This method should be call, if any error occurs
        The method will validate if we are in offline mode to start the monitor to check connection
    */
    public boolean checkConnection() {

        int connectivityMode = Connectivity.getConnectivityMode(MyApplication.getAppContext());
        boolean offline = isOffline(connectivityMode);

        // monitorActive blocks overlapping checks until a result handler reaches stopMonitoring.
        if (Connectivity.hasConnection(MyApplication.getAppContext()) && !monitorActive && !offline) {
            GeneralLog.d(TAG, "Start check");
            // The monitor start to validate connection
            monitorActive = true;
            startAsyncTask();
            return true;
        } else {
            GeneralLog.d(TAG, offline ? "App is offline" : "Monitor currently active");
            return false;
        }
    }

    /**
     * Posts a hide event for both dialogs, because either one may be showing.
     */
    public void dismissDialog() {
        // close message when the monitor detects good connection
        EventDialog dialogEvent = new EventDialog(false, "Error_connection");
        BusProvider.getInstance().post(dialogEvent);

        dialogEvent = new EventDialog(false, "Reconnection");
        BusProvider.getInstance().post(dialogEvent);

        // The monitor is deactivated completely
        stopMonitoring();
    }

    /**
     * Shows the error now if an activity is visible, and otherwise defers it to resume. The
     * reconnect flag is cleared in both cases.
     */
    public void goOffLine() {
        GeneralLog.d(TAG, "goOffLine");
        if (MyApplication.isActivityVisible()) {
            EventDialog dialogEvent = new EventDialog(true, "Error_connection");
            BusProvider.getInstance().post(dialogEvent);
            MyApplication.showConnectionErrorDialogOnResume = false;
            MyApplication.showReconnectDialogOnResume = false;
        } else {
            MyApplication.showConnectionErrorDialogOnResume = true;
            MyApplication.showReconnectDialogOnResume = false;
        }
        stopMonitoring();
    }

    /**
     * Unlike goOffLine, this leaves the monitor state alone. onConnectivityCheck has already
     * stopped it through dismissDialog.
     */
    public void goOnLine() {
        GeneralLog.d(TAG, "goOnLine");
        if (MyApplication.isActivityVisible()) {
            EventDialog dialogEvent = new EventDialog(true, "Reconnection");
            BusProvider.getInstance().post(dialogEvent);
            MyApplication.showConnectionErrorDialogOnResume = false;
            MyApplication.showReconnectDialogOnResume = false;
        } else {
            MyApplication.showConnectionErrorDialogOnResume = false;
            MyApplication.showReconnectDialogOnResume = true;
        }
    }

    /**
     * Stopping the monitor to check the connectivity
     */
    public void stopMonitoring() {

        GeneralLog.d(TAG, "Monitor Stopped");
        isMonitoring = false;
        monitorActive = false;

    }

    /**
     * Instance of singleton pattern
     * @return the object instance
     */
    public static MonitorNetwork getInstance() {
        if (monitorNetwork_instance == null) {
            monitorNetwork_instance = new MonitorNetwork();
        }
        return monitorNetwork_instance;
    }

    /**
     * It is used for validated the instance of a class is included in list
     * @param pContext the context to check
     * @return false if the context is an entry point that does not start the monitor
     */
    public boolean validateInstanceOfActivity(Context pContext) {
        // pContext must not be null, because getClass is called on it.
        GeneralLog.d(TAG, "validateInstanceOfActivity:" + pContext.getClass().getName());
        // Entry point class that does not init the monitor
        if (pContext instanceof NewSplashActivity || pContext instanceof MyApplication
                || pContext instanceof OnBoardingActivity || pContext instanceof DemographicsActivity) {
            GeneralLog.d(TAG, "Invaild Activity to start monitor");
            return false;
        } else {
            return true;
        }
    }


    /**
     * AsyncTask method to check the connection
     */
    private void startAsyncTask() {
        // The result arrives later through the callback. The cast requires the callback to deliver
        // a Boolean.
        Connectivity.validateConnectionWithRequest(MyApplication.getAppContext(), ok -> onConnectivityCheck((boolean) ok));
    }

    /**
     * Verify is the user is in offline mode
     * @param connectivityMode
     * @return true if the mode is an offline mode
     */
    public boolean isOffline(int connectivityMode) {
        // Modes 2 and 3 count as offline. Every other value counts as online.
        return (connectivityMode == 2 || connectivityMode == 3);
    }

}
