package com.draralor.imk.events;

/**
 * Event to dispatch an album removal request
 */
@SuppressWarnings("unused")
public class DeleteAlbum extends ImuEvent {
    /**
     * Construct
     * @param id to remove
     */
    public DeleteAlbum(int id){
        super(DataType.ALBUM, id);
    }
    /**
     * Same value as getId(); this event's type is always ALBUM.
     */
    public int getAlbum_id() {
        return getId();
    }
}
