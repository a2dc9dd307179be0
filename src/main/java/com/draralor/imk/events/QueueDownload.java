/*
 * Forwards either a DataType with an integer id, or a podcast episode string id, to ImuEvent.
 */
package com.draralor.imk.events;

public class QueueDownload extends ImuEvent {

    public QueueDownload(DataType dataType, int id) {
        super(dataType, id);
    }

    public QueueDownload(String idEpisodePodcast) {
        super(idEpisodePodcast);
    }
}
