/*
 * Lets music identification drive its host screen: redirect to search, handle a matched TrackVO,
 * update the listening icon and toolbar, then set a result and finish.
 */
package com.alrarix.interfaces;

import android.os.Bundle;
import android.view.View;

import com.alrarix.models.TrackVO;

public interface MusicIdActivityListener {
    void onRedirectSearchView(String trackName);

    void onMusicMatch(TrackVO trackVO);

    void updateIconListening();

    void showIconListening(boolean value);

    void updateToolbar(View view);

    void updateToolbarWhite();


    void setResult(int defaultColorIdentifyMic, Bundle data);

    void finish();
}
