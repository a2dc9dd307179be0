/*
 * Base for fragments that show a React Native view. onAttach creates the root view and
 * onCreateView returns it. onActivityCreated then starts the React application on that view once,
 * using the activity's React host and a bundle of launch options built from the fragment arguments
 * plus app, device, user and locale values. onResume, onPause and onDestroy forward the lifecycle
 * to the host when it has an instance, and onDestroy also unmounts the view and clears the host.
 * The hosting activity must implement ReactApplication, and for onResume also
 * DefaultHardwareBackBtnHandler, because both are cast without checks.
 */
package com.alrarix.react.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alrarix.fragments.AbstractFragment;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.PlayListCoverUtil;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Encrypt;
import com.draralor.imk.utils.Util;

import java.util.Locale;

import javax.annotation.Nullable;

public abstract class BaseReactFragment extends AbstractFragment {

    /**
     * Null from onDestroy until the next onAttach.
     */
    protected @Nullable ReactRootView mReactRootView;

    /**
     * Keeps the React application from starting twice on the same root view; reset in onAttach
     * together with the new view.
     */
    private boolean mReactStarted;

    protected abstract String getMainComponentName();

    /**
     * Arguments are copied first, so any key set below with the same name replaces the caller's
     * value. Subclasses call this and then add their own keys.
     */
    protected Bundle getLaunchOptions() {
        Bundle initialProperties = new Bundle();
        if (getArguments() != null && !getArguments().isEmpty()) {
            initialProperties.putAll(getArguments());
        }

        initialProperties.putString("appId", Request_URLs.APP_ID);
        initialProperties.putString("flavor", "latam");
        initialProperties.putString("orientation", getOrientation());
        initialProperties.putBoolean("isOpenDrawer", isOpenDrawer());
        // The subclass component name travels only as this prop; the application started in
        // onActivityCreated is always registered as "App".
        initialProperties.putString("module", getMainComponentName());
        initialProperties.putBoolean("debuggable", false);
        initialProperties.putBoolean("isTablet",MyApplication.isTablet());
        initialProperties.putString("appVersion", Request_URLs.APP_VERSION);
        initialProperties.putString("deviceId", Encrypt.getCMDeviceId(getActivity()));
        initialProperties.putString("landing_host", getString(R.string.landing_host));
        initialProperties.putString("landing_menu", getString(R.string.landing_menu));
        initialProperties.putString("orientation", getOrientation());
        initialProperties.putString("playlist_recognized_songs", PlayListCoverUtil.getAlbumName());
        initialProperties.putString("cover_recognized_songs",
                PlayListCoverUtil.getCoverImageURL(
                        "CancionesIdentificadas"));
        initialProperties.putString("tokenWap",
                LoginRegisterReq.getToken(getActivity()));
        initialProperties.putString("mainEndpoint", RequestMusicManager.getApiEndPoint());
        initialProperties.putString("languageFromAPI",
                DiskUtility.getInstance().getLanguage());
        // Lowercased with the root locale so the result does not depend on the device language, as
        // with the Turkish dotless i.
        initialProperties.putString("countryCode", Store.getCountryCode(getActivity()).toLowerCase(Locale.ROOT));
        initialProperties.putBoolean("hasNewFreeExperience",
                Util.isNewFreeExperienceUser(getActivity()));
        initialProperties.putString("loginMethod", LoginRegisterReq.getLoginMethodSelected(getActivity()));
        initialProperties.putString("lang", Store.getLangByCountry(DiskUtility.getInstance().getLanguage()));

        return initialProperties;
    }

    /**
     * Returns false whenever the host is not a ResponsiveUIActivity, for example
     * UpsellReactActivity.
     */
    private boolean isOpenDrawer(){
        if (getActivity() instanceof ResponsiveUIActivity) {
            return ((ResponsiveUIActivity) getActivity()).isOpenDrawer();
        }
        return false;
    }

    private String getOrientation(){
        // Any orientation other than landscape, including undefined, reports PORTRAIT.
        return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "LANDSCAPE" : "PORTRAIT");
    }

    /**
     * Hook for subclasses to supply their own root view; called once per attach.
     */
    protected ReactRootView createRootView(Context ctx){
        return new ReactRootView(ctx);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new root view on every attach; resetting the flag lets onActivityCreated start it.
        mReactRootView = createRootView(context);
        mReactStarted = false;
    }

    @Override
    public ReactRootView onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        // The inflater and container are not used. The view returned is the one made in onAttach,
        // which runs earlier in the fragment lifecycle.
        super.onCreateView(inflater, container, savedInstanceState);
        return mReactRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Returns early if this root view was already started since the last attach.
        if (mReactStarted) {
            return;
        }
        // getReactInstanceManager builds the host's instance if none exists yet, so the first
        // React fragment creates it here.
        mReactRootView.startReactApplication(
                ((ReactApplication) getActivity()).getReactNativeHost().getReactInstanceManager(),
                "App", getLaunchOptions()
        );
        mReactStarted = true;
        GeneralLog.d("BaseReactFragment", "Starting react view");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unmounts the view while the React instance still exists, before the host is torn down
        // below.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
            GeneralLog.d("BaseReactFragment", "Destroying react view");
        }
        // Tears down the host's whole instance, not just this view: onHostDestroy, then clear. The
        // next getReactInstanceManager call therefore builds a fresh instance.
        if (((ReactApplication) getActivity()).getReactNativeHost().hasInstance()) {
            ((ReactApplication) getActivity()).getReactNativeHost().getReactInstanceManager().onHostDestroy(getActivity());
            ((ReactApplication) getActivity()).getReactNativeHost().clear();
            GeneralLog.d("BaseReactFragment", "Destroying react host");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // hasInstance stops resume from creating an instance before onActivityCreated has. The
        // second cast requires the activity to implement DefaultHardwareBackBtnHandler.
        if (((ReactApplication) getActivity()).getReactNativeHost().hasInstance()) {
            ((ReactApplication) getActivity()).getReactNativeHost().getReactInstanceManager().onHostResume(getActivity(), (DefaultHardwareBackBtnHandler) getActivity());
            GeneralLog.d("BaseReactFragment", "Resuming react host");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // As in onResume, this only forwards when an instance exists, so pausing never creates
        // one.
        if (((ReactApplication) getActivity()).getReactNativeHost().hasInstance()) {
            ((ReactApplication) getActivity()).getReactNativeHost().getReactInstanceManager().onHostPause(getActivity());
            GeneralLog.d("BaseReactFragment", "Pausing react host");
        }
    }

}
