/*
 * Shows the Upsells React component. When it pauses, it dismisses the progress dialog that
 * UpsellReactActivity shows while the fragment is loading.
 */
package com.alrarix.react.fragments;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;

import com.alrarix.react.activities.UpsellReactActivity;
import com.facebook.react.ReactRootView;
import com.draralor.imk.customviews.dialogs.CustomProgressDialog;

public class UpsellReactFragment extends BaseReactFragment {

    @Override
    protected ReactRootView createRootView(Context ctx) {
        return new ReactRootView(ctx);
    }

    @Override
    protected String getMainComponentName() {
        return "Upsells";
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentActivity activity = getActivity();
        if (activity instanceof UpsellReactActivity) {
            CustomProgressDialog dialog = ((UpsellReactActivity) activity).getCustomProgressDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
