// Stand-in for Facebook SDK 3.x sessions (com.facebook.Session), which no registry serves (the served
// SDK 16 has none): no Facebook sign-in can happen here, so there is never an active session.
package com.facebook;

public class Session {
    private static Session activeSession;

    private SessionState state = SessionState.CREATED;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public void closeAndClearTokenInformation() {
        state = SessionState.CLOSED;
    }
}
