/*
 * Backs the settings screen with values kept in several stores. DiskUtility holds crossfade,
 * quality and autoplay as boolean keys. A ConfigNetwork object, saved whole through
 * ConfigNetworkHelper, holds the Wi-Fi listen and download types. A User loaded from shared
 * preferences holds profile visibility. A privacy change is sent with a visibility task, then the
 * user task's cache is cleared and the user is fetched again. Several setters also push the new
 * value into the player manager so playback reflects it without a restart.
 */
package com.alrarix.setting.model;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.RequestCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.SocialChangeVisibilityTask;
import com.alrarix.managers.request.tasks.SocialUserTask;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.setting.contract.SettingsMVP;
import com.alrarix.utils.DeviceUtil;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.helpers.ConfigNetwork;
import com.draralor.imk.helpers.ConfigNetworkHelper;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;

public class SettingsModel extends BaseModel implements SettingsMVP.Model {

    /**
     * Loaded once; both network setters mutate this same instance and save it whole, so changing
     * the listen type keeps the download type and vice versa.
     */
    private final ConfigNetwork configNetwork;
    private final SocialUserTask socialUserTask;
    /**
     * Local copy used as the fallback privacy value; setUser updates only its public flag.
     */
    private final User user;

    public SettingsModel(Context context) {
        super(context);
        this.user = User.loadSharedPreference(context);
        this.configNetwork = ConfigNetworkHelper.get(context);
        // The task is bound to the stored user's id at construction and reused for every privacy
        // fetch.
        this.socialUserTask = new SocialUserTask(context, User.loadSharedPreference(context).getUserId());
    }

    /**
     * Request to change user privacy and then requestPrivacy();
     * @param isToChange new value
     * @param success callback for success
     * @param fail callback for failing
     */
    @Override
    public void requestChangePrivacy(boolean isToChange, GenericCallback<User> success, ErrorCallback fail){
        SocialChangeVisibilityTask socialChangeVisibilityTask = new SocialChangeVisibilityTask(context);
        socialChangeVisibilityTask.setIsPublic(isToChange);
        socialChangeVisibilityTask.setOnRequestSuccess(response -> {
            // Clears the cached user response so the follow-up fetch reflects the visibility just
            // changed rather than the earlier cached value.
            RequestMusicManager.getInstance().clearCache(socialUserTask);
            // Only onSuccess is forwarded; a cached user delivered through onRefresh is dropped,
            // so the caller gets one final result.
            requestPrivacy(new RequestCallback<User>() {
                @Override
                public void onSuccess(User model) {
                    success.onSuccess(model);
                }

                @Override
                public void onRefresh(User modelCache) { }
            }, fail);
        });
        // The same fail callback serves both this request and the follow-up fetch.
        socialChangeVisibilityTask.setOnRequestFailed(fail::onError);
        sendRequest(socialChangeVisibilityTask);
    }

    /**
     * Request to obtain up-to-date user privacy
     * @param success callback for success
     * @param fail callback for failing
     */
    @Override
    public void requestPrivacy(RequestCallback<User> success, ErrorCallback fail) {
        // socialUserTask is shared, so each call replaces the callbacks set by the previous one; a
        // cached value goes to onRefresh and a fresh one to onSuccess.
        socialUserTask.setOnRequestSuccess(success::onSuccess);
        socialUserTask.setOnRequestRefresh(cache -> success.onRefresh(cache));
        socialUserTask.setOnRequestFailed(fail::onError);
        sendRequest(socialUserTask);
    }

    @Override
    public void setCrossfade(boolean status) {
        PlayerMusicManager.getInstance().setCrossFade(status);
        // Stored under "crossFade", which getCrossfadeStatus reads back with a default of false.
        DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "crossFade", status);
    }

    @Override
    public void setDownloadType(boolean isWifi){
        // true is stored as 1 and false as 2; getWifiDownloadStatus compares with 1, so any other
        // stored value reads as false.
        configNetwork.setDownloadType(isWifi ? 1 : 2);
        updateNetworkHelper(configNetwork);
    }

    @Override
    public void setListenType(boolean isWifi) {
        configNetwork.setListenType(isWifi ? 1 : 2);
        updateNetworkHelper(configNetwork);
    }

    @Override
    public void setQuality(boolean status) {
        DiskUtility.getInstance().setValueDataStorage(context, "highQuality", status);
        // The static instance is checked directly so the player is updated only when one already
        // exists; the stored value is written either way.
        if(PlayerMusicManager.ourInstance != null) {
            PlayerMusicManager.getInstance().setHighQuality(status);
        }
    }

    @Override
    public void setUser(User user) {
        // The full user is saved to shared preferences, but only its public flag is copied into
        // the in-memory user.
        user.saveSharedPreference(context);
        this.user.setPublic(user.isPublic());
    }

    @Override
    public boolean canDrawOverlays() {
        return DeviceUtil.canDrawOverlays(context);
    }

    @Override
    public boolean canNetworkDownload() {
        return ConfigNetworkHelper.canNetworkDownload(context);
    }

    @Override
    public boolean getAutoplayStatus() {
        // Defaults to true when nothing has been stored yet.
        return DiskUtility.getInstance().getValueDataStorage(MyApplication.getAppContext(), "autoplay", true);
    }

    @Override
    public boolean getCrossfadeStatus() {
        return DiskUtility.getInstance().getValueDataStorage(context, "crossFade", false);
    }

    @Override
    public boolean getQualityStatus() {
        // Uses the storage's own boolean default, unlike crossfade and autoplay, which pass an
        // explicit default.
        return DiskUtility.getInstance().getBooleanValueDataStorage(context, "highQuality");
    }

    @Override
    public boolean getWifiDownloadStatus() {
        return configNetwork.getDownloadType() == 1;
    }

    @Override
    public boolean getWifiListenStatus() {
        return configNetwork.getListenType() == 1;
    }

    @Override
    public boolean hasConnection() {
        return Connectivity.hasConnection(context);
    }

    @Override
    public boolean isAndroidGo() {
        return DeviceUtil.isAndroidGo(context);
    }

    @Override
    public boolean isBubbleEnabled() {
        return ApaManager.getInstance().getMetadata().getBubbleConfig().isEnabled();
    }

    @Override
    public boolean isPublicProfile(){
        return user.isPublic();
    }

    @Override
    public void sendScreenName() {
        sendScreenName(context, "configs_settings");
    }

    @Override
    public void setAutoplayStatus(boolean status) {
        DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "autoplay", status);
    }

    @Override
    public void setPlayerAutoplay(boolean autoplay){
        // Applies autoplay to the running player only; setAutoplayStatus persists it, and the
        // presenter calls both.
        PlayerMusicManager.getInstance().changeStatusAutoplay(autoplay);
    }

    @VisibleForTesting
    public void updateNetworkHelper(ConfigNetwork configNetwork) {
        ConfigNetworkHelper.set(context, configNetwork);
    }
}
