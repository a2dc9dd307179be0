// Stand-in for the support library's android.support.v7.app.MediaRouteControllerDialog (mediarouter-v7,
// which no registry serves), the same API as androidx.mediarouter 1.3.0's: a dialog for the selected route
// that closes when the route is unselected.
package android.support.v7.app;

import android.content.Context;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;

import androidx.appcompat.app.AppCompatDialog;

public class MediaRouteControllerDialog extends AppCompatDialog {
    private final MediaRouter router;
    private final MediaRouter.RouteInfo route;
    private boolean volumeControlEnabled = true;
    private final MediaRouter.Callback callback = new MediaRouter.Callback() {
        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo unselected) {
            // Dismisses when any route is unselected, not just its own; the androidx dialog
            // dismisses only once its own route is no longer selected or is the default.
            dismiss();
        }
    };

    public MediaRouteControllerDialog(Context context) {
        this(context, 0);
    }

    public MediaRouteControllerDialog(Context context, int theme) {
        super(context, theme);
        router = MediaRouter.getInstance(getContext());
        route = router.getSelectedRoute();
    }

    public MediaRouter.RouteInfo getRoute() {
        return route;
    }

    public void setVolumeControlEnabled(boolean enable) {
        volumeControlEnabled = enable;
    }

    public boolean isVolumeControlEnabled() {
        return volumeControlEnabled;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        router.addCallback(MediaRouteSelector.EMPTY, callback, MediaRouter.CALLBACK_FLAG_UNFILTERED_EVENTS);
    }

    @Override
    public void onDetachedFromWindow() {
        router.removeCallback(callback);
        super.onDetachedFromWindow();
    }
}
