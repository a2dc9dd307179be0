/*
 * Identifies a download by either a phonogram id or an episode string id; the constructor sets one
 * of them, and the other getter returns null.
 */
package com.draralor.imk.events;

public class StartDownload {

    private String idEpisode;
    private Long phonogramId;

    public StartDownload(Long phonogramId) {
        this.phonogramId = phonogramId;
    }

    public StartDownload(String idEpisode) {
        this.idEpisode = idEpisode;
    }

    public String getIdEpisode() {
        return this.idEpisode;
    }

    public Long getPhonogramId() {
        return phonogramId;
    }
}
