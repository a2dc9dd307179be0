/*
 * Acts as the launch screen and routes startup. In onCreate it takes one of three paths based on
 * intent extras. An "EXIT" extra runs the post-login starting flow. A "deeplink" extra forwards to
 * DeeplinkActivity. Otherwise a SplashPresenter, with a SplashModel built from the extras,
 * configures the app. The activity is the View for both presenters, which call back into it to
 * show dialogs, toggle the loading view, navigate or close the app. Two fields are set only by
 * specific calls: mLoading in loadActivity and startingPresenter in executePostLoginActions.
 */
package com.draralor.imk.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.alrarix.activities.BaseActivity;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.AlertDialogUtil;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.splash.ILoginCallback;
import com.draralor.imk.splash.SplashMVP;
import com.draralor.imk.splash.SplashModel;
import com.draralor.imk.splash.SplashPresenter;
import com.draralor.imk.starting.StartingMVP;
import com.draralor.imk.starting.StartingModel;
import com.draralor.imk.starting.StartingPresenter;
import com.draralor.imk.utils.Util;

public class MainActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        ILoginCallback, SplashMVP.View, StartingMVP.View {

    public static final String BUNDLE_EXIT_KEY = "EXIT";

    private View mLoading;

    private SplashMVP.Presenter splashPresenter;
    private StartingMVP.Presenter startingPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // EXIT is tested before deeplink, so an intent carrying both extras goes to the post-login
        // flow.
        if (Util.isNotEmpty(getStringFromBundle(BUNDLE_EXIT_KEY))) {
            executePostLoginActions();
        } else if (Util.isNotEmpty(getStringFromBundle("deeplink"))) {
            startDeepLinkActivity(getStringFromBundle("deeplink"));
        } else {
            splashPresenter = new SplashPresenter(this);
            // The model receives the raw extras, which are null when the activity is launched
            // without any.
            splashPresenter.setModel(new SplashModel(splashPresenter, this, getIntent().getExtras()));
            splashPresenter.configureActivity();
        }
    }

    @Override
    public void loadActivity(){
        // hideProgressIndicator uses this view, so loadActivity must run before it.
        mLoading = findViewById(R.id.cm_main_loading);
        mLoading.setVisibility(View.VISIBLE);
        Connectivity.startingApp(this, true);
    }

    @Override
    public void showRootedDeviceAlert(DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialogUtil.getAlertDialogBuilder(false, getString(R.string.msg_device_rooted), this,
                getString(R.string.device_rooted_continue), positiveListener,
                getString(R.string.device_rooted_Cancel), negativeListener).show();
    }

    @Override
    public void launchPlayStoreIntent(String url){
        // The upgrade click is logged before leaving. Finishing means Back from the store does not
        // return to this screen.
        ClickAnalitcs.CLICK_EVENT_UPGRADE.addLabelParams("ANALYTICS_KEY_UPGRADE_STORE").doAnalitics(this);
        Intent updateintent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(updateintent);
        finish();
    }

    @Override
    public void showUpgradeDialog(String message, String positiveButton, String negativeButton,
                                  DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialogUtil.getAlertDialogBuilder(false, message, this,
                positiveButton, positiveListener,
                negativeButton, negativeListener).show();
    }

    @Override
    public String getStringFromBundle(String key) {
        // A missing extras Bundle or an absent key yields "" rather than null. A key whose value
        // is not a String still makes Bundle.getString return null.
        return (getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey(key)) ? getIntent().getExtras().getString(key) : "";
    }

    @Override
    public void startDeepLinkActivity(String url) {
        Intent intent = new Intent(this, DeeplinkActivity.class);
        intent.setData(Uri.parse(url));
        startActivity(intent);
        finish();
    }

    @Override
    public void hideProgressIndicator() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void loadViewStoreActivity() {
        Intent otaIntent = new Intent(this, ViewStoreActivity.class);
        startActivity(otaIntent);
        finish();
    }

    @Override
    public void goToLanding() {
        Intent landingIntent = new Intent(this, LandingUIActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the current task, so landing becomes its root.
        // That also removes this activity, which is why there is no finish call here.
        landingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(landingIntent);
    }

    @Override
    public boolean hasDeeplink() {
        // This reads the intent's data URI, not the "deeplink" string extra that onCreate checks.
        return getIntent().getData() != null;
    }

    @Override
    public Uri getDeeplink() {
        return getIntent().getData();
    }

    @Override
    public void doApaRequest(String url, ApaManager.ApaListener listener){
        requestApa(url, null, listener);
    }

    @Override
    public String getScreenSpecs() {
        return String.format(getString(R.string.main_activity_screen_specs), getSizeName(), getDensityName(), getSWDP());
    }

    @Override
    public void showToastAlert(String message){
        Util.openToastOnActivity(this, message);
    }

    @Override
    public void turnDownApplication(){
        // finishAndRemoveTask needs API 21 and also drops the task from recents. Older versions
        // can only finish this activity.
        if (Build.VERSION.SDK_INT >= 21)
            this.finishAndRemoveTask();
        else {
            this.finish();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void initOrientation() {
        // Phones are switched to portrait. Tablets use LOCKED, which freezes whatever orientation
        // is current, so they keep their present one.
        if(!MyApplication.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
    }

    @Override
    public void configureEnvironmentPostLogin() {
        // The splash screen event is sent only for the European flavor. The start then mirrors
        // loadActivity but leaves the loading view untouched.
        if (Util.isEuropeanFlavor()){
            ScreenAnalitcs.sendScreenEnhanced(mContext, "ANALYTICS_KEY_TAG_SCREEN_SPLASH_AT");
        }
        Connectivity.startingApp(this, true);
    }

    @Override
    public void showRepeatStepDialog(){
        // The dialog's first callback closes the app and the second retries the failed step. A
        // null dialog shows nothing, so neither callback can fire.
        Dialog dialog = DialogCustom.dialogGenericError(this, this::turnDownApplication, this::repeatStepProcess);
        if (dialog != null)
            dialog.show();
    }

    @Override
    public void repeatStepProcess() {
        // startingPresenter is assigned only in executePostLoginActions, so this must run after
        // it.
        startingPresenter.executeFailedStep();
    }

    @Override
    public void launchHome(){
        Connectivity.goResponsiveUIActivity(this);
    }

    @Override
    public void executePostLoginActions(){
        // Each call builds a new presenter and model pair, replacing any earlier one, and setModel
        // must precede setUpStarting.
        startingPresenter = new StartingPresenter(this);
        startingPresenter.setModel(new StartingModel(this, startingPresenter));
        startingPresenter.setUpStarting();
    }
}
