package com.draralor.imk.chromecast.dialogs;

import android.support.annotation.NonNull;
import android.support.v7.app.MediaRouteChooserDialogFragment;
import android.support.v7.app.MediaRouteControllerDialogFragment;
import android.support.v7.app.MediaRouteDialogFactory;

public class CustomMediaRouteDialogFactory extends MediaRouteDialogFactory {

    private static final CustomMediaRouteDialogFactory sDefault =
            new CustomMediaRouteDialogFactory();

    @Override
    public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        // Each call returns a new fragment, so no dialog state is shared between openings.
        return new CustomMediaRouteControllerDialogFragment();
    }

    @Override
    @NonNull
    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        // The chooser dialog also uses the app's own fragment class.
        return new CustomMediaRouteChooserDialogFragment();
    }
}
