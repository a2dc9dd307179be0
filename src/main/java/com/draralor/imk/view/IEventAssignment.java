/*
 * Declares one hook per app moment, from opening the app and login through playback and downloads
 * to the DMCA skip and repeat points. Each hook takes the current Activity and an
 * ICallbackEventAssigment, and the implementer reports an empty or successful assignment through
 * that callback, so a caller can pass the same callback to any of them.
 */
package com.draralor.imk.view;

import android.app.Activity;

public interface IEventAssignment {
    /**
     * Hooks return nothing; the outcome reaches the caller only through icallback.
     */
    void atOpenApp(Activity activity, ICallbackEventAssigment icallback);

    void atLogin(Activity activity, ICallbackEventAssigment icallback);

    void atSubscription(Activity activity, ICallbackEventAssigment icallback);

    void atAutoplay(Activity activity, ICallbackEventAssigment icallback);

    void atScreenRadio(Activity activity, ICallbackEventAssigment icallback);

    void atScreenMood(Activity activity, ICallbackEventAssigment icallback);

    void atPlayPremium(Activity activity, ICallbackEventAssigment icallback);

    void atPlayFreePlaylist(Activity activity, ICallbackEventAssigment icallback);

    void atDownloadPremium(Activity activity, ICallbackEventAssigment icallback);

    void atStartRadio(Activity activity, ICallbackEventAssigment icallback);

    void atDMCAFirstPlay(Activity activity, ICallbackEventAssigment icallback);

    void atDMCA1Skip(Activity activity, ICallbackEventAssigment icallback);

    void atDMCA5Skip(Activity activity, ICallbackEventAssigment icallback);

    void atDMCA7Skip(Activity activity, ICallbackEventAssigment icallback);

    void atDMCARepeatTrack(Activity activity, ICallbackEventAssigment icallback);

    void at3PlaylistAlbum(Activity activity, ICallbackEventAssigment icallback);

    void at6FreeSongs(Activity activity, ICallbackEventAssigment icallback);
}
