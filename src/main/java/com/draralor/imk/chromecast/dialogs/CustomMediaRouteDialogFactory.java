/*
 * Media route dialog factory that swaps in the custom controller and chooser fragments, returning
 * a new fragment on every call.
 */
package com.draralor.imk.chromecast.dialogs;

import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteControllerDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;

public class CustomMediaRouteDialogFactory extends MediaRouteDialogFactory {

    private static final CustomMediaRouteDialogFactory sDefault =
            new CustomMediaRouteDialogFactory();

    @Override
    public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        // A fresh fragment each time, so no controller dialog state carries over between showings.
        return new CustomMediaRouteControllerDialogFragment();
    }

    @Override
    @NonNull
    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        return new CustomMediaRouteChooserDialogFragment();
    }
}
