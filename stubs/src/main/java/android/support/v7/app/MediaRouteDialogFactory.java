// Stand-in for the support library's android.support.v7.app.MediaRouteDialogFactory (mediarouter-v7, which
// no registry serves), the same API as androidx.mediarouter 1.3.0's.
package android.support.v7.app;

import androidx.annotation.NonNull;

public class MediaRouteDialogFactory {
    private static final MediaRouteDialogFactory sDefault = new MediaRouteDialogFactory();

    @NonNull
    public static MediaRouteDialogFactory getDefault() {
        return sDefault;
    }

    @NonNull
    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        return new MediaRouteChooserDialogFragment();
    }

    @NonNull
    public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        return new MediaRouteControllerDialogFragment();
    }
}
