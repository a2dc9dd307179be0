package com.alrarix.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.ProfileMenuCallback;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.interfaces.ResponsiveUICallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.view.ViewCommon;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base fragment giving the ViewCommon contract neutral defaults and helpers that fail fast when
 * the fragment is not attached.
 */
public class AbstractFragment extends ViewCommon implements BaseMVP.View {

    /**
     * The host activity when it takes the fragments' toolbar and navigation calls; null while
     * detached or under any other host.
     */
    @Nullable
    protected ResponsiveUICallback uiCallback;

    /**
     * The host activity when it is the profile menu's; null while detached or under any other host.
     */
    @Nullable
    protected ProfileMenuCallback profileMenuCallback;

    protected AnalyticsManager mAnalyticsManager;

    protected ApaMetadata mData = ApaManager.getInstance().getMetadata();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mAnalyticsManager = AnalyticsManager.getInstance(context);
        if (context instanceof ResponsiveUICallback) {
            uiCallback = (ResponsiveUICallback) context;
        }
        if (context instanceof ProfileMenuCallback) {
            profileMenuCallback = (ProfileMenuCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        uiCallback = null;
        profileMenuCallback = null;
    }

    /**
     * In the profile menu the confirmation opens at the bottom of its screen; elsewhere through the main screen's navigation.
     */
    @Override
    public void showDeleteAccountDialog() {
        if (profileMenuCallback != null) {
            profileMenuCallback.showDeleteAccountFragmentAtBottom();
        } else {
            super.showDeleteAccountDialog();
        }
    }

    /**
     * Does nothing without a host that navigates.
     */
    public void navigateTo(@NonNull RootNavigation rootNavigation) {
        if (uiCallback != null) {
            uiCallback.navigateTo(rootNavigation);
        }
    }

    public void navigateTo(@NonNull RootNavigation rootNavigation, @Nullable Bundle bundle) {
        if (uiCallback != null) {
            uiCallback.navigateTo(rootNavigation, bundle);
        }
    }

    /**
     * Shows the dialog of the given class under tag, or returns the one already added under that
     * tag, so the caller can set its listeners either way. Null when the fragment is not attached
     * or the class cannot be instantiated (it needs a public no-argument constructor).
     */
    @Nullable
    public <T extends DialogFragment> T showDialogFragment(String tag, Class<T> dialogClass) {
        if (!isAdded()) {
            return null;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag(tag);
        if (dialogClass.isInstance(existing)) {
            return dialogClass.cast(existing);
        }
        try {
            T dialog = dialogClass.newInstance();
            dialog.show(fragmentManager, tag);
            return dialog;
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            GeneralLog.e(e);
            return null;
        }
    }

    /**
     * Turns off change animations, so notifyItemChanged rebinds items without the cross-fade.
     */
    public static void removeRecyclerItemAnimator(@Nullable RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Whether the screen is laid out in landscape now.
     */
    protected boolean isLandScape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    @NonNull
    public Context getContext() {
        // super.getContext() is null while detached; falling back to the application context keeps
        // callers from getting null, but such a context cannot host dialogs.
        Context mContext = super.getContext();
        return (mContext != null) ? mContext : MyApplication.getAppContext();
    }

    @Override
    public int getMenuItemPosition(boolean isActivityBacktracking) {
        return 0;
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    /**
     * Whether the host shows an ad for this screen: 1 requests one; 0 by default.
     */
    public int needsToRequestAd() {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> content, int position, View view) {
    }

    @Override
    public void setFirstRequest() {
    }

    /**
     * Only call while attached; throws instead of returning null so misuse fails at the call site.
     */
    public Activity shouldGetActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity;
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Only valid between onCreateView and onDestroyView; outside that window getView() is null and
     * this throws.
     */
    public View shouldGetView() {
        View view = getView();
        if (view != null) {
            return view;
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    public FragmentManager shouldGetFragmentManager() throws NullPointerException {
        return getFragmentManager();
    }

    /**
     * Null when detached or when the host is another Activity type.
     */
    @Nullable
    protected ResponsiveUIActivity getResponsiveUI() {

        activity = getActivity();
        if (activity instanceof ResponsiveUIActivity) {
            return (ResponsiveUIActivity) activity;
        } else {
            return null;
        }

    }

    @Override
    public void showRetryDialog(DialogCustom.CallbackConnection callbackConnection, DialogCustom.CallbackDialogCancel callbackDialogCancel) {
        DialogCustom.getErrorConnectionDialog(shouldGetActivity(), callbackConnection, callbackDialogCancel).show();
    }
}
