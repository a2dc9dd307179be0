package com.draralor.imk.events;

/**
 * Base media event: type says whether id is a music, album or playlist id.
 */
public class ImuEvent {
    private DataType type;
    private int id;
    private String idEpisode;

    public ImuEvent(DataType type, int id) {
        this.type = type;
        this.id = id;
    }

    /**
     * A podcast episode, whose id is a String.
     */
    public ImuEvent(String idEpisode) {
        this.type = DataType.EPISODE;
        this.idEpisode = idEpisode;
    }

    /**
     * @return type of an IMU interface
     */
    public DataType getType() {
        return type;
    }

    /**
     * @return id of the media based on the type
     */
    public int getId() {
        return id;
    }

    /**
     * @return id of the podcast episode, null unless built with one
     */
    public String getIdEpisode() {
        return idEpisode;
    }
}
