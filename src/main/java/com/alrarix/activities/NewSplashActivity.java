/*
 * Runs the app's splash screen as the view half of an MVP pair. onCreate builds a
 * NewSplashPresenter over a NewSplashModel made from the launch intent's extras, asks Firebase for
 * a pending dynamic link, and calls presenter.init. From then on the presenter drives the screen
 * through the view callbacks: progress updates, alert and retry dialogs, the Play in-app update
 * flow, the data-permissions screen and the final navigation. The isVisible flag and the static
 * connectivityChangedInBackground flag are shared across the lifecycle methods. Dialogs are
 * skipped while the activity is stopped, and a connectivity change seen in that time is replayed
 * in onResume.
 */
package com.alrarix.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.fragments.RestrictedAppDialogFragment;
import com.alrarix.interfaces.mvp.NewSplashMVP;
import com.alrarix.models.AlertGenericException;
import com.alrarix.models.NewSplashModel;
import com.alrarix.newrelic.InteractionsManager;
import com.alrarix.presenter.NewSplashPresenter;
import com.alrarix.ui.ProgressBarAnimation;
import com.alrarix.upgrade.interfaces.InAppUpdateListener;
import com.alrarix.user_data_permissions.UserDataPermissionsActivity;
import com.alrarix.utils.AlertDialogUtil;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.UserUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.fenrofen.entity.home.new_home.alert.AlertFields;
import com.fenrofen.presentation.artists.ArtistSelectorActivity;
import com.fenrofen.presentation.dialog.CmTwoActionBottomSheetDialog;
import com.fenrofen.presentation.dialog.splash.SplashDialogFragment;
import com.fenrofen.utils.ArtistOrigin;
import com.fenrofen.utils.StartupConnectivityChangeReceiver;
import com.fenrofen.utils.newrelic.InteractionAppStartup;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.Util;

import dagger.hilt.android.AndroidEntryPoint;

import kotlin.Unit;

@AndroidEntryPoint
public class NewSplashActivity extends Hilt_NewSplashActivity implements NewSplashMVP.View, InstallStateUpdatedListener {

    private static final String TAG = "NewSplashActivity";
    /**
     * Request code passed to startUpdateFlowForResult and matched again in onActivityResult, so
     * the update result reaches inAppUpdateListener.
     */
    private static final int IN_APP_UPDATE_REQUEST = 300;
    /**
     * Static, so one flag is shared by every instance of this activity. onConnectivityChanged sets
     * it while the screen is stopped, and onResume clears it after forwarding the change.
     */
    private static boolean connectivityChangedInBackground = false;

    /**
     * Assigned in onCreate before anything else calls it; the receiver and dynamic-link callbacks
     * all assume it is set.
     */
    NewSplashMVP.Presenter presenter;

    private ProgressBar loadingProgress;

    private AppUpdateManager appUpdateManager;

    /**
     * Launch intent extras, or null when the intent has none. The same Bundle goes to the model,
     * and openNonCmDeeplink and openURL remove their keys from it after opening.
     */
    @Nullable
    private Bundle extras;

    /**
     * Stays null until requestInAppUpdate runs; until then a result with code 300 falls through to
     * super.
     */
    private InAppUpdateListener inAppUpdateListener;

    /**
     * Created and registered once per instance, in the first onResume, and unregistered only in
     * onDestroy. It stays registered while the activity is stopped.
     */
    private StartupConnectivityChangeReceiver connectivityChangeReceiver;

    /**
     * False from onStop until the next onResume. The dialog methods return early while it is
     * false.
     */
    private boolean isVisible = true;

    /**
     * Only a RESET_INIT_PROGRESS extra set to true triggers resetInitProgress(false); a null
     * Bundle or a missing key does nothing.
     */
    private void checkResetProgress(Bundle extras) {
        if(extras != null) {
            boolean resetInitProgress = extras.getBoolean("RESET_INIT_PROGRESS", false);
            if(resetInitProgress)
                presenter.resetInitProgress(false);
        }
    }

    /**
     * Receiver callback. When visible it forwards to the presenter at once; otherwise it only sets
     * the static flag, so several changes while stopped collapse into one replay.
     */
    private Unit onConnectivityChanged() {
        if(isVisible)
            presenter.onConnectivityChanged();
        else
            connectivityChangedInBackground = true;
        return null;
    }

    /**
     * Logs a string resource, then maps the display's densityDpi bucket to a name. For example 320
     * (DENSITY_XHIGH) gives "xhdpi", while a bucket not listed, such as 420, returns "Unknown:
     * 420".
     */
    public String getDensityName(WindowManager wm) {
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        String sMsg = "density name: " + getResources().getString(R.string.densityDpi);
        GeneralLog.i("BASE", sMsg);
        int intScreenDensity = dm.densityDpi;
        switch (intScreenDensity) {

            case DisplayMetrics.DENSITY_MEDIUM:
                return "mdpi";

            case DisplayMetrics.DENSITY_HIGH:
                return "hdpi";

            case DisplayMetrics.DENSITY_XHIGH:
                return "xhdpi";

            case DisplayMetrics.DENSITY_LOW:
                return "ldpi";

            case DisplayMetrics.DENSITY_XXHIGH:
                return "xxhdpi";

            case DisplayMetrics.DENSITY_XXXHIGH:
                return "xxxhdpi";

            default:
                return "Unknown: " + intScreenDensity;
        }
    }

    public String getSizeName(Configuration config) {
        String sMsg = "size Name: " + getResources().getString(R.string.sizeName);
        GeneralLog.i("BASE", sMsg);
        // Masking keeps only the size bits of screenLayout. SCREENLAYOUT_SIZE_NORMAL (2) gives
        // "Normal"; an undefined size of 0 gives "Unknown: 0".
        int intScreenSize = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (intScreenSize){
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "Large";

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "Normal";

            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "Small";

            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "X-Large";

            default:
                return "Unknown: " + intScreenSize;
        }
    }

    @Override
    public void isNotificationGranted() {
        InteractionsManager.getInstance(this).addInteractionAttribute(
                InteractionsManager.Interaction.SplashScreen,
                InteractionsManager.Attribute.IsNotificationGranted,
                UserUtils.isNotificationGranted()
        );
    }

    @Override
    public void launchPlayStoreIntent(String packageName) {
        // The argument is parsed as a URI for an ACTION_VIEW intent. The splash finishes right
        // after, so the store screen replaces it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
        this.startActivity(intent);
        this.finish();

        InteractionsManager.getInstance(this).endInteractionWithAttribute(
                InteractionsManager.Interaction.SplashScreen,
                InteractionsManager.Attribute.NextFlow,
                "UpgradeApp"
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The update result goes to the listener only if one was registered. A permissions result
        // with a code other than accept, reject or canceled is ignored and not passed to super.
        if (requestCode == IN_APP_UPDATE_REQUEST && inAppUpdateListener != null) {
            inAppUpdateListener.nextFlow(resultCode);
        } else if (requestCode == UserDataPermissionsActivity.getREQUEST_CODE()) {
            if (resultCode == UserDataPermissionsActivity.getRESULT_ACCEPT_CODE()) {
                presenter.continueAfterGrantPermissions();
            } else if (resultCode == UserDataPermissionsActivity.getRESULT_REJECT_CODE() || resultCode == RESULT_CANCELED) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both startup interactions begin before the layout is inflated.
        InteractionAppStartup.INSTANCE.start(this);
        InteractionsManager.getInstance(this).startInteraction(InteractionsManager.Interaction.SplashScreen);
        // Phones are locked to portrait; on tablets the orientation is left free.
        if(!MyApplication.isTablet())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_splash);
        loadingProgress = findViewById(R.id.loading_progress);

        extras = getIntent().getExtras();
        // The presenter must exist before the next two calls, because both call into it. init runs
        // last, and the dynamic-link answer arrives later through the presenter's callbacks.
        presenter = new NewSplashPresenter(this, new NewSplashModel(this, extras));
        checkResetProgress(extras);
        requestDynamicLink();

        presenter.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Resets progress only when the activity is really finishing, not when it is rebuilt for a
        // configuration change.
        if(isFinishing())
            presenter.resetInitProgress(true);

        if(connectivityChangeReceiver != null)
            unregisterReceiver(connectivityChangeReceiver);

        // Non-null only after requestInAppUpdate, so the install listener is released only when it
        // was registered.
        if(appUpdateManager != null)
            appUpdateManager.unregisterListener(this);

        // Uses the application context because this activity is being destroyed; the SplashScreen
        // interaction is ended after a 2000 delay argument.
        BackgroundUtil.runOnUiThread(() -> InteractionsManager.getInstance(MyApplication.getAppContext())
                .endInteraction(InteractionsManager.Interaction.SplashScreen), 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;

        if(connectivityChangeReceiver == null) {
            connectivityChangeReceiver = new StartupConnectivityChangeReceiver(this::onConnectivityChanged);
            // Listens for the connectivity-change broadcast and calls onConnectivityChanged on
            // each event.
            registerReceiver(connectivityChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }

        if (connectivityChangedInBackground) {
            // The flag is cleared before the presenter is called, so a change is replayed at most
            // once per resume.
            connectivityChangedInBackground = false;
            presenter.onConnectivityChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isVisible = false;
    }

    @Override
    public void openLanding(String landingUrl) {
        // Opens the landing screen with FALSE and closes the splash interaction with the NextFlow
        // "Landing"; the landingUrl argument plays no part here.
        PromotionsUtils.startNewLandingCompose(this, Boolean.FALSE);
        InteractionsManager.getInstance(this).endInteractionWithAttribute(
                InteractionsManager.Interaction.SplashScreen,
                InteractionsManager.Attribute.NextFlow,
                "Landing"
        );
    }

    @Override
    public void openNonCmDeeplink() {
        // Drops the deeplink entry, then re-sends the launch intent's data URI as a plain VIEW
        // intent, which may be null.
        if(extras != null)
            extras.remove("deeplink");

        Intent dynamicLinkIntent = new Intent(Intent.ACTION_VIEW);
        dynamicLinkIntent.setData(getIntent().getData());
        startActivity(dynamicLinkIntent);
    }

    @Override
    public void openURL(String url) {
        // Drops the deepurl entry before opening the URL. A string that is not a valid URI still
        // parses, and the failure shows only when no activity resolves it.
        if(extras != null)
            extras.remove("deepurl");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void removeDialogs() {
        // Looks both dialogs up by tag. The cast assumes anything under that tag is a
        // BottomSheetDialogFragment, and a dialog that is absent is skipped.
        BottomSheetDialogFragment dialog = (BottomSheetDialogFragment)getSupportFragmentManager().findFragmentByTag(CmTwoActionBottomSheetDialog.TAG);
        if(dialog != null)
            dialog.dismiss();

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(SplashDialogFragment.TAG);
        if(fragment != null)
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

    @Override
    public void requestDynamicLink() {
        // The lookup is asynchronous. The listeners are scoped to this activity, so Play services
        // drops them when it stops, and the presenter gets at most one of the two callbacks.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, pendingDynamicLinkData -> presenter.onDynamicLinkSuccess(pendingDynamicLinkData))
                .addOnFailureListener(this, error -> presenter.onDynamicLinkFailure(error));
    }

    @Override
    public void requestInAppUpdate(AppUpdateInfo appUpdateInfo, InAppUpdateListener listener, boolean isImmediateFlow) {
        this.inAppUpdateListener = listener;
        // Releases the previous manager before making a new one, so install states come to only
        // one registration.
        if (appUpdateManager != null)
            appUpdateManager.unregisterListener(this);
        appUpdateManager = AppUpdateManagerFactory.create(this);

        appUpdateManager.registerListener(this);

        try {
            // Chooses the IMMEDIATE or FLEXIBLE flow. If the intent cannot be sent, the listener
            // gets RESULT_CANCELED, just as if the user had declined.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, isImmediateFlow ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE, this, IN_APP_UPDATE_REQUEST);
        } catch (IntentSender.SendIntentException e) {
            listener.nextFlow(Activity.RESULT_CANCELED);
        }
    }

    @Override
    public void showDeviceSpecs() {
        Configuration config = getResources().getConfiguration();
        // The format string takes three values in this order: the size name, the density name and
        // the smallest width in dp.
        Util.openToastOnActivity(this, String.format(getString(R.string.main_activity_screen_specs), getSizeName(config), getDensityName(getWindowManager()), getSSWDP(config)));
    }

    @Override
    public void showInvalidDevice(AlertFields alertFields) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        // The alert fields travel under the "fields" key. The first and third buttons close the
        // app, and the second does nothing.
        bundle.putParcelable("fields", alertFields);

        CmTwoActionBottomSheetDialog.Companion.newInstance(bundle, this::turnDownApplication, () -> {}, this::turnDownApplication)
                .show(supportFragmentManager, CmTwoActionBottomSheetDialog.TAG);

        InteractionAppStartup.INSTANCE.endInvalidDeviceError();
    }

    @Override
    public void showOfflineFreeUserDialog(Bundle alertFields) {
        // A hidden screen drops this dialog instead of queueing it, unlike connectivity changes.
        if(!isVisible)
            return;

        SplashDialogFragment dialogFragment = new SplashDialogFragment();
        dialogFragment.setArguments(alertFields);
        dialogFragment.setOnButtonClickListener(this::turnDownApplication);

        // replace into dialog_frame under one tag keeps at most one splash dialog in the frame,
        // and lets removeDialogs find it.
        getSupportFragmentManager().beginTransaction().replace(R.id.dialog_frame, dialogFragment, SplashDialogFragment.TAG).commit();
    }

    @Override
    public void showOfflineUnlimitedUserDialog(AlertFields alertFields, CmTwoActionBottomSheetDialog.ButtonListener redirectOfflineMode) {
        if(!isVisible)
            return;

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Bundle bundle = new Bundle();

        bundle.putParcelable("fields", alertFields);

        // The redirect listener serves both the first and third buttons; the second is a no-op.
        CmTwoActionBottomSheetDialog.Companion.newInstance(bundle, redirectOfflineMode, () -> {}, redirectOfflineMode)
                .show(supportFragmentManager, CmTwoActionBottomSheetDialog.TAG);
    }

    @Override
    public void showRestrictionAppAlert() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        RestrictedAppDialogFragment dialog = new RestrictedAppDialogFragment();
        dialog.setButtonListener(this::turnDownApplication);
        dialog.show(supportFragmentManager, RestrictedAppDialogFragment.TAG);
    }

    @Override
    public void showRetryDialog(Throwable t, Bundle dataMap, SplashDialogFragment.ButtonListener retryListener) {
        // The exception is logged before the visibility check, so it is recorded even when no
        // dialog is shown.
        GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", t));

        if(!isVisible)
            return;

        SplashDialogFragment fragment = new SplashDialogFragment();
        fragment.setArguments(dataMap);
        fragment.setOnButtonClickListener(retryListener);

        getSupportFragmentManager().beginTransaction().replace(R.id.dialog_frame, fragment, SplashDialogFragment.TAG).commit();
    }

    @Override
    public void showRootedDevice(AlertFields alertFields, CmTwoActionBottomSheetDialog.ButtonListener turnDown, CmTwoActionBottomSheetDialog.ButtonListener turnDown1) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putParcelable("fields", alertFields);

        // turnDown serves the first and third buttons, and turnDown1 the second.
        CmTwoActionBottomSheetDialog.Companion.newInstance(bundle, turnDown, turnDown1, turnDown)
                .show(supportFragmentManager, CmTwoActionBottomSheetDialog.TAG);

        InteractionAppStartup.INSTANCE.endRootedDevice();
    }

    @Override
    public void showSlowConnectionDialog(Bundle dataMap) {
        if(!isVisible)
            return;

        SplashDialogFragment dialogFragment = new SplashDialogFragment();
        dialogFragment.setArguments(dataMap);
        // The button sends the user to manual offline mode instead of calling back into the
        // presenter.
        dialogFragment.setOnButtonClickListener(this::redirectOfflineManual);

        getSupportFragmentManager().beginTransaction().replace(R.id.dialog_frame, dialogFragment, SplashDialogFragment.TAG).commit();
    }

    @Override
    public void showSlowProcessDialog(Bundle dataMap, SplashDialogFragment.ButtonListener listener) {
        if(!isVisible)
            return;

        SplashDialogFragment dialogFragment = new SplashDialogFragment();
        dialogFragment.setArguments(dataMap);
        dialogFragment.setOnButtonClickListener(listener);

        getSupportFragmentManager().beginTransaction().replace(R.id.dialog_frame, dialogFragment, SplashDialogFragment.TAG).commit();
    }

    @Override
    public void showUpgradeDialog(String message, String positiveText, String negativeText, DialogInterface.OnClickListener positiveEvent, DialogInterface.OnClickListener negativeEvent) {
        AlertDialogUtil.getAlertDialogBuilder(false, message, this, positiveText, positiveEvent, negativeText, negativeEvent).show();
    }

    @Override
    public void showUserDataPermissionView() {
        Intent dataPermissionsIntent = new Intent(this, UserDataPermissionsActivity.class);
        // The result comes back to onActivityResult under the same request code.
        startActivityForResult(dataPermissionsIntent, UserDataPermissionsActivity.getREQUEST_CODE());
    }

    @Override
    public void turnDownApplication() {
        // Closes the whole task, not only this activity, then records "Exit" as the next flow.
        finishAndRemoveTask();

        InteractionsManager.getInstance(this).endInteractionWithAttribute(
                InteractionsManager.Interaction.SplashScreen,
                InteractionsManager.Attribute.NextFlow,
                "Exit"
        );
    }

    @Override
    public void onStateUpdate(InstallState state) {
        // A finished flexible download is installed with completeUpdate. This listener is
        // registered only after appUpdateManager is created, so it is non-null here.
        if(state.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager.completeUpdate();
        } else if(state.installStatus() == InstallStatus.INSTALLED) {
            if(appUpdateManager != null) {
                appUpdateManager.completeUpdate();
                appUpdateManager.unregisterListener(this);
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Nullable
    @Override
    public android.net.Uri getData() {
        // Null when the activity was started without a data URI.
        return getIntent().getData();
    }

    public int getSSWDP(Configuration config) {
        return config.smallestScreenWidthDp;
    }

    @Override
    public void openHome() {
        Activity activity = this;
        // Navigation is posted to the current thread's looper, so it runs after the current
        // message instead of inside the presenter's call.
        new Handler().post(() -> {
            Connectivity.goResponsiveUIActivity(activity);
            InteractionsManager.getInstance(activity).endInteractionWithAttribute(
                    InteractionsManager.Interaction.SplashScreen,
                    InteractionsManager.Attribute.NextFlow,
                    "Home"
            );
        });
    }

    @Override
    public void redirectOfflineManual() {
        Connectivity.goManualOffline(this);
    }

    @Override
    public void redirectOfflineMode() {
        Connectivity._goOfflineMode(this, false);
    }

    @Override
    public void setLoadingProgress(float value, float duration) {
        // Runs on the UI thread because the presenter may report progress from elsewhere.
        // Animation.setDuration(10) makes each step last 10 ms.
        BackgroundUtil.runOnUiThread(() -> {
            ProgressBarAnimation anim = new ProgressBarAnimation(loadingProgress, value, duration);
            anim.setDuration(10);
            loadingProgress.startAnimation(anim);
        });
    }

    @Override
    public void showArtistTopScreen() {
        // Starts the artist selector with the LAUNCH origin name.
        ArtistSelectorActivity.Companion.startArtistSelectorActivity(this, ArtistOrigin.LAUNCH.name());
    }

    @Override
    public void showError(String message, DialogInterface.OnDismissListener onDismissListener) {
        DialogCustom.simpleDialog(this, message, onDismissListener);
    }

}
