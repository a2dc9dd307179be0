/*
 * Settings screen that acts as the passive view of an MVP pair. onCreate builds the presenter
 * around a SettingsModel. onViewCreated looks up each title and check-box pair, runs
 * presenter.init(), and then attaches the listeners the presenter supplies. The presenter drives
 * the screen back through the show* methods, which set visibility, and the set* methods, which set
 * checked state. On each resume the fragment restores the toolbar when hosted by
 * ProfileMenuActivity and re-reads the overlay permission, which the user may have changed in
 * system settings while away.
 */
package com.alrarix.setting.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.components.ConfigCheckBoxButton;
import com.alrarix.components.ConfigTitle;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.interfaces.ProfileMenuCallback;
import com.alrarix.profile_menu.view.ProfileMenuActivity;
import com.alrarix.setting.contract.SettingsMVP;
import com.alrarix.setting.model.SettingsModel;
import com.alrarix.setting.presenter.SettingsPresenter;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;

public class SettingsFragment extends AbstractFragment implements SettingsMVP.View {

    /**
     * Created in onCreate, so it exists before onViewCreated and onResume use it.
     */
    private SettingsMVP.Presenter presenter;

    //WiFi Listen
    private ConfigCheckBoxButton CBWifiListen;
    private ConfigCheckBoxButton CBWifiDownload;
    //Privacy
    private ConfigTitle CTPrivacy;
    private ConfigCheckBoxButton CBPrivacy;
    //Quality
    private ConfigTitle CTQuality;
    private ConfigCheckBoxButton CBQuality;
    //Crossfade
    private ConfigTitle CTCrossfade;
    private ConfigCheckBoxButton CBCrossfade;

    //CanDrawOverlays
    private ConfigTitle CTCanDrawOverlays;
    private ConfigCheckBoxButton CBCanDrawOverlays;

    //Autoplay
    private ConfigTitle CTAutoplay;
    private ConfigCheckBoxButton CBAutoplay;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is inherited from AbstractFragment and must already be set when onCreate runs,
        // since the model is built from it here.
        presenter = new SettingsPresenter(this, new SettingsModel(context));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The toolbar is only touched when the host is ProfileMenuActivity, matching the setup
        // done in onResume.
        if (profileMenuCallback instanceof ProfileMenuActivity)
            profileMenuCallback.resetToolbar();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (profileMenuCallback instanceof ProfileMenuActivity) {
            profileMenuCallback.setupToolbar(presenter.getToolbarTitle());
            profileMenuCallback.showToolbarLogo(false);
        }

        // The listener is detached while the presenter refreshes the overlay status, so a state
        // change made by that refresh is not handled as a user toggle; the same presenter listener
        // is then reattached.
        CBCanDrawOverlays.setCheckedBoxListener(null);
        presenter.updateCanDrawOverlaysStatus();
        CBCanDrawOverlays.setCheckedBoxListener(presenter.clickCanDrawOverlays());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //WiFi Listener
        CBWifiListen = (ConfigCheckBoxButton)view.findViewById(R.id.config_radio_wifi_listen);
        CBWifiDownload = (ConfigCheckBoxButton)view.findViewById(R.id.config_radio_wifi_download);

        //Privacy
        CTPrivacy = (ConfigTitle)view.findViewById(R.id.config_title_privacity);
        CBPrivacy = (ConfigCheckBoxButton)view.findViewById(R.id.config_radio_privacity);

        //Quality
        CTQuality = (ConfigTitle)view.findViewById(R.id.config_title_quality);
        CBQuality = (ConfigCheckBoxButton)view.findViewById(R.id.config_radio_quality);

        //Crossfade
        CTCrossfade = (ConfigTitle)view.findViewById(R.id.config_title_crossfade);
        CBCrossfade = (ConfigCheckBoxButton)view.findViewById(R.id.config_radio_crossfade);

        //Draw Overlays
        CTCanDrawOverlays = view.findViewById(R.id.config_title_draw_bubble);
        CBCanDrawOverlays = view.findViewById(R.id.config_radio_draw_bubble);

        //Autoplay
        CTAutoplay = (ConfigTitle)view.findViewById(R.id.config_title_autoplay);
        CBAutoplay = (ConfigCheckBoxButton)view.findViewById(R.id.config_radio_autoplay);

        // init runs after every widget field is assigned, because the presenter may call the show*
        // and set* methods at once; listeners are attached only afterwards.
        presenter.init();

        // The privacy box is absent from this block; it receives its listener only through
        // setPrivacyListener.
        CBWifiListen.setCheckedBoxListener(presenter.clickWIFIListen());
        CBWifiDownload.setCheckedBoxListener(presenter.clickWIFIDownload());
        CBQuality.setCheckedBoxListener(presenter.clickQuality());
        CBCrossfade.setCheckedBoxListener(presenter.clickCrossfade());
        CBCanDrawOverlays.setCheckedBoxListener(presenter.clickCanDrawOverlays());
        CBAutoplay.setCheckedBoxListener(presenter.clickAutoplay());
    }

    @Override
    public void showAutoplay(boolean visible) {
        // Title and box are hidden together, and GONE rather than INVISIBLE releases their space
        // in the layout.
        CTAutoplay.setVisibility(visible ? View.VISIBLE : View.GONE);
        CBAutoplay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCanDrawOverlays(boolean visible) {
        CTCanDrawOverlays.setVisibility(visible ? View.VISIBLE : View.GONE);
        CBCanDrawOverlays.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCrossfade(boolean visible) {
        CTCrossfade.setVisibility(visible ? View.VISIBLE : View.GONE);
        CBCrossfade.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPrivacy(boolean visible) {
        CTPrivacy.setVisibility(visible ? View.VISIBLE : View.GONE);
        CBPrivacy.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showQuality(boolean visible) {
        CTQuality.setVisibility(visible ? View.VISIBLE : View.GONE);
        CBQuality.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTickerAutoplay() {
        // The snackbar is shown only when the application holds a responsive-UI activity
        // reference; otherwise the call does nothing.
        if(MyApplication.getResponsiveUIActivityReference() != null) {
            MyApplication.getResponsiveUIActivityReference().showSnackBar(getView(), 5, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is also stored in the inherited rootView field.
        return rootView = inflater.inflate(R.layout.config_layout, container, false);
    }

    @Override
    public void openOverlayPermission() {
        // Posting to a new Handler on the current thread's looper delays the launch until the
        // current message finishes, rather than starting the activity from inside the caller.
        new Handler().post(()-> {
            // The "package:" URI opens the overlay permission page for this app rather than the
            // list of all apps.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName()));
            startActivity(intent);
        });
    }

    @Override
    public void setCanAutoplay(boolean state) {
        CBAutoplay.setCheckBoxChecked(state);
    }

    @Override
    public void setCanDrawOverlays(boolean state) {
        CBCanDrawOverlays.setCheckBoxChecked(state);
    }

    @Override
    public void setCrossfade(boolean state) {
        CBCrossfade.setCheckBoxChecked(state);
    }

    @Override
    public void setPrivacy(boolean state) {
        CBPrivacy.setCheckBoxChecked(state);
    }

    /**
     * The privacy box is the one check box whose listener is handed in by the presenter instead of
     * being attached in onViewCreated.
     */
    @Override
    public void setPrivacyListener(CompoundButton.OnCheckedChangeListener listener) {
        CBPrivacy.setCheckedBoxListener(listener);
    }

    @Override
    public void setQuality(boolean state) {
        CBQuality.setCheckBoxChecked(state);
    }

    @Override
    public void setWifiDownload(boolean state) {
        CBWifiDownload.setCheckBoxChecked(state);
    }

    /**
     * Sets the checked state of the WiFi-listen box; no listener is attached here.
     */
    @Override
    public void setWifiListener(boolean state) {
        CBWifiListen.setCheckBoxChecked(state);
    }
}
