package com.alrarix.fragments;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.alrarix.interfaces.mvp.BaseMVP;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base fragment giving the ViewCommon contract neutral defaults and helpers that fail fast when
 * the fragment is not attached.
 */
public class AbstractFragment extends ViewCommon implements BaseMVP.View {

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
