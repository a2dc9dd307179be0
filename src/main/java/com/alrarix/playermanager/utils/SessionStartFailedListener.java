/*
 * Cast session listener base that gives empty bodies for the session callbacks listed, leaving
 * onSessionStartFailed for subclasses to implement.
 */
package com.alrarix.playermanager.utils;

import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;

/**
 * Subclasses only need to supply onSessionStartFailed, since each callback overridden here does
 * nothing.
 */
public abstract class SessionStartFailedListener<T extends Session> implements SessionManagerListener<T> {

    @Override
    public void onSessionEnded(T session, int error) {
    }

    @Override
    public void onSessionEnding(T session) {
    }

    @Override
    public void onSessionResumeFailed(T session, int error) {
    }

    @Override
    public void onSessionResumed(T session, boolean wasSuspended) {
    }

    @Override
    public void onSessionResuming(T session, String sessionId) {
    }

    @Override
    public void onSessionStarted(T session, String sessionId) {
    }

    @Override
    public void onSessionStarting(T session) {
    }

    @Override
    public void onSessionSuspended(T session, int reason) {
    }
}
