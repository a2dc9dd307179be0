// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.drm.UnsupportedDrmException), which no registry
// serves.
package com.google.android.exoplayer.drm;

/**
 * Reports that DRM cannot be used, with a reason code.
 */
public final class UnsupportedDrmException extends Exception {
    public static final int REASON_UNSUPPORTED_SCHEME = 1;
    public static final int REASON_INSTANTIATION_ERROR = 2;

    public final int reason;

    public UnsupportedDrmException(int reason) {
        this.reason = reason;
    }

    public UnsupportedDrmException(int reason, Exception cause) {
        super(cause);
        this.reason = reason;
    }
}
