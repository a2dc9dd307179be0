/*
 * Records a download failure for one phonogram id, together with an error message and a retry
 * count. The message defaults to UNKNOWN_ERROR in the one-argument and no-argument constructors,
 * while the two-argument constructor stores the given error as it is. retryCount starts at 0, and
 * the no-argument constructor also leaves phonogramId at 0.
 */
package com.alrarix.playermanager.db.model;

@Deprecated
public class DownloadError {

    public static final String PHONOGRAM_TAKEDOWN_ERROR = "phonogram_takedown";
    public static final String UNKNOWN_ERROR = "unknown";

    private int phonogramId;
    private int retryCount;
    private String errorMessage;

    public DownloadError(int phonogramId) {
        this.errorMessage = UNKNOWN_ERROR;
        this.phonogramId = phonogramId;
    }

    public DownloadError(int phonogramId, String error) {
        this.phonogramId = phonogramId;
        this.errorMessage = error;
    }

    public DownloadError() {
        this.errorMessage = UNKNOWN_ERROR;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getPhonogramId() {
        return phonogramId;
    }

    public int getRetryCount() {
        return retryCount;
    }


    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setPhonogramId(int phonogramId) {
        this.phonogramId = phonogramId;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
