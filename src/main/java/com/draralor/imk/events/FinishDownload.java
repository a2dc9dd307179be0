/*
 * Reports a finished download, either of a phonogram with its add type and arguments, or of an
 * episode by string id; whichever constructor is used, the other fields keep their defaults.
 */
package com.draralor.imk.events;

import com.alrarix.utils.MusicInfo;
import com.draralor.imk.utils.Util;

public class FinishDownload {

    private String idEpisode;
    private Long phonogramId;
    private int addType;
    private String addTypeArgs;

    public FinishDownload(MusicInfo musicInfo){
        this.phonogramId = musicInfo.getPhonogramId();
        this.addType = musicInfo.getAddType();
        this.addTypeArgs = musicInfo.getAddTypeArgs();
    }

    public FinishDownload(Long phonogramId, int addType, String addTypeArgs) {
        this.phonogramId = phonogramId;
        this.addType = addType;
        this.addTypeArgs = addTypeArgs;
    }

    /**
     * Leaves phonogramId and addTypeArgs null and addType 0.
     */
    public FinishDownload(String idEpisode) {
        this.idEpisode = idEpisode;
    }

    public int getAddType() {
        return addType;
    }

    /**
     * Looks up arg inside addTypeArgs through Util.getFromQueryString; after the episode
     * constructor, addTypeArgs is null.
     */
    public String getAddTypeArg(String arg){
        return Util.getFromQueryString(addTypeArgs, arg);
    }

    public String getIdEpisode() {
        return this.idEpisode;
    }

    public Long getPhonogramId() {
        return phonogramId;
    }
}
