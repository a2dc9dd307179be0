// Stand-in for the cast framework's Session (play-services-cast-framework 21.2.0), whose served class keeps its state
// in Play services' cast module, absent on this host: a session on a device, with its category and id, connected from
// its start until its end (see CastContext). Only the members the project's code and the other stand-ins use.
package com.google.android.gms.cast.framework;

import android.content.Context;

public abstract class Session {
    private final Context context;
    private final String category;
    private final String sessionId;
    private boolean connected;

    protected Session(Context context, String category, String sessionId) {
        this.context = context;
        this.category = category;
        this.sessionId = sessionId;
    }

    final Context getContext() {
        return context;
    }

    public final String getCategory() {
        return category;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public boolean isConnected() {
        return connected;
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }
}
