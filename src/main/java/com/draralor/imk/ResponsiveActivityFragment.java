/*
 * Base fragment that keeps its host as a ResponsiveUIActivity and, on attach, registers itself as
 * that activity's current fragment. The host must be a ResponsiveUIActivity, or the cast in
 * onAttach throws. getApplicationContext returns null until onAttach has run.
 */
package com.draralor.imk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.draralor.imk.activities.ResponsiveUIActivity;

/**
 * Base fragment that registers itself as the current fragment of its ResponsiveUIActivity.
 */
public abstract class ResponsiveActivityFragment extends BaseFragment {


    public String TAG = "ResponsiveActivityFragment";

    protected Context getApplicationContext() {
        return mActivity != null ? mActivity.getApplicationContext() : null;
    }

    protected ResponsiveUIActivity mActivity;

    @Override
    public void onAttach (Activity activity) {
        super.onAttach(activity);

        mActivity = (ResponsiveUIActivity) activity;
        mActivity.setCurrentFragment(this);
    }

    @Override
    protected abstract void updateBundle(Bundle bundle);

    private Bundle args;
}
