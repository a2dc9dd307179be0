/*
 * Inflates the provisioning-activated layout and wires its continue button: a click first resets
 * the shared NavigationController stack, then asks the host activity, cast to
 * ResponsiveUIActivity, to switch to the HOME state through alteraEstadoEExecuta.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draralor.imk.activities.NavigationController;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.lib.R;

/**
 * Shown once a number's provisioning is activated; its button leads to the home screen.
 */
public class ProvisionActivatedFragment extends AbstractFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.provision_activated, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a ResponsiveUIActivity, or the cast in this listener throws
        // ClassCastException when the button is pressed.
        view.findViewById(R.id.btn_continue).setOnClickListener(v -> {
            NavigationController.getInstance().resetNavigationStack();
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.HOME);
        });
    }
}
