/*
 * Checked exception that carries the TrackVO it concerns, with or without a cause; getTrackVO is
 * nullable because either constructor accepts null.
 */
package com.alrarix.models.exceptions;

import androidx.annotation.Nullable;

import com.alrarix.models.TrackVO;

public class CorruptedDrmKeysException extends Exception {

    private final TrackVO trackVO;

    public CorruptedDrmKeysException(TrackVO trackVO) {
        this.trackVO = trackVO;
    }

    public CorruptedDrmKeysException(Throwable cause, TrackVO trackVO) {
        super(cause);
        this.trackVO = trackVO;
    }

    @Nullable
    public TrackVO getTrackVO() {
        return trackVO;
    }
}
