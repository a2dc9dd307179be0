/*
 * Shows a registration-failure message from ApaManager metadata under the key ERROR_CREATING_USER,
 * with a button that returns to the landing. The click builds a bundle with fromLanding set to
 * true and the country code read from Store, clears the landing-login flag, then moves the
 * LandingUIActivity to the NEW_LANDING state carrying that bundle. The activity kept in onAttach
 * lets onResume hide the toolbar when the host is a LandingUIActivity.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrarix.components.ApaButton;
import com.alrarix.components.ApaTextView;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.LandingUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;

/**
 * Shown when a registration could not be completed, with a button back to the landing.
 */
public class ViewRegisterError extends AbstractFragment {

    /**
     * Null until onAttach runs; only onResume reads it.
     */
    private Activity mActivity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.view_register_error, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ApaTextView registerErrorContent = view.findViewById(R.id.register_error_content);
        ApaButton backButton = view.findViewById(R.id.register_error_button);

        registerErrorContent.setText(ApaManager.getInstance().getMetadata().getString("ERROR_CREATING_USER"));

        backButton.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromLanding", true);
            bundle.putString("countryCode", Store.getCountryCode(getActivity()));
            MyApplication.setLandingLogin(false);
            ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.NEW_LANDING.setBundle(bundle));
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any other host activity skips the toolbar call.
        if (mActivity instanceof LandingUIActivity) {
            ((LandingUIActivity) mActivity).ocultaToolbar(true);
        }
    }
}
