package com.alrarix.interfaces;

import com.alrarix.models.TrackVO;

public interface MusicIdListener {
    void onStartId();

    void onMatchFound(TrackVO track);

    void onMatchNotFound(String trackName);

    void onRedirectSearchView(String trackName);

    /**
     * setError takes a code string; setMessage takes text.
     */
    void setError(String errorCode);

    void setMessage(String errorMaessgae);
}
