/*
 * Drives the settings screen. init copies stored values from the model into the view and chooses
 * which switches to show for offline and preview modes. When online, it also fetches the current
 * privacy state. Each click method returns a listener for the view to attach. Most listeners pass
 * the checked state straight to a model setter; the privacy listener instead runs an asynchronous
 * change-then-refetch while a loading indicator shows. That one privacy listener is created in the
 * constructor and detached whenever the presenter writes the switch itself, so programmatic
 * updates do not send another change request.
 */
package com.alrarix.setting.presenter;

import android.widget.CompoundButton;

import com.alrarix.interfaces.RequestCallback;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.setting.contract.SettingsMVP;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;

public class SettingsPresenter implements SettingsMVP.Presenter{

    private final SettingsMVP.Model model;
    private final SettingsMVP.View view;
    /**
     * Kept as one instance so setPrivacy can re-attach the same listener after updating the
     * switch.
     */
    private final CompoundButton.OnCheckedChangeListener privacyListener;

    public SettingsPresenter(SettingsMVP.View view, SettingsMVP.Model model) {
        this.view = view;
        this.model = model;
        privacyListener = clickPrivacy();
    }

    private void setPrivacy(){
        view.showLoading();
        model.requestPrivacy(new RequestCallback<User>() {

            @Override
            public void onSuccess(User user) {
                view.hideLoadingImmediately();
                // Reuses onRefresh so a fresh result and a cached result update the switch the
                // same way.
                onRefresh(user);
            }

            @Override
            public void onRefresh(User user) {
                // Detaching first stops setPrivacy from firing clickPrivacy, which would send a
                // change request for a value that came from the server.
                view.setPrivacyListener(null);
                view.setPrivacy(user.isPublic());
                view.setPrivacyListener(privacyListener);
            }

        }, e -> {
            // On failure the switch falls back to the locally stored public flag.
            view.hideLoadingImmediately();
            view.setPrivacy(model.isPublicProfile());
        });
    }

    @Override
    public void init(){
        model.sendScreenName();
        view.setWifiListener(model.getWifiListenStatus());
        view.setWifiDownload(model.getWifiDownloadStatus());
        // Offline hides the privacy and autoplay switches but still shows the stored quality and
        // crossfade values.
        if (model.isOffline()) {
            view.showPrivacy(false);
            view.showAutoplay(false);
            view.setQuality(model.getQualityStatus());
            view.setCrossfade(model.getCrossfadeStatus());
        } else {
            // Privacy is fetched only online, because it needs a network request.
            setPrivacy();
            view.showAutoplay(true);
            // Preview mode hides quality and crossfade and leaves autoplay shown but unchecked.
            if (model.isPreview()) {
                view.showQuality(false);
                view.showCrossfade(false);
                view.setCanAutoplay(false);
            } else {
                view.setQuality(model.getQualityStatus());
                view.setCrossfade(model.getCrossfadeStatus());
                view.setCanAutoplay(model.getAutoplayStatus());
            }
        }
        // Runs in every mode.
        updateCanDrawOverlaysStatus();
    }

    @Override
    public void updateCanDrawOverlaysStatus(){
        // The overlay switch is shown only when bubbles are enabled and the device is not Android
        // Go; otherwise the view is left as it was.
        if(model.isBubbleEnabled() && !model.isAndroidGo()){
            view.showCanDrawOverlays(true);
            view.setCanDrawOverlays(model.canDrawOverlays());
        }
    }

    private int getDisableButton(){
        return R.drawable.ic_offine_off;
    }

    private int getEnableButton(){
        return R.drawable.ic_offine_on;
    }

    @Override
    public CompoundButton.OnCheckedChangeListener clickAutoplay(){
        return (compoundButton, checked) -> {
            // In preview the choice is not stored; a ticker is shown and only the button drawable
            // is set to the off icon.
            if(model.isPreview()){
                view.showTickerAutoplay();
                compoundButton.setButtonDrawable(getDisableButton());
            }
            else {
                model.setAutoplayStatus(checked);
                model.setPlayerAutoplay(checked);
            }
        };
    }

    @Override
    public CompoundButton.OnCheckedChangeListener clickCanDrawOverlays() {
            return (compoundButton, checked) -> {
                // Ignores checked: any toggle opens the permission screen, and the real state is
                // read later through updateCanDrawOverlaysStatus.
                view.openOverlayPermission();
            };
    }

    @Override
    public CompoundButton.OnCheckedChangeListener clickCrossfade(){
        return (compoundButton, checked) -> model.setCrossfade(checked);
    }

    @Override
    public CompoundButton.OnCheckedChangeListener clickPrivacy(){
        return (compoundButton, checked) -> {
            view.showLoading();
            // The requested value comes from checked, so the request matches the switch state.
            model.requestChangePrivacy(checked, user -> {
                view.hideLoadingImmediately();
                model.setUser(user);
                // The icon follows the server's returned public flag, not the requested value.
                compoundButton.setButtonDrawable(user.isPublic() ? getEnableButton() : getDisableButton());
            }, error -> {
                view.hideLoadingImmediately();
                // On failure the icon shows the state before the toggle, for example checked true
                // gives the off icon.
                compoundButton.setButtonDrawable(checked ? getDisableButton() : getEnableButton());
            });
        };
    }

    @Override
    public CompoundButton.OnCheckedChangeListener clickQuality(){
        return (compoundButton, checked) -> model.setQuality(checked);
    }

    @Override
    public CompoundButton.OnCheckedChangeListener clickWIFIDownload(){
        return (CompoundButton compoundButton, boolean checked) -> {
                model.setDownloadType(checked);
                // After saving, the model decides whether the current network allows downloading,
                // and queued downloads are resumed or paused to match.
                if(model.canNetworkDownload()){
                    PlayerMusicManager.getInstance().resumeEnqueuedDownloads();
                }
                else {
                    PlayerMusicManager.getInstance().pauseDownloads();
                }
        };
    }

    @Override
    public CompoundButton.OnCheckedChangeListener clickWIFIListen(){
        return (compoundButton, checked) -> model.setListenType(checked);
    }

    @Override
    public String getToolbarTitle(){
        return model.getApaText("label_settings");
    }

}
