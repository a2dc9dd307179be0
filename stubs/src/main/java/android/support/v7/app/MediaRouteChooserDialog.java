// Stand-in for the support library's android.support.v7.app.MediaRouteChooserDialog (mediarouter-v7, which
// no registry serves), the same API as androidx.mediarouter 1.3.0's: a dialog that keeps a route selector,
// listens to the router while attached and keeps the routes that pass onFilterRoute.
package android.support.v7.app;

import android.content.Context;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import java.util.List;

public class MediaRouteChooserDialog extends AppCompatDialog {
    private final MediaRouter router;
    private final MediaRouter.Callback callback = new MediaRouter.Callback() {
        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
        }

        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            dismiss();
        }
    };
    private MediaRouteSelector selector = MediaRouteSelector.EMPTY;
    private List<MediaRouter.RouteInfo> routes;
    private boolean attachedToWindow;

    public MediaRouteChooserDialog(Context context) {
        this(context, 0);
    }

    public MediaRouteChooserDialog(Context context, int theme) {
        super(context, theme);
        router = MediaRouter.getInstance(getContext());
    }

    @NonNull
    public MediaRouteSelector getRouteSelector() {
        return selector;
    }

    public void setRouteSelector(@NonNull MediaRouteSelector selector) {
        if (selector == null) {
            throw new IllegalArgumentException("selector must not be null");
        }
        if (!this.selector.equals(selector)) {
            this.selector = selector;
            if (attachedToWindow) {
                router.removeCallback(callback);
                router.addCallback(selector, callback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
            }
            refreshRoutes();
        }
    }

    public void onFilterRoutes(@NonNull List<MediaRouter.RouteInfo> routes) {
        for (int i = routes.size(); i-- > 0; ) {
            if (!onFilterRoute(routes.get(i))) {
                routes.remove(i);
            }
        }
    }

    public boolean onFilterRoute(@NonNull MediaRouter.RouteInfo route) {
        return !route.isDefault() && route.isEnabled() && route.matchesSelector(selector);
    }

    /**
     * Unlike the library's dialog, which sorts the kept routes by name and shows them in a list,
     * updating it no faster than a set delay, this stub only stores them in routes, builds no
     * views and refreshes at once.
     */
    public void refreshRoutes() {
        if (attachedToWindow) {
            List<MediaRouter.RouteInfo> list = router.getRoutes();
            onFilterRoutes(list);
            routes = list;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        router.addCallback(selector, callback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
        refreshRoutes();
    }

    @Override
    public void onDetachedFromWindow() {
        attachedToWindow = false;
        router.removeCallback(callback);
        super.onDetachedFromWindow();
    }
}
