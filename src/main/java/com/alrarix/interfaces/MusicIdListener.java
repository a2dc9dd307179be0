/*
 * Reports the stages of a music identification: the start, a match with its result count and
 * metadata format, no match, a redirect to search, and error or message text.
 */
package com.alrarix.interfaces;

import com.alrarix.models.TrackVO;

public interface MusicIdListener {
    void OnStartId();

    void OnMatchFound(Object matchResult, int resultCount, boolean isMetadataJSON);

    void OnMatchNotFound(String trackName);

    void onRedirectSearchView(String trackName);

    void setError(String errorCode);

    void setMessage(String errorMaessgae);
}
