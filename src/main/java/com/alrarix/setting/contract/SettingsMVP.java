/*
 * The settings screen is split into three roles. The View shows, hides and sets switches. The
 * Model reads and writes stored preferences, the network config and the user's profile visibility.
 * The Presenter connects the two: it builds the OnCheckedChangeListener objects the View attaches
 * to its switches, and those listeners call Model setters when toggled. Privacy is the one setting
 * handled asynchronously, with results returned through success and error callbacks instead of
 * return values.
 */
package com.alrarix.setting.contract;

import android.widget.CompoundButton;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.RequestCallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.draralor.imk.model.User;

public interface SettingsMVP {

    interface View extends BaseMVP.View {

        void openOverlayPermission();

        /**
         * Passing null detaches the listener, so the presenter can set the privacy switch without
         * triggering a change request, then attach the listener again.
         */
        void setPrivacyListener(CompoundButton.OnCheckedChangeListener listener);

        void setWifiListener(boolean wifi);

        void setWifiDownload(boolean wifi);

        void setQuality(boolean status);

        void setCrossfade(boolean status);

        void setPrivacy(boolean status);

        void showCrossfade(boolean visibility);

        void showPrivacy(boolean visibility);

        void showQuality(boolean visibility);

        void setCanAutoplay(boolean enabled);

        void showAutoplay(boolean visibility);

        void showTickerAutoplay();

        void showCanDrawOverlays(boolean visibility);

        void setCanDrawOverlays(boolean status);

    }

    interface Model extends BaseMVP.Model {

        boolean canNetworkDownload();

        boolean getAutoplayStatus();

        boolean getWifiListenStatus();

        boolean getWifiDownloadStatus();

        boolean getCrossfadeStatus();

        boolean getQualityStatus();

        boolean hasConnection();

        boolean isAndroidGo();

        void setQuality(boolean status);

        void setPlayerAutoplay(boolean status);

        void setAutoplayStatus(boolean status);

        /**
         * isWifi is the switch state; the model stores true and false as two distinct integer
         * codes in its network config.
         */
        void setListenType(boolean isWifi);

        void setDownloadType(boolean isWifi);

        void setCrossfade(boolean status);

        void sendScreenName();

        /**
         * isToChange is the requested public state; success receives the user fetched again after
         * the change, and fail may come from either the change or the fetch.
         */
        void requestChangePrivacy(boolean isToChange, GenericCallback<User> success, ErrorCallback fail);

        void requestPrivacy(RequestCallback<User> success, ErrorCallback fail);

        boolean isPublicProfile();

        void setUser(User user);

        boolean canDrawOverlays();

        boolean isBubbleEnabled();
    }

    interface Presenter {

        void init();

        String getToolbarTitle();

        CompoundButton.OnCheckedChangeListener clickAutoplay();

        CompoundButton.OnCheckedChangeListener clickWIFIListen();

        CompoundButton.OnCheckedChangeListener clickWIFIDownload();

        CompoundButton.OnCheckedChangeListener clickQuality();

        CompoundButton.OnCheckedChangeListener clickCrossfade();

        CompoundButton.OnCheckedChangeListener clickPrivacy();

        CompoundButton.OnCheckedChangeListener clickCanDrawOverlays();

        /**
         * Public so it can be called again after init to refresh the overlay switch.
         */
        void updateCanDrawOverlaysStatus();

    }
}
