/*
 * Relays between the splash view and its model: configureActivity starts the sequence, and dialog
 * buttons and APA listeners built here call back into the model. After the view loads, any Waze
 * launch and deeplink are recorded, then either the rooted-device alert is shown or the store flow
 * starts. The model calls back through the other methods to show the store picker, request APA
 * content, open deeplinks or show the upgrade dialog. Cancelling the rooted alert, or rejecting a
 * required update, shuts the app down through the view.
 */
package com.draralor.imk.splash;

import com.alrarix.managers.ApaManager;

import java.util.HashMap;
import java.util.Iterator;

public class SplashPresenter implements SplashMVP.Presenter {

    private final SplashMVP.View view;
    /**
     * Set through setModel after construction; every model call assumes it is already set.
     */
    private SplashMVP.Model model;

    public SplashPresenter(SplashMVP.View view) {
        this.view = view;
    }

    @Override
    public void setModel(SplashMVP.Model model) {
        this.model = model;
    }

    @Override
    public void configureActivity() {
        // The deeplink is saved before the rooted check and the store flow, because the later
        // login routes read it back from the application.
        view.loadActivity();

        if (model.isFromWaze())
            model.setWazeInit();

        if (model.isAppOnDebugMode())
            view.showToastAlert(view.getScreenSpecs());

        if (view.hasDeeplink()) {
            model.saveDeeplink(view.getDeeplink());
        }

        if (model.shouldShowRootedDeviceAlert()) {
            showRootedDeviceAlert();
        } else {
            model.shouldGetStoreDetail();
        }
    }

    @Override
    public void requestAPAContent(String isoCode) {
        // The default APA listener continues to the model's update check.
        ApaManager.ApaListener listener = () -> model.verifyUpdateStatus();
        view.doApaRequest(isoCode, listener);
    }

    @Override
    public void requestAPAContentWithListener(String isoCode, ApaManager.ApaListener listener) {
        view.doApaRequest(isoCode, listener);
    }

    @Override
    public void showUpgradeDialog(String message, String acceptText, String cancelText, String storeUrl) {
        // Accept opens the store with the given URL; cancel is decided by
        // onUpgradeRejectedCallback.
        view.showUpgradeDialog(message,
                acceptText,
                cancelText,
                (dialog, which) -> this.view.launchPlayStoreIntent(storeUrl),
                (dialog, which) -> this.onUpgradeRejectedCallback());
    }

    @Override
    public void getStringFromViewBundle(HashMap<String, String> params) {
        // Only existing keys are given new values, which is not a structural change to a HashMap,
        // so iterating its key set while calling put stays valid.
        Iterator<String> iterator = params.keySet().iterator();
        String tempKey;
        while (iterator.hasNext()) {
            tempKey = iterator.next();
            params.put(tempKey, view.getStringFromBundle(tempKey));
        }
    }

    @Override
    public void requestDeepLinkActivity(String value) {
        view.startDeepLinkActivity(value);
    }

    @Override
    public void hideViewIndicator() {
        view.hideProgressIndicator();
    }

    @Override
    public void showViewStore() {
        view.loadViewStoreActivity();
    }

    @Override
    public void goToLanding() {
        view.goToLanding();
    }

    private void showRootedDeviceAlert() {
        view.showRootedDeviceAlert(
                (dialog, which) -> rootedDeviceAlertAcceptCallBack(),
                (dialog, which) -> rootedDeviceAlertCancelCallBack());
    }

    /**
     * This method is called when rooted device dialog has been accepted
     */
    private void rootedDeviceAlertAcceptCallBack() {
        // The flag is stored first so later launches skip the alert, then the normal store flow
        // resumes.
        model.updateRootedDeviceAlertFlag();
        model.shouldGetStoreDetail();
    }

    /**
     * This method is called when rooted device dialog has been canceled
     */
    private void rootedDeviceAlertCancelCallBack() {
        model.removeRootedDeviceAlertFlag();
        view.turnDownApplication();
    }

    private void onUpgradeRejectedCallback() {
        boolean canBeAvoidable = model.canUpdateBeAvoidable();
        // A skippable update lets the flow continue and records the rejection; otherwise the app
        // is shut down.
        if (canBeAvoidable) {
            model.continueAfterUpdateRejection();
        } else {
            view.turnDownApplication();
        }
    }
}
