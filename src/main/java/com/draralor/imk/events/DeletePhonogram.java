package com.draralor.imk.events;

public class DeletePhonogram extends ImuEvent {

    /**
     * The int-only constructor assumes MUSIC; the String one takes a podcast episode id.
     */
    public DeletePhonogram(int phonogram_id) {
        super(DataType.MUSIC, phonogram_id);
    }

    public DeletePhonogram(int phonogram_id, DataType dataType) {
        super(dataType, phonogram_id);
    }

    public DeletePhonogram(String idEpisodePodcast) {
        super(idEpisodePodcast);
    }

    public int getPhonogram_id() {
        return this.getId();
    }
}
