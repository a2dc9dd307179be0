// Stand-in for the cast framework's CastButtonFactory (play-services-cast-framework 21.2.0), whose served class
// reaches the cast context through an internal member that the stand-in CastContext lacks: a media route button
// set up by it chooses among the routes of the cast context's selector. Only the member the project's code uses.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        button.setRouteSelector(CastContext.getSharedInstance(context).getMergedSelector());
    }
}
