/*
 * An abstract base for the app's activities that ties the activity lifecycle to connectivity
 * dialogs, the event bus, runtime permissions, Play in-app updates and upsell navigation. onCreate
 * registers with the bus and onDestroy undoes it; onResume registers the connectivity receiver
 * once and re-shows a connection dialog flagged in onSaveInstanceState or still held in a field.
 * EventDialog events show or dismiss the reconnection and error dialogs. Permission listeners wait
 * in a list until onRequestPermissionsResult resolves them by request code. requestApa fetches
 * metadata and on failure either switches to offline mode or blocks on a dialog that exits or
 * retries. Every upsell overload ends in one private method that builds a Bundle.
 */
package com.alrarix.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.common.view.ShareIntent;
import com.alrarix.components.CustomWazeBanner;
import com.alrarix.dialogs.ErrorConnectionDialog;
import com.alrarix.dialogs.ReconnectionDialog;
import com.alrarix.linkfire.model.Linkfire;
import com.alrarix.linkfire.presenter.LinkfirePresenter;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.exceptions.ApaNoCacheException;
import com.alrarix.models.interfaces.ShareInfo;
import com.alrarix.monitor.MonitorNetwork;
import com.alrarix.newrelic.InteractionsManager;
import com.alrarix.playermanager.utils.Utils;
import com.alrarix.upgrade.interfaces.InAppUpdateListener;
import com.alrarix.upgrade.interfaces.UpdateListener;
import com.alrarix.upsell.contract.UpsellAnalytics;
import com.alrarix.upsell.model.vo.UpsellExtra;
import com.alrarix.utils.DeviceUtil;
import com.alrarix.utils.LoginReqUtils;
import com.alrarix.utils.WazeUtils;
import com.alrarix.utils.activity.ActivityUtils;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.draralor.imk.ConnectivityChangeReceiver;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.dialogs.CustomProgressDialog;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.EventDialog;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.NetDialogUtils;
import com.draralor.imk.utils.PermissionUtil;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.Util;
import com.waze.sdk.WazeNavigationBar;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AndroidEntryPoint
public abstract class BaseActivity extends Hilt_BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        InstallStateUpdatedListener {
    /**
     * Uses the runtime class name, so log lines name the concrete subclass rather than
     * BaseActivity.
     */
    private final String TAG = this.getClass().getName();
    /**
     * Results with this request code go to inAppUpdateListener in onActivityResult and never reach
     * super.
     */
    private static final int IN_APP_UPDATE_REQUEST = 300;
    /**
     * Set to this in onCreate and null before it; getUpsellBundle and requestInAppUpdate read it.
     */
    protected Activity activity;
    protected Fragment mCurrentFragment;
    /**
     * Holds the application context, not this activity, so it cannot host dialogs; onResume passes
     * it to the background-restriction check.
     */
    protected Context mContext;
    /**
     * Created lazily by showLoading and then reused, so one progress dialog exists per activity.
     */
    private Dialog mLoadingDialog;
    /**
     * Cached value, refreshed in onCreate and onResume; isOffline returns it without checking
     * connectivity again.
     */
    private boolean offline;
    /**
     * Stays null until the first requestInAppUpdate; onDestroy and onStateUpdate check it for
     * null.
     */
    private AppUpdateManager appUpdateManager;
    private InAppUpdateListener inAppUpdateListener;
    /**
     * Listeners waiting for a permission result; requestPermissionIfNeeded adds them and
     * onRequestPermissionsResult removes those it resolves.
     */
    private final List<PermissionUtil.PermissionListener> permissionRequestList = new ArrayList<>();

    // region: Override lifecycle

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Runs first so the generated Hilt parent can do its onCreate work before this class uses
        // the activity.
        super.onCreate(savedInstanceState);

        offline = Connectivity.isOfflineMode(this);
        mContext = MyApplication.getAppContext();
        activity = this;

        // Set here, before a subclass calls setContentView, so the theme applies to the subclass's
        // layout.
        setTheme(R.style.AppBaseTheme_TelcelLanding);

        // Needed for onEvent to receive EventDialog posts; onDestroy must unregister it or the bus
        // keeps a reference to a destroyed activity.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver exists only if onResume ran. It stays registered from the first onResume
        // until destruction, including while paused.
        if (connectivityChangeReceiver != null) {
            unregisterReceiver(connectivityChangeReceiver);
        }

        BusProvider.getInstance().unregister(this);

        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.activityPaused();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Resolved listeners go into a separate list and are removed after the loop, because
        // removing inside the for-each would throw ConcurrentModificationException.
        List<PermissionUtil.PermissionListener> hasBeenResolved = new ArrayList<>();
        for (PermissionUtil.PermissionListener permissionListener : permissionRequestList) {
            // Empty arrays mean the request was interrupted; the listener stays queued and gets no
            // callback.
            boolean permissionCanceled = permissions.length == 0 && grantResults.length == 0;

            boolean currentPermissionRequest = requestCode == permissionListener.getRequestCode();
            if (currentPermissionRequest && !permissionCanceled) {
                // Granted calls onPermissionGranted. A denial where a rationale can still be shown
                // counts as a plain denial. A denial with no rationale counts as permanent.
                if (PermissionUtil.verifyPermission(permissionListener.getPermission(), permissions, grantResults)) {
                    permissionListener.onPermissionGranted();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionListener.getPermission())) {
                    permissionListener.onPermissionDenied();
                } else {
                    permissionListener.onPermissionDeniedForever();
                }
                // Every queued listener with the same request code is resolved by this one result.
                hasBeenResolved.add(permissionListener);
            }
        }

        permissionRequestList.removeAll(hasBeenResolved);

        // For request code 200 the app closes when verifyPermissions rejects the grants, whatever
        // the listeners above did.
        if (requestCode == 200 && !PermissionUtil.verifyPermissions(grantResults)) {
            closeApp();
        }

        // Called last so fragments of this activity still get the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Created only once per activity, so later resumes do not register a second receiver.
        if (connectivityChangeReceiver == null) {
            connectivityChangeReceiver = new ConnectivityChangeReceiver();
            registerReceiver(connectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        // Refreshed here because connectivity may have changed while the activity was paused.
        offline = Connectivity.isOfflineMode(this);

        InteractionsManager.getInstance(this).sendSavedInteractionsFromBackground();
        MyApplication.activityResumed(this);

        // The reconnection dialog wins over the error dialog. A non-null field means a dialog was
        // showing; showing it again replaces it with a fresh instance. checkConnection then lets
        // the monitor decide whether it should stay.
        if (MyApplication.showReconnectDialogOnResume || reconnectionDialog != null) {
            GeneralLog.d(TAG, "showReconnectDialog");
            // Cleared before showing so the dialog reappears only once per saved state.
            MyApplication.showReconnectDialogOnResume = false;
            showReconnectionDialog();
            MonitorNetwork.getInstance().checkConnection();
        } else if (MyApplication.showConnectionErrorDialogOnResume || errorConnectionDialog != null) {
            GeneralLog.d(TAG, "showConnectionErrorDialog");
            MyApplication.showConnectionErrorDialogOnResume = false;

            // Returns from onResume early, which also skips the bubble check below; the flag is
            // already cleared, so the error dialog is not shown later.
            if(Utils.isBackgroundRestricted(mContext)){
                return;
            }

            showErrorConnectionDialog();
            MonitorNetwork.getInstance().checkConnection();
        }

        if (!DeviceUtil.canShowBubble(this)) {
            MyApplication.stopBubbleService(this);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Sets only one flag, with the same priority as onResume, so after recreation just one
        // dialog comes back.
        if (reconnectionDialog != null) {
            MyApplication.showReconnectDialogOnResume = true;
        } else if (errorConnectionDialog != null) {
            MyApplication.showConnectionErrorDialogOnResume = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A result for the update request with no listener falls through to super.
        if(requestCode == IN_APP_UPDATE_REQUEST && inAppUpdateListener != null){
            inAppUpdateListener.nextFlow(resultCode);
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // endregion

    // region: Events

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent(final EventDialog eventDialog) {
        // The type is compared as an exact string; any other value does nothing for either show or
        // dismiss.
        if (eventDialog.isHasToShow()) {
            if (eventDialog.getType().equals("Reconnection")) {
                showReconnectionDialog();
            } else if(eventDialog.getType().equals("Error_connection")) {
                showErrorConnectionDialog();
            }
        } else {
            if (eventDialog.getType().equals("Reconnection")) {
                dismissReconnectionDialog();
            } else if(eventDialog.getType().equals("Error_connection")) {
                dismissErrorConnectionDialog();
            }
        }
    }

    // endregion

    // region: Java network

    private ConnectivityChangeReceiver connectivityChangeReceiver;

    // endregion

    // region: Generic Dialogs

    private ErrorConnectionDialog errorConnectionDialog;
    /**
     * Non-null only while a reconnection dialog is showing, because its dismiss listener clears
     * the field.
     */
    public ReconnectionDialog reconnectionDialog;

    public void showReconnectionDialog() {
        // Dismisses any current dialog first so two reconnection dialogs never stack.
        dismissReconnectionDialog();

        reconnectionDialog = new ReconnectionDialog(this);
        reconnectionDialog.setCancelable(false);
        // Clearing the field on dismissal is what lets onResume and onSaveInstanceState tell
        // whether the dialog is still up.
        reconnectionDialog.setOnDismissListener(dialogInterface -> reconnectionDialog = null);

        try {
            // show() can throw when the activity's window is no longer usable; the error is only
            // logged and the field keeps the new dialog.
            reconnectionDialog.show();
        } catch (Exception e) {
            GeneralLog.e(e);
        }
    }

    private void dismissReconnectionDialog() {
        if (reconnectionDialog != null) {
            // The listener is removed first so the old dialog's dismissal cannot later null the
            // field after showReconnectionDialog has stored a new dialog in it.
            reconnectionDialog.setOnDismissListener(null);

            try {
                reconnectionDialog.dismiss();
            } catch (Exception e) {
                GeneralLog.e(e);
            }
        }

        // Cleared even when dismiss threw, so the field never points at a dialog that failed to
        // close.
        reconnectionDialog = null;
    }

    public void showErrorConnectionDialog() {
        // Same replace-then-show pattern as the reconnection dialog, for the error dialog.
        dismissErrorConnectionDialog();

        errorConnectionDialog = new ErrorConnectionDialog(this);
        errorConnectionDialog.setCancelable(false);
        // Clears errorConnectionDialog once the dialog closes; onResume and onSaveInstanceState
        // rely on that null.
        errorConnectionDialog.setOnDismissListener(dialogInterface -> errorConnectionDialog = null);

        try {
            errorConnectionDialog.show();
        } catch (Exception e) {
            GeneralLog.e(e);
        }
    }

    private void dismissErrorConnectionDialog() {
        if (errorConnectionDialog != null) {
            // Detaching the listener first keeps a late dismiss callback from clearing a dialog
            // that showErrorConnectionDialog just created.
            errorConnectionDialog.setOnDismissListener(null);

            try {
                errorConnectionDialog.dismiss();
            } catch (Exception e) {
                GeneralLog.e(e);
            }
        }

        errorConnectionDialog = null;
    }

    // endregion

    // region: public methods

    /**
     * Shows message in an error dialog, with the icon iconRes unless it is 0; leaving the dialog
     * with back runs onBack.
     */
    public void showErrorMessage(String message, int iconRes, DialogInterface.OnCancelListener onBack) {
        // The OK button has no listener, so it only dismisses, and dismissing is not a cancel;
        // onBack runs on back or other cancels, not on OK.
        new AlertDialog.Builder(this).setMessage(message).setIcon(iconRes)
                .setPositiveButton(android.R.string.ok, null).setOnCancelListener(onBack).show();
    }

    /**
     * Only exact bucket values match; a device at 420 or 560 dpi, for example, returns "Unknown".
     */
    public String getDensityName() {
        String density = "Unknown";

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Logs the density string from resources for comparison; the returned name comes only from
        // the switch.
        GeneralLog.i("BASE", "density name: " + getResources().getString(R.string.densityDpi));

        switch (dm.densityDpi) {
            case 120:
                density = "ldpi";
                break;
            case 160:
                density = "mdpi";
                break;
            case 240:
                density = "hdpi";
                break;
            case 320:
                density = "xhdpi";
                break;
            case 480:
                density = "xxhdpi";
                break;
            case 640:
                density = "xxxhdpi";
                break;
        }

        return density;
    }

    public int getSWDP(){
        // The smallest width stays the same when the device rotates, unlike the current width.
        int screenWidthDp = getResources().getConfiguration().smallestScreenWidthDp;
        return screenWidthDp;
    }

    public String getSizeName() {
        GeneralLog.i("BASE", "size Name: " + getResources().getString(R.string.sizeName));
        // The mask keeps only the size bits of screenLayout, so other bits packed into the same
        // int do not break the switch.
        int screenLayout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        String sizeName;

        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                sizeName = "Small";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                sizeName = "Normal";
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                sizeName = "Large";
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                sizeName = "X-Large";
                break;
            default:
                sizeName = "Unknown";
                break;
        }

        return sizeName;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public void setCurrentFragment(final Fragment pFragment) {
        mCurrentFragment = pFragment;
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isOffline() {
        return offline;
    }

    /**
     * Reuses the dialog built on the first call, so repeated calls do not create more dialogs.
     */
    public final void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = CustomProgressDialog.newInstance(this);
        }
        mLoadingDialog.show();
    }

    /**
     * Keeps the instance after dismissing, so a later showLoading shows the same dialog again.
     */
    public final void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public void hideStatusBar() {
        // Replaces all current system UI flags with FULLSCREEN alone, so flags set earlier are
        // cleared.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void openUpsell(String upsellTicker, UpsellAnalytics analytics) {
        // Analytics passed here are sent only on the non-net-user path of the private openUpsell.
        openUpsell(upsellTicker, new UpsellExtra(), analytics, false);
    }

    public void openUpsell(String upsellTicker, final String idCampaign, final String extra1) {
        openUpsell(upsellTicker, new UpsellExtra(idCampaign, extra1), null, false);
    }

    public void openUpsell(String upsellTicker, final String idCampaign, final String extra1, UpsellAnalytics analytics) {
        openUpsell(upsellTicker, new UpsellExtra(idCampaign, extra1), analytics, false);
    }

    public void openUpsellOnboarding() {
        // Passes a null ticker, which getNewTicker turns into upsell type 0, and marks the bundle
        // as coming from onboarding.
        openUpsell(null, new UpsellExtra(), null, true);
    }

    /**
     * Net users on a preview subscription get the purchase dialog and no upsell screen; other net
     * users get the upsell without analytics. All other users send analytics first, then open the
     * upsell.
     */
    private void openUpsell(String upsellTicker, UpsellExtra extra, UpsellAnalytics analytics, boolean isFromOnBoarding) {
        if (LoginRegisterReq.isNetUser(MyApplication.getAppContext())) {
            if (MySubscription.isPreview(this)) {
                NetDialogUtils.startPurchaseDialog(this);
            } else {
                NavigationTransactionManager.showFPUpSellerActivity(this, getUpsellBundle(upsellTicker, extra, isFromOnBoarding), BaseActivity.this);
            }
        } else {
            if (analytics != null) {
                analytics.sendAnalytic();
            }
            Bundle bundle = getUpsellBundle(upsellTicker, extra, isFromOnBoarding);

            // The stored value is read but its result is discarded; it does not change which
            // screen opens.
            DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(), "upsellFromDeeplink");
            NavigationTransactionManager.showFPUpSellerActivity(this, bundle, BaseActivity.this);
        }
    }

    public void closeApp() {
        // Finishes the activity and also removes its task from the recent-apps list.
        finishAndRemoveTask();
    }

    public void setupWazeBanner(){
        CustomWazeBanner wazeBanner = findViewById(R.id.waze_banner);
        if (wazeBanner != null) {
            wazeBanner.enableBluetoothDetection(true);
            // Waze counts as enabled only when the player config exists and its flag is true; a
            // missing config means disabled.
            boolean isEnabledWaze = ApaManager.getInstance().getMetadata().getPlayerConfig() != null && ApaManager.getInstance().getMetadata().getPlayerConfig().isEnableWaze();
            wazeBanner.setWazeConnected(WazeUtils.isWazeConnected(), isEnabledWaze);
            wazeBanner.setListener(new WazeNavigationBar.WazeNavigationBarListener(){
                @Override
                public void onStartSdk() {
                    // Tapping while already connected does nothing here; otherwise it connects and
                    // opens Waze once the connection succeeds.
                    if (!WazeUtils.isWazeConnected()) {
                        WazeUtils.wazeConnect(BaseActivity.this, new WazeUtils.WazeCustomInterface() {
                            @Override
                            public void onDisconnected(int reason) {
                            }

                            @Override
                            public void onConnected() {
                                // The current SDK can be null even after onConnected, so it is
                                // checked before opening Waze.
                                if (WazeUtils.getCurrentWazeSdk() != null){
                                    WazeUtils.getCurrentWazeSdk().openWaze();
                                }
                            }
                        });
                    }

                }

                @Override
                public boolean onCloseNavigationBar() {
                    // A static flag, so closing one banner is seen by every CustomWazeBanner in
                    // the process.
                    CustomWazeBanner.isClosedByUser = true;
                    return false;
                }
            });
        }
    }

    public void requestInAppUpdate(AppUpdateInfo appUpdateInfo, InAppUpdateListener listener, boolean isMandatory) {
        // Stored before the flow starts so both onActivityResult and the failure path below can
        // reach it.
        inAppUpdateListener = listener;
        // Each call creates a new manager and registers this listener again. The previous manager's
        // registration is removed first, and any remaining one on INSTALLED or in onDestroy.
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(this);
        }
        appUpdateManager = AppUpdateManagerFactory.create(activity);
        appUpdateManager.registerListener(this);
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    isMandatory ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE,
                    this,
                    IN_APP_UPDATE_REQUEST
            );
        } catch (IntentSender.SendIntentException e) {
            // A flow that cannot start reports result code 0, the value of
            // Activity.RESULT_CANCELED, so the listener treats it as a cancelled update.
            inAppUpdateListener.nextFlow(0);
        }
    }

    @Override
    public void onStateUpdate(InstallState state) {
        // A finished flexible download is installed at once; completeUpdate restarts the app to
        // apply it.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager.completeUpdate();
        } else if (state.installStatus() == InstallStatus.INSTALLED) {
            if (appUpdateManager != null) {
                appUpdateManager.completeUpdate();
                // Unregistering after INSTALLED stops further state callbacks to this activity.
                appUpdateManager.unregisterListener(this);
            }
        }
    }

    // endregion

    // region: UI Utilities

    public void saveAttribution(
            String mediaId,
            String title,
            String type,
            String origin
    ) {
        Linkfire linkfire = new Linkfire(mediaId, title, type, origin);
        LinkfirePresenter linkfirePresenter = new LinkfirePresenter(this);
        // The presenter decides whether the attribution goes anywhere; this method only builds the
        // Linkfire values and passes them on.
        linkfirePresenter.validateIsLinkfireEnabled(linkfire);
    }

    public void openAlertShare(int shareType, ShareInfo shareInfo, String origin) {

        // The action value comes from downloaded metadata, so it depends on requestApa having
        // succeeded.
        String actionShare = ApaManager.getInstance().getMetadata().getString("linkfire_action_share");

        FragmentManager fm = getSupportFragmentManager();
        // Sharing is prepared for every shareType; attribution is saved only for types 0 to 3 and
        // 19. For example, shareType 5 shares with no attribution.
        ShareIntent.getInstance().prepareShare(fm, shareInfo, origin);
        switch (shareType) {
            case 0:
                String linkfireTypeTrack = ApaManager.getInstance().getMetadata().getString("linkfire_type_track");
                saveAttribution(
                        shareInfo.getShareId(),
                        shareInfo.getShareTitle(),
                        linkfireTypeTrack,
                        actionShare
                );
                break;
            case 1:
                String linkfireTypePlaylist = ApaManager.getInstance().getMetadata().getString("linkfire_type_playlist");
                saveAttribution(
                        shareInfo.getShareId(),
                        shareInfo.getShareTitle(),
                        linkfireTypePlaylist,
                        actionShare
                );
                break;
            case 2:
                String linkfireTypeAlbum = ApaManager.getInstance().getMetadata().getString("linkfire_type_album");
                saveAttribution(
                        shareInfo.getShareId(),
                        shareInfo.getShareTitle(),
                        linkfireTypeAlbum,
                        actionShare
                );
                break;
            case 3:
            // Types 3 and 19 both record the artist type.
            case 19:
                String linkfireTypeArtist = ApaManager.getInstance().getMetadata().getString("linkfire_type_artist");
                saveAttribution(
                        shareInfo.getShareId(),
                        shareInfo.getShareTitle(),
                        linkfireTypeArtist,
                        actionShare
                );
                break;
            default:
                break;
        }
    }

    private void showAlertMessage(String message){
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        // message is a metadata key, and the dialog shows the string the metadata returns for it.
        dialog.setMessage(ApaManager.getInstance().getMetadata().getString(message));
        dialog.setPositiveButton(android.R.string.ok, (dialogInterface, which) -> dialogInterface.dismiss());
        dialog.create().show();
    }


    private void showUpsellAlert(String alertKey){
        // When the activity is finishing or destroyed, a toast replaces the dialog, and it
        // receives alertKey as given, without the metadata lookup.
        if (ActivityUtils.isDying(this)) {
            Util.openToastOnActivity(this, alertKey, Toast.LENGTH_SHORT);
        } else {
            showAlertMessage(alertKey);
        }

    }

    public void requestApa(String countryCode, UpdateListener updateListener, ApaManager.ApaListener listener){
        GeneralLog.d("BaseActivity", "Load Apa Metadata/Assets from countryCode " + countryCode);

        RequestMusicManager.resetEndPoints();

        ApaManager.getInstance().fetch(this,
                countryCode,
                response -> {
                    GeneralLog.d("BaseActivity", response);
                    // When updateListener is given it takes over and receives listener; onSuccess
                    // is not called here in that case.
                    if (updateListener != null) {
                        updateListener.validateUpdate(listener);
                        return;
                    }
                    if (listener != null) {
                        listener.onSuccess();
                    }

                }, error -> onRequestApaFail(error, countryCode, updateListener, listener));
    }

    private void onRequestApaFail(Throwable error, String countryCode, UpdateListener updateListener, ApaManager.ApaListener listener) {
        GeneralLog.d("BaseActivity", error.getMessage());

        // Resets the language to the stored country code, not the countryCode that was requested.
        Store.changeLang(this, Store.getCountryCode(this));

        // A logged user without connection goes offline, unless there is no APA cache
        if (!Connectivity.hasConnection(MyApplication.getAppContext()) && LoginRegisterReq.isLogged(MyApplication.getAppContext()) && !(error instanceof ApaNoCacheException)) {
            GeneralLog.d("BaseActivity", String.valueOf(PromotionsUtils.getFlowMpSession()));
            // The session flow value is logged before it is overwritten, then the app switches to
            // manual offline mode.
            PromotionsUtils.setFlowMpSession(3);
            Connectivity.goManualOffline(this);
        } else {
            Dialog dialog;
            // Without a cache the only button finishes the activity. Other errors offer exit or
            // retry; each retry calls requestApa again, so repeated failures bring the dialog back
            // each time.
            if (error instanceof ApaNoCacheException) {
                dialog = new AlertDialog.Builder(this)
                        .setTitle(null)
                        .setMessage(getString(R.string.alert_title_offline_content_2))
                        .setPositiveButton(getString(R.string.alert_title_offline_aware), (dialog1, which) -> {
                            GeneralLog.e("No APA cache found, exiting app");
                            finish();
                        })
                        .setCancelable(false)
                        .create();
            } else {
                dialog = DialogCustom.dialogGenericError(this,
                        () -> {
                            GeneralLog.e("Exiting app, can not continue without APA");
                            finish();
                        },
                        () -> {
                            GeneralLog.d("Retry APA fetch");
                            requestApa(countryCode, updateListener, listener);
                        }
                );
            }
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    public void requestPermissionIfNeeded(@NonNull PermissionUtil.PermissionListener permissionListener,
                                          @Nullable PermissionUtil.PermissionRequestedListener permissionRequestedListener) {
        // An already granted permission calls onPermissionGranted at once and never enters the
        // queue.
        if (checkSelfPermission(permissionListener.getPermission()) != PackageManager.PERMISSION_GRANTED) {
            permissionRequestList.add(permissionListener);
            // The listener is queued before the request so the result callback can find it by
            // request code.
            requestPermissions(new String[]{permissionListener.getPermission()}, permissionListener.getRequestCode());
            if (permissionRequestedListener != null) {
                // Runs right after the request is made, before the user answers it.
                permissionRequestedListener.onPermissionRequested();
            }
        } else {
            permissionListener.onPermissionGranted();
        }
    }

    // endregion

    // region: Upsell

    private int getNewTicker(String oldTicker) {
        // A null or empty ticker gives type 0.
        if (Util.isEmpty(oldTicker)) {
            return 0;
        }

        // Named tickers map to fixed ids; for example "upsellSemanal" gives 38.
        switch (oldTicker) {
            case "upsellMensual":
                return 39;
            case "upsellSemanal":
                return 38;
            case "upsellFamiliar":
                return 64;
            case "upsellPlan":
                return 201;
        }

        // Any other string goes to Util.toInt with 0 as the fallback argument, so "45" would give
        // 45.
        return Util.toInt(oldTicker, 0);
    }

    private boolean hasItunesPayment() {
        PaymentType paymentType = PaymentTypeReq.getActivePayment(this);
        // True only when an active payment exists and its type equals 10.
        return paymentType != null && paymentType.getPaymentType() == 10;
    }

    private Bundle getUpsellBundle(String upsellTicker, UpsellExtra extra, boolean isFromOnBoarding) {
        Bundle bundle = new Bundle();
        // The ticker is converted before storing; for example, "upsellMensual" becomes 39 under
        // "upsellType".
        bundle.putInt("upsellType", getNewTicker(upsellTicker));
        bundle.putParcelable(UpsellExtra.ID, extra);
        bundle.putBoolean("FROM_ONBOARDING", isFromOnBoarding);
        // Adds the current login request under LoginRegisterReq.ID, read through activity, which
        // onCreate must already have set.
        bundle.putSerializable(LoginRegisterReq.ID, LoginReqUtils.getLoginReq(activity));
        return bundle;
    }

    // endregion
}
