package com.draralor.imk.events;

/**
 * Event used to notify some download playlist was deleted
 */
@SuppressWarnings("unused")
public class DeleteDownloadsPlaylist extends ImuEvent {
    /**
     * Construct with a playlist id
     * @param id to be removed
     */
    public DeleteDownloadsPlaylist(int id){
        // The type is fixed to PLAYLIST, so listeners can tell it from other ImuEvents.
        super(DataType.PLAYLIST, id);
    }
}
